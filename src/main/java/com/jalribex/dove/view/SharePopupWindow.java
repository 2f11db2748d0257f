/*
 * Bottom-sheet dialog for sharing a DoveInfo, with a dismiss button and four platform rows whose
 * clicks are routed by view id in onClick. initShareWindow must be called before the dialog is
 * shown, since the constructor sets no content view. A separate MaterialDialog, built by
 * showLoginDialog, asks the user to log in and can open the login screen by intent action.
 */
package com.jalribex.dove.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.jalribex.dove.R;

import me.drakeet.materialdialog.MaterialDialog;

public class SharePopupWindow<T> extends Dialog implements View.OnTouchListener, View.OnClickListener {

    private Context context;
    MaterialDialog mMaterialDialog;
    private DoveInfo doveInfo;

    public SharePopupWindow(Context cx, DoveInfo model) {
        super(cx, R.style.CustomTransDialog);
        context = cx;
        this.doveInfo = model;
    }

    public void initShareWindow() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_share_find, null);
        view.findViewById(R.id.btn_dismiss).setOnClickListener(this);
        view.findViewById(R.id.wechatLayout).setOnClickListener(this);
        view.findViewById(R.id.pyqLayout).setOnClickListener(this);
        view.findViewById(R.id.qqLayout).setOnClickListener(this);
        view.findViewById(R.id.qqkjLayout).setOnClickListener(this);
        setContentView(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_up_down_animation);
        view.setOnTouchListener(this);
    }

    public void showLoginDialog() {
        mMaterialDialog = new MaterialDialog(context).setTitle("提示")
                .setMessage("要先注册或登录才能进行操作哦")
                .setPositiveButton("登录/注册", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login screen is started through an implicit intent action string, so
                        // an activity must declare a matching intent filter or startActivity
                        // throws.
                        Intent intent = new Intent("com.jalribex.freetime.ui.LoginActivity");
                        context.startActivity(intent);
                        // Both buttons dismiss the prompt themselves, and mMaterialDialog is
                        // replaced on each call to showLoginDialog.
                        mMaterialDialog.dismiss();
                    }
                }).setNegativeButton("再逛逛", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    private void qzone() {


    }

    private void wechatMoments() {


    }

    private void wechat() {


    }

    private void qq() {


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch that reaches the root view closes a showing dialog; returning false leaves the
        // event unconsumed.
        if (this.isShowing()) {
            this.dismiss();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the dismiss button and the four rows wired in initShareWindow arrive
        // here; any other id is ignored.
        if (v.getId() == R.id.btn_dismiss) {
            this.dismiss();
        } else if (v.getId() == R.id.wechatLayout) {
            wechat();
        } else if (v.getId() == R.id.pyqLayout) {
            wechatMoments();
        } else if (v.getId() == R.id.qqLayout) {
            qq();
        } else if (v.getId() == R.id.qqkjLayout) {
            qzone();
        }
    }
}

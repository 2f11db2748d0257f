/*
 * Builds a title-less dialog whose content view, window gravity, size and enter/exit animation are
 * set through chained calls, each returning the same dialog. createTwoOptionDialog inflates the
 * shared alert layout, hides its message line and turns its two text views into a cancel option
 * and a caller-named option. Each option dismisses the dialog before reporting its code to the
 * DialogClickListener. The dialog it returns has not been shown yet, so the caller must still call
 * show().
 */
package com.fenmedex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenmedex.widget.R;

/**
 * 可链式设置内容、位置、大小和动画的对话框，例如
 * new MyDialog(context).addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(-1, -2).show()
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        // The window feature is requested here, before any content is set, because Android rejects
        // feature requests once the content view exists.
        super(context, R.style.CustomTransDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 设置对话框的内容，重复调用时替换之前的内容
     */
    public MyDialog addContentView(View view) {
        setContentView(view);
        return this;
    }

    public MyDialog setDialogGravity(int gravity) {
        getWindow().setGravity(gravity);
        return this;
    }

    /**
     * Values go straight to Window.setLayout, so -1 means MATCH_PARENT and -2 means WRAP_CONTENT,
     * as in the class example.
     */
    public MyDialog setDialogSize(int width, int height) {
        getWindow().setLayout(width, height);
        return this;
    }

    public MyDialog setDialogAnimationStyle(int styleRes) {
        getWindow().setWindowAnimations(styleRes);
        return this;
    }

    /**
     * 两个选项的对话框：第一个选项“取消”回调 1，第二个选项 option 回调 2，点后都关闭对话框
     */
    public static MyDialog createTwoOptionDialog(Context context, String option, final DialogClickListener listener) {
        final MyDialog dialog = new MyDialog(context);
        // The layout is inflated with a null parent, so any layout params on its root are dropped
        // and the window size comes only from setDialogSize.
        View view = LayoutInflater.from(context).inflate(R.layout.customalertdialog, null);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        view.findViewById(R.id.tv_msg).setVisibility(View.GONE);
        tv_cancel.setText("取消");
        tv_confirm.setText(option);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing when the listener runs, so
                // the listener is free to open another dialog.
                dialog.dismiss();
                listener.onClick(1);
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(2);
            }
        });
        // The dialog comes back without being shown.
        return dialog.addContentView(view);
    }
}

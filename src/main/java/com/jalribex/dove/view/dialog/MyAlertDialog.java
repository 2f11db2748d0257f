/*
 * Centered alert dialog with a message area, optional extra content, and cancel and confirm
 * buttons, set up after construction through setters that mostly return this for chaining. The
 * constructor sets the layout, finds the divider and both buttons, and gives each button a
 * listener that only dismisses. setOnCancelListener and setOnConfirmListener replace those
 * listeners, so a replacement listener has to dismiss the dialog itself if that is wanted. Several
 * view IDs come from cn.jiguang.imui.R rather than the app's own R.
 */
package com.jalribex.dove.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.widget.utils.UiOps;
import com.jalribex.dove.R;

public class MyAlertDialog extends Dialog {
    private Context context;
    private View line;
    private TextView tvCancel;
    private TextView tvConfirm;

    public MyAlertDialog(Context context) {
        super(context, R.style.CustomAlertDialog);

        this.context = context;
        setContentView(R.layout.customalertdialog);

        line = findViewById(R.id.line);
        tvCancel = (TextView) findViewById(cn.jiguang.imui.R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //点击空白处不可取消
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // With this set, a touch outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * A non-null view hides the text message and is appended to the content LinearLayout, so each
     * call adds one more view. A null view leaves the dialog unchanged.
     */
    public MyAlertDialog addContentView(View view) {
        if (view != null) {
            findViewById(R.id.tv_msg).setVisibility(View.GONE);
            LinearLayout content = (LinearLayout) findViewById(R.id.content);
            content.addView(view);
        }

        return this;
    }


    public MyAlertDialog setOnCancelListener(View.OnClickListener listener) {
        TextView tv_cancel = (TextView) findViewById(cn.jiguang.imui.R.id.tv_cancel);
        if (listener != null && tv_cancel != null) {
            tv_cancel.setOnClickListener(listener);
        }

        return this;
    }

    /**
     * width is in dp and is converted to pixels with UiOps.dip2px, then written into
     * dialogLayout's existing layout params.
     */
    public void setWidth(int width) {
        LinearLayout dialogLayout = (LinearLayout) findViewById(cn.jiguang.imui.R.id.dialogLayout);
        dialogLayout.getLayoutParams().width = UiOps.dip2px(context, width);
    }


    public MyAlertDialog setCancelButtonText(String text) {
        TextView tv_cancel = (TextView) findViewById(cn.jiguang.imui.R.id.tv_cancel);
        if (text != null) {
            tv_cancel.setText(text);
        }
        return this;
    }

    /**
     * false hides the divider and the confirm button and gives cancel the bottom-corner
     * background, so cancel fills the row alone. true does nothing, so it does not undo an earlier
     * false.
     */
    public void setConfirmEnable(boolean isShow) {
        if (!isShow) {
            line.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.GONE);
            tvCancel.setBackgroundResource(R.drawable.bg_dialog_white_btn_bottom_corner);
        }
    }

    public MyAlertDialog setConfirmButtonText(String text) {
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        if (text != null) {
            tv_confirm.setText(text);
        }
        return this;
    }

    public MyAlertDialog setOnConfirmListener(View.OnClickListener listener) {
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        if (listener != null && tv_confirm != null) {
            tv_confirm.setOnClickListener(listener);
        }

        return this;
    }

    /**
     * A zero argument selects a default: size 16, R.color.black, and Gravity.LEFT. color is a
     * color resource ID passed to getColor, not a color value. For example, setMessage(msg, 0, 0,
     * Gravity.CENTER) gives size 16 black text, centered.
     */
    public MyAlertDialog setMessage(String strMessage, int textSize, int color, int gravity) {
        TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
        if (tvMsg != null) {
            tvMsg.setText(strMessage);

            tvMsg.setTextSize(textSize == 0 ? 16 : textSize);
            tvMsg.setTextColor(context.getResources().getColor(color == 0 ? R.color.black : color));
            tvMsg.setGravity(gravity == 0 ? Gravity.LEFT : gravity);
        }

        return this;
    }

    /**
     * true hides the divider and cancel and gives confirm the bottom-corner background. false
     * shows the divider and cancel again but does not restore confirm's background.
     */
    public void setSingleButton(boolean isSingle) {
        if (isSingle) {
            line.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            tvConfirm.setBackgroundResource(R.drawable.bg_dialog_white_btn_bottom_corner);
        } else {
            line.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
        }
    }

    //单独隐藏所有底部按钮
    public void hideButton(boolean isHideBtn) {
        // Only hiding is done here. false leaves the button row and the horizontal line as they
        // are.
        if (isHideBtn) {
            findViewById(R.id.btnLayout).setVisibility(View.GONE);
            findViewById(R.id.horizontalLine).setVisibility(View.GONE);
        }
    }
}

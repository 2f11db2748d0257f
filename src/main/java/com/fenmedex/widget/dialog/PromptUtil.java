/*
 * Builds and shows this app's dialogs and toasts, and computes a Luhn check digit. A single shared
 * full-screen progress dialog is kept in static fields: createDialog builds or reuses it,
 * setProgress writes its label, show displays it and closeProgressDialog dismisses and forgets it.
 * The alert and consent dialogs are built fresh on each call and report button presses through
 * DialogClickListener codes.
 */
package com.fenmedex.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.widget.R;

public class PromptUtil extends Dialog {
	/**
	 * Codes passed to DialogClickListener.onClick; the consent dialog also sends 3 and 4 for its
	 * two link spans.
	 */
	public static final int TYPE_OK = 1;
	public static final int TYPE_CANCEL = 2;
    /**
     * The one shared progress dialog; null until createDialog runs and again after
     * closeProgressDialog.
     */
    private static PromptUtil customProgressDialog = null;
    /**
     * Rebound by init on every construction, so setProgress always writes to the label of the most
     * recently built dialog.
     */
    private static TextView tv_progress;
    /**
     * While true, closeProgressDialog returns without dismissing anything.
     */
    public static boolean isALLOFOVER = false;

    public PromptUtil(Context context) {
        super(context, R.style.CustomProgressDialog);
        // The owner activity is recorded so that createDialog can later detect that it is
        // finishing or destroyed and build a fresh dialog.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        init();
    }

    private void init() {
        setContentView(R.layout.customprogressdialog);
        // The window attributes are changed after setContentView so the dialog fills the screen,
        // centred.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        tv_progress = (TextView) findViewById(R.id.id_tv_loadingmsg);
        ProgressBar mProgressbar = (ProgressBar) findViewById(R.id.loadingImageView);
    }

    /**
     * Returns the existing instance if there is one and ignores the new context, unless the
     * instance's activity is finishing or destroyed, in which case a new one is built.
     */
    public static PromptUtil createDialog(Context context) {
        Activity owner = customProgressDialog == null ? null : customProgressDialog.getOwnerActivity();
        // A reused dialog whose owner is still alive ignores the new context; a dialog built from
        // a non-Activity context has no owner and is never replaced here.
        if (customProgressDialog == null || (owner != null && (owner.isFinishing() || owner.isDestroyed()))) {
            customProgressDialog = new PromptUtil(context);
        }
        return customProgressDialog;
    }

    public static PromptUtil setProgress(String strProgress) {
        // Null text leaves the label unchanged; the first non-null text makes the label visible if
        // the layout had hidden it.
        if (strProgress != null) {
        	if(tv_progress.getVisibility() == View.GONE){
        		tv_progress.setVisibility(View.VISIBLE);
        	}
        	tv_progress.setText(strProgress);
        }
        return customProgressDialog;
    }

    @Override
    public void show() {
        // Returns early when no shared instance exists or it is already up, so repeated show calls
        // do not stack windows.
        if (customProgressDialog == null || customProgressDialog.isShowing()) {
            return;
        }
        super.show();
    }

    public static void showToast(Context context, String info) {
        // The application context is used, so the toast does not keep the caller's activity alive.
        Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
    }

    public static void showDialog(Context context, String msg) {
        final Dialog customDialog = new Dialog(context);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.customalertdialog);

        TextView tv_confirm = (TextView) customDialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) customDialog.findViewById(R.id.tv_cancel);
        TextView tv_msg = (TextView) customDialog.findViewById(R.id.tv_msg);
        View line = customDialog.findViewById(R.id.line);
        // A single-button notice: the divider and confirm button are hidden and the cancel button,
        // with a fixed label, only dismisses.
        line.setVisibility(View.GONE);
        tv_msg.setText(msg);
        tv_confirm.setVisibility(View.GONE);
        tv_cancel.setText("知道了");
        tv_cancel.setTextColor(Color.BLACK);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        customDialog.show();
    }

    public static void showPrivateDialog(Context context, DialogClickListener dialogClickListener) {
        final Dialog customDialog = new Dialog(context);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.dialog_private);

        TextView tv_confirm = (TextView) customDialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) customDialog.findViewById(R.id.tv_cancel);
        TextView tv_msg = (TextView) customDialog.findViewById(R.id.tv_msg);
        // Replaced by LinkMovementMethod further down, which still scrolls and also makes the
        // spans clickable.
        tv_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
        View line = customDialog.findViewById(R.id.line);
        line.setVisibility(View.GONE);

        // Back and outside taps are blocked, so the user must either accept or leave through the
        // cancel button.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("感谢您选择鸽市App！" +
                "\n我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《鸽市用户协议》与《鸽市隐私政策》内的所有条款，尤其是" +
                "：\n1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款；" +
                "\n2.约定我们的限制责任、免责条款；" +
                "\n3.其他以颜色或加粗字体重点表示的重要条款。" +
                "\n如您对以上协议有任何疑问，可通过人工客服或发邮件至service@mail.example与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。" +
                "\n如您同意以上协议内容，请点击“同意并继续”，开始使用我们的产品和服务！");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Code 3 for the first title span, 4 for the second; the caller decides what to
                // open.
                dialogClickListener.onClick(3);
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                dialogClickListener.onClick(4);
            }
        };
        // 62-70 and 71-79 are the two agreement titles in the text above
        builder.setSpan(clickableSpan, 62, 70, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_msg.setText(builder);
        // The span ends are exclusive, so 62 to 70 covers eight characters.
        ForegroundColorSpan l = new ForegroundColorSpan(Color.parseColor("#3C69E4"));
        builder.setSpan(l, 62, 70, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(clickableSpan1, 71, 79, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_msg.setText(builder);

        ForegroundColorSpan l1 = new ForegroundColorSpan(Color.parseColor("#3C69E4"));
        builder.setSpan(l1, 71, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_msg.setMovementMethod(LinkMovementMethod.getInstance());

        // This final setText is the one that applies the builder with all four spans together with
        // the link movement method.
        tv_msg.setText(builder);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the activity; context must be an Activity here or the cast
                // throws ClassCastException.
                customDialog.dismiss();
                ((Activity) context).finish();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the dialog is dismissed.
                dialogClickListener.onClick(TYPE_OK);
                customDialog.dismiss();
            }
        });

        customDialog.show();
    }

    public static void showDialog(Context context, String msg, DialogClickListener dialogClickListener) {
        // Uses a default confirm label, then falls through to the four-string overload with a
        // default cancel label.
        showDialog(context, msg, "确定", dialogClickListener);

    }

    public static void showDialog(Context context, String msg, String strBtn, DialogClickListener dialogClickListener) {
        showDialog(context, msg, strBtn, "取消", dialogClickListener);
    }

    public static void showDialog(Context context, String msg, String strBtn, String strBtnCance, DialogClickListener dialogClickListener) {
        final Dialog customDialog = new Dialog(context);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.customalertdialog);

        TextView tv_confirm = (TextView) customDialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) customDialog.findViewById(R.id.tv_cancel);
        TextView tv_msg = (TextView) customDialog.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        tv_confirm.setVisibility(View.VISIBLE);
        tv_cancel.setText(strBtnCance);
        // A null or empty strBtn keeps the confirm text from the layout.
        if(!TextUtils.isEmpty(strBtn)){
        	tv_confirm.setText(strBtn);
        }
        tv_cancel.setTextColor(Color.BLACK);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss first and then report, and a null listener is allowed; the
                // back key still cancels the dialog without a callback because only outside
                // touches are disabled.
                customDialog.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.onClick(TYPE_CANCEL);
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                if(dialogClickListener != null){
                	dialogClickListener.onClick(TYPE_OK);
                }
            }
        });
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }


    public static Dialog showDialogNoCancel(Context context, String msg, String strBtn, DialogClickListener dialogClickListener) {
        final Dialog customDialog = new Dialog(context);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContentView(R.layout.customalertdialog);

        TextView tv_confirm = (TextView) customDialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) customDialog.findViewById(R.id.tv_cancel);
        TextView tv_msg = (TextView) customDialog.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        tv_confirm.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.GONE);
        tv_confirm.setText(strBtn);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss, and back and outside taps are blocked, so the caller
                // must dismiss the returned dialog itself.
                if(dialogClickListener != null){
                	dialogClickListener.onClick(TYPE_OK);
                }
            }
        });
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
        return customDialog;
    }

    public static void showToast(Context context, int stringId) {
        // A null context is ignored rather than passed on.
        if (context != null) {
            PromptUtil.showToast(context, context.getString(stringId));
        }
    }

    public static void showToastCenter(Context context, String msg) {
        // Unlike showToast, the given context is used directly.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void closeProgressDialog() {
        // Nothing is dismissed while isALLOFOVER is set; otherwise the instance is cleared so the
        // next createDialog builds a new one.
        if (customProgressDialog == null || isALLOFOVER) {
            return;
        }

        customProgressDialog.dismiss();
        customProgressDialog = null;
    }

    // Luhn check digit for a card number given without its check digit
    public static char getBankCardCheckCode(String nonCheckCodeCardId) {
        // Non-digit input, including any spaces, since the regex runs on the untrimmed string,
        // yields 'N' rather than a digit.
        if (nonCheckCodeCardId == null || nonCheckCodeCardId.trim().length() == 0
                || !nonCheckCodeCardId.matches("\\d+")) {
            //如果传的不是数据返回N
            return 'N';
        }
        char[] chs = nonCheckCodeCardId.trim().toCharArray();
        int luhmSum = 0;
        // j counts positions from the right end; the check digit will be appended to the right, so
        // the rightmost given digit (j = 0) and every second one leftward are doubled.
        for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if (j % 2 == 0) {
                k *= 2;
                // For a doubled value of 10 to 18 this adds its two digits, for example 9 becomes
                // 18 and then 1 + 8 = 9.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // For 7992739871 the doubled-and-summed total is 67, 67 % 10 is 7, and 10 - 7 gives the
        // check digit '3'; a total ending in 0 gives '0'.
        return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
    }
}

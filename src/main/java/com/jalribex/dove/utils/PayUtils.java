/*
 * Shows a confirm dialog telling the user no payment password is set, and opens SetPayPsdActivity
 * only when the dialog reports the OK button.
 */
package com.jalribex.dove.utils;

import android.content.Context;
import android.content.Intent;

import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.ui.user.SetPayPsdActivity;

public class PayUtils {
    public static void setWalletPsd(final Context context) {
        PromptUtil.showDialog(context, "你还没有设置支付密码，是否前去设置？", new DialogClickListener() {
            @Override
            public void onClick(int i) {
                if (i == PromptUtil.TYPE_OK) {
                    Intent intent = new Intent(context, SetPayPsdActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }
}

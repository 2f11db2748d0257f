/*
 * Starts a pay-password check. It shows a progress dialog built from the context, then fills a
 * parameter map with the check_pay action, the stored member id and the entered password psd.
 * CheckResult declares a single isRight(boolean) callback for the outcome.
 */
package com.jalribex.dove.task;

import android.content.Context;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.utils.CommonUtils;

import java.util.HashMap;

public class CheckPayPsd {
    Context context;

    public CheckPayPsd(Context context) {

        this.context = context;
    }

    public void Check(String psd, final CheckResult checkResult) {
        PromptUtil.createDialog(context).show();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("act", "check_pay");
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("payPassword", psd);
    }


    public interface CheckResult {

        public void isRight(boolean isBlack);
    }

}

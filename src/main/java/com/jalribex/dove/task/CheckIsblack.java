package com.jalribex.dove.task;

import android.content.Context;

import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.jalribex.dove.utils.CommonUtils;

import java.util.HashMap;

public class CheckIsblack {
    Context context;
    String toId;

    public CheckIsblack(Context context,String toId) {

        this.context = context;
        this.toId=toId;
    }

    /**
     * Parameters: act selects the blacklist check, userId is the member id stored in shared
     * preferences, and toId is the other user.
     */
    public void Check(final CheckResult checkResult) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("act", "is_blacklist");
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("toId", toId);
    }


    public interface CheckResult {
        /**
         *
         * @param isBlack 是否是黑名单
         */
        public void isBlack(boolean isBlack);
    }

}

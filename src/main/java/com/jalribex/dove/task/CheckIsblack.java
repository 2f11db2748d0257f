/*
 * Checks whether the signed-in member appears in another user's blacklist. It requests the
 * blacklist of toId with a UserBlackListRequest, then scans the returned entries for one whose
 * toUserInfoId matches the member id stored in shared preferences. The outcome goes to
 * CheckResult.isBlack. Request errors, null replies, codes other than "200" and a null entry list
 * all report false.
 */
package com.jalribex.dove.task;

import android.app.Activity;
import android.content.Context;

import com.fenmedex.network.request.user.UserBlackListRequest;
import com.fenmedex.network.response.usermodule.VisitorInfoBean;
import com.fenmedex.network.response.usermodule.VisitorResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

import java.util.HashMap;

public class CheckIsblack {
    Context context;
    /**
     * The other user, whose blacklist is fetched and searched for the member.
     */
    String toId;

    public CheckIsblack(Context context,String toId) {

        this.context = context;
        this.toId=toId;
    }

    public void Check(final CheckResult checkResult) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("act", "is_blacklist");
        map.put("userId", CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
        map.put("toId", toId);
        // 对方的黑名单（UserInfo.userInfoBlackList）里有我，即已被对方拉黑
        final String userId = map.get("userId");
        UserBlackListRequest request = new UserBlackListRequest();
        request.userInfoId = toId;
        RequestUtil.request((Activity) context, request, VisitorResponse.class, new RequestInterface<VisitorResponse>() {
            @Override
            public void onReceivedData(VisitorResponse response) {
                boolean isBlack = false;
                if (response != null && "200".equals(response.procRespCode) && response.userComeExpBeanList != null) {
                    for (VisitorInfoBean bean : response.userComeExpBeanList) {
                        // The flag is OR-accumulated over the whole list without stopping early,
                        // so one matching entry anywhere is enough to report true.
                        isBlack |= userId.equals(bean.toUserInfoId);
                    }
                }
                // Called straight from the network callback, without switching to the UI thread.
                checkResult.isBlack(isBlack);
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                checkResult.isBlack(false);
            }
        });
    }


    public interface CheckResult {
        /**
         *
         * @param isBlack 是否是黑名单
         */
        public void isBlack(boolean isBlack);
    }

}

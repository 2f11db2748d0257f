/*
 * Fetches the current user's info through UserRequestUtils and maps the authentication value of
 * the first returned record to one of four CheckResult callbacks. The reply is logged and then
 * handled on the UI thread of the Activity given as context. The progress dialog is closed there
 * before the result is sent on. A reply whose procRespCode is not "200" shows a network-error
 * toast and calls no callback. A request error shows the same toast, closes the dialog and also
 * calls no callback.
 */
package com.jalribex.dove.task;

import android.app.Activity;
import android.content.Context;

import com.fenmedex.network.response.usermodule.UserInfoBean;
import com.fenmedex.network.response.usermodule.UserResponse;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.utils.UserRequestUtils;

public class CheckAuthentication {
    /**
     * Check casts this to Activity to run result handling on its UI thread, so it must be an
     * Activity.
     */
    Context context;

    public CheckAuthentication(Context context) {

        this.context = context;
    }

    public void Check(final CheckResult checkResult) {

        UserRequestUtils.getUserInfo(new RequestInterface<UserResponse>() {
            @Override
            public void onReceivedData(UserResponse userResponse) {
                LogUtil.i(userResponse.toString());
                ((Activity) (context)).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.closeProgressDialog();
                        if (userResponse != null && userResponse.procRespCode.equals("200")) {
                            // Only the first element of userInfoExpBeanList is read, so a "200"
                            // reply is expected to carry at least one record.
                            UserInfoBean userInfoBean = userResponse.userInfoExpBeanList.get(0);
                            // Status mapping: 1 gives noAuth, 2 gives AuthSuccess, 3 gives
                            // AuthFailed with a fixed reason, and 4 gives Authing. Any other
                            // value, such as 0 or 5, also falls through to noAuth.
                            if (userInfoBean.getAuthentication() == 1) {
                                checkResult.noAuth();
                            } else if (userInfoBean.getAuthentication() == 2) {
                                checkResult.AuthSuccess();
                            } else if (userInfoBean.getAuthentication() == 3) {
                                checkResult.AuthFailed("认证不通过");
                            } else if (userInfoBean.getAuthentication() == 4) {
                                checkResult.Authing();
                            } else {
                                checkResult.noAuth();
                            }
                        }else {
                            PromptUtil.showToast(context,R.string.Network_error);
                        }
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(context, R.string.Network_error);
                PromptUtil.closeProgressDialog();
            }
        });
    }

    public interface CheckResult {

        public void noAuth();

        public void AuthSuccess();

        public void AuthFailed(String reason);

        public void Authing();
    }


}

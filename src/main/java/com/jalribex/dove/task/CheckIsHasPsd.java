/*
 * Asks UserRequestUtils for the current user's info and reports through CheckResult.isSeted
 * whether the first record's isSetingPayPassword flag equals 1. Both the reply path and the error
 * path switch to the UI thread of the Activity in context and close the progress dialog there. The
 * error path also shows a network-error toast. For a reply whose code is not "200", the dialog is
 * closed but isSeted is not called.
 */
package com.jalribex.dove.task;

import android.app.Activity;
import android.content.Context;

import com.fenmedex.network.response.usermodule.UserResponse;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.utils.UserRequestUtils;

public class CheckIsHasPsd {
    /**
     * Both callbacks cast this to Activity, so it must be one.
     */
    Context context;

    public CheckIsHasPsd(Context context) {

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
                            // Only the value 1 counts as set; 0 or any other value reports false.
                            if (userResponse.userInfoExpBeanList.get(0).getIsSetingPayPassword() == 1) {
                                checkResult.isSeted(true);
                            } else {
                                checkResult.isSeted(false);
                            }
                        } else {
                            // A non-200 code is also passed to onErrorData, which shows the toast.
                        }
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                ((Activity) (context)).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(context, R.string.Network_error);
                    }
                });
            }
        });
    }


    public interface CheckResult {

        public void isSeted(boolean isSet);
    }

}

/*
 * Sends a new pay password for the current user as a SetPayPsdRequest through RequestUtil, taking
 * the verification code from the hosting Activity's intent. On a "200" reply it records in shared
 * preferences that a pay password is set, then calls onSuccess. Other replies and request errors
 * call onFailed.
 */
package com.jalribex.dove.task;

import android.app.Activity;
import android.content.Context;

import com.fenmedex.network.request.user.SetPayPsdRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

public class UpdatePayPsd {
    Context context;

    public UpdatePayPsd(Context context) {

        this.context = context;
    }

    /**
     * Sets the pay password to psd (UserInfo.setPayPassword). The SMS code is the one that
     * AddCardActivity3 verified; it reaches the keypad screen (context) as its "code" extra. The
     * result arrives on the UI thread.
     */
    public void UpdateOrder(String psd, final UpdateResult updateResult) {
        SetPayPsdRequest request = new SetPayPsdRequest();
        request.payPassword = psd;
        // getStringExtra returns null when the intent has no "code" extra, and the request's code
        // is then null.
        request.code = ((Activity) context).getIntent().getStringExtra("code");
        // Integer.parseInt throws NumberFormatException when the stored id is not a plain decimal
        // integer, and the request is then never sent.
        request.userInfoId = Integer.parseInt(UserUtils.getUserId());
        RequestUtil.request((Activity) context, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                if (response != null && "200".equals(response.procRespCode)) {
                    // The flag is written before onSuccess runs, so a listener that reads
                    // ISSETPAYPSD already sees true.
                    CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISSETPAYPSD, true);
                    updateResult.onSuccess();
                } else {
                    updateResult.onFailed();
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                updateResult.onFailed();
            }
        });
    }


    public interface UpdateResult {

        public void onSuccess();

        public void onFailed();
    }

}

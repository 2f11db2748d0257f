/*
 * Fetches user data through RequestUtil and stores the signed-in user's own profile locally. It
 * also sends fire-and-forget requests for online status and operation logs, and checks whether
 * province, city and district are all filled in a response or in shared preferences.
 */
package com.jalribex.dove.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fenmedex.network.request.basedata.AddOperationLogRequest;
import com.fenmedex.network.request.user.CurrentUserDataRequest;
import com.fenmedex.network.request.user.EditFriendOnlineStatusRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.user.GetUserInfoResponse;
import com.fenmedex.network.response.usermodule.UserResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;

public class UserRequestUtils {
    public static void getUserInfo(final RequestInterface mCallBackListener) {
        // Passes a null context, so the listener is called on the HTTP callback thread.
        getUserInfo(null, mCallBackListener, UserUtils.getUserId());
    }

    public static void getUserInfo(final Context context, final RequestInterface mCallBackListener) {//获取本人信息更新本地数据
        getUserInfo(context, mCallBackListener, UserUtils.getUserId());
    }

    public static void getUserInfo(final Context context, final RequestInterface mCallBackListener, String userInfoId) {
        // Returns at once with no callback when the id is null or empty.
        if (TextUtils.isEmpty(userInfoId)) return;
        CurrentUserDataRequest request = new CurrentUserDataRequest();
        request.userInfoId = userInfoId;
        RequestUtil.request((Activity) context, request, UserResponse.class, new RequestInterface<UserResponse>() {
            @Override
            public void onReceivedData(UserResponse response) {
                if (mCallBackListener != null) {
                    // The listener receives every reply first. On a non-"200" reply it then also
                    // receives onErrorData, so it is called twice.
                    mCallBackListener.onReceivedData(response);
                }

                if (response != null && !TextUtils.isEmpty(response.procRespCode) && response.procRespCode.equals("200")) {
                    //将获取到的个人信息保存起来
                    if (!TextUtils.isEmpty(UserUtils.getUserId()) && response.userInfoExpBeanList != null && response.userInfoExpBeanList.size() > 0 && response.userInfoExpBeanList.get(0).getId().equals(UserUtils.getUserId())) {
                        UserUtils.saveUserInfo(response.userInfoExpBeanList.get(0));
                    }
                } else {
                    if (mCallBackListener != null) {
                        ErrorResponse errorResponse = new ErrorResponse();
                        errorResponse.msg = (response == null || TextUtils.isEmpty(response.procRespDesc)) ? "无数据" : response.procRespDesc;
                        // A missing response or empty code gives 9999; otherwise the code string
                        // is parsed, so "500" becomes 500.
                        errorResponse.errorCode = (response == null || TextUtils.isEmpty(response.procRespCode)) ? 9999 : Integer.parseInt(response.procRespCode);
                        mCallBackListener.onErrorData(errorResponse);
                    }
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                if (mCallBackListener != null) {
                    mCallBackListener.onErrorData(errorResponse);
                }
            }
        });
    }

    public static void getChatPaySn(final Context context, final RequestInterface mCallBackListener) {
    }

    /**
     * The reply is ignored because no listener is passed; synchronized only serializes building
     * and dispatching the request.
     */
    public static synchronized void updateOnlineStatus(Context context, int isOnline) {
        EditFriendOnlineStatusRequest request = new EditFriendOnlineStatusRequest();
        request.isOnline = isOnline;
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request((Activity) context, request, BaseBean.class, null);
    }

    /**
     * 添加用户操作记录
     */
    public static synchronized void addOperation(Context context, String module, String method) {
        AddOperationLogRequest request = new AddOperationLogRequest();
        // A logged-out user is recorded as operator "0".
        request.operationer = UserUtils.isLogin() ? UserUtils.getUserId() : "0";
        request.method = method;
        request.module = module;
        RequestUtil.request((Activity) context, request, BaseBean.class, null);
    }

    /**
     * True only when the response is non-null and province, city and district are all non-empty.
     */
    public static boolean isHaveArea(GetUserInfoResponse response) {
        if (response != null && !TextUtils.isEmpty(response.getProvince()) && !TextUtils.isEmpty(response.getCity()) && !TextUtils.isEmpty(response.getDistrict())) {
            return true;
        }
        return false;
    }

    /**
     * Same check as above, but reads the three values saved in shared preferences.
     */
    public static boolean isHaveArea() {
        String province = CommonUtils.getStringFromSP(SharedPreferenceConstant.USERPROVINCE);
        String city = CommonUtils.getStringFromSP(SharedPreferenceConstant.USERCITY);
        String district = CommonUtils.getStringFromSP(SharedPreferenceConstant.USERAREA);
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
            return true;
        }
        return false;
    }
}

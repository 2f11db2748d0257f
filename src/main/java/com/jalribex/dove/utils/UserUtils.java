/*
 * Keeps the signed-in user's profile in shared preferences and runs the login and logout flows
 * built on it. login sends the credentials with a device-derived id. On a "200" reply it stores
 * the first user record, finishes the calling activity, registers a push alias and hands off to
 * loginOtherStandard. loginOtherStandard rebuilds the IM SDK through initForLoginImListener and
 * sends IM login data after a delay. doLogout undoes the IM side on a background thread, and
 * clearData resets most stored fields. The static fields lastTime and onLoginSucessObserver are
 * shared by every call.
 */
package com.jalribex.dove.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fenmedex.network.request.user.LoginRequest;
import com.fenmedex.network.response.usermodule.UserInfoBean;
import com.fenmedex.network.response.usermodule.UserResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.ui.auction.AuctionUtils;
import com.jalribex.dove.ui.homepage.HomePageActivity;
import com.jalribex.dove.ui.im.IMClientManager;
import com.jalribex.dove.ui.im.sdk.ClientCoreSDK;
import com.jalribex.dove.ui.im.sdk.core.ErrorCode;
import com.jalribex.dove.ui.im.sdk.core.LocalUDPDataSender;
import com.jalribex.dove.ui.user.LoginActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.ui.user.UserInfoActivity;

import java.util.Observable;
import java.util.Observer;

public class UserUtils {

    /**
     * Request code used when LoginActivity is started from a fragment; the fragment's
     * onActivityResult sees it together with the RESULT_OK set by backToActivity.
     */
    public static final int REQUESTCODE_LOGIN = 1000;
    /**
     * Created lazily once and then handed to the SDK again after every IM re-initialisation, so
     * each reset listener gets the same observer.
     */
    public static Observer onLoginSucessObserver = null;
    /**
     * Time in milliseconds of the last IM login call that was accepted. Starting at 0 means the
     * first call always passes the 3000 ms check.
     */
    public static long lastTime = 0;

    /**
     * 跳转到登陆页面
     * @param context
     */
    public static void gotoLoginActivity(Context context) {
        Intent i = new Intent(context,LoginActivity.class);
        context.startActivity(i);
    }

    public static void gotoUserInfoActivity(Context context,boolean isScrollBottom) {
        Intent i = new Intent(context,UserInfoActivity.class);
        // The receiving screen has to read the flag under this same "scrollBottom" key.
        i.putExtra("scrollBottom", isScrollBottom);
        context.startActivity(i);
    }

    /**
     * 从Fragment跳转到登陆页面，并等待返回结果
     * @param fragment
     */
    public static void gotoLoginActivityFromFragment(Fragment fragment) {
        Intent i = new Intent(fragment.getActivity(),LoginActivity.class);
        // startActivityFromFragment sends the login result to this fragment's onActivityResult
        // with REQUESTCODE_LOGIN.
        fragment.getActivity().startActivityFromFragment(fragment, i, REQUESTCODE_LOGIN);
    }

    /**
     * context must be an Activity, because it is cast both for the request and in backToActivity.
     */
    public static void login(final Context context, final String phone, final String psd) {
        LoginRequest request = new LoginRequest();
        request.userName = phone;
        request.passWord = psd;
        request.uuid = getUUID(context);
        RequestUtil.request((Activity) context, request, UserResponse.class, new RequestInterface<UserResponse>() {
            @Override
            public void onReceivedData(UserResponse response) {
                // Only the code "200" counts as success. The first element of userInfoExpBeanList
                // is taken as the user, so a success reply needs at least one entry.
                if (response != null && "200".equals(response.procRespCode)) {
                    Log.e("LoginActivity", "resultStr======" + response.userInfoExpBeanList.get(0).getId());
                    // Saving first ensures that getUserId and getAlias below read the new member
                    // id.
                    UserUtils.saveUserInfo(response.userInfoExpBeanList.get(0), true);
                    // finish() is not immediate, so the steps below can still use context for the
                    // push alias and the IM login.
                    backToActivity(context);
                    MainActivity.setUnReadMsgView(response.totalUnMsgNum, false);
                    String userId = UserUtils.getUserId();
                    // getUserId falls back to "0" instead of an empty string, so this check passes
                    // on every successful login.
                    if (!TextUtils.isEmpty(userId)) {
                        //极光推送注册别名
                        JPushInterface.setDebugMode(true);
                        // The alias is the 20-character device prefix followed by the member id.
                        // The 1 is the sequence number of this setAlias request.
                        JPushInterface.setAlias(context, 1, getAlias(context));
                        Log.e("LoginActivity", "向极光推送注册alias：" + getAlias(context));
                        // Passes the id from the response, which matches the one just saved.
                        loginOtherStandard(context, response.userInfoExpBeanList.get(0).getId(), true);
                    }
                } else {
                    Toast.makeText(context, response.procRespDesc, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                Toast.makeText(context, "登录异常，请联系客服处理。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * IM登录流程，距上次调用不足3秒时直接忽略。
     * 登录信息在延迟3秒后异步发送，发送成功不代表真正登录成功。
     *
     * @param _context 当前Context
     * @param userId 登录IM使用的用户ID
     */
    public static synchronized void loginOtherStandard(final Context _context, final String userId, boolean isNeedGotoMainAcitivty) {
        // Example: a call at t=10000 sets lastTime; a call at 12500 gives 2500 < 3000 and returns;
        // a call at 13000 gives 3000 and proceeds. Because the method is synchronized, the check
        // and update cannot interleave between threads.
        if (System.currentTimeMillis() - lastTime < 3000) {
            Log.e("UserUtils", "IM 正在登录中");
            return;
        }
        lastTime = System.currentTimeMillis();
        // 发送登录信息前先初始化IM SDK并设置登录结果的观察者
        initForLoginImListener(_context, isNeedGotoMainAcitivty);

        // 使用异步任务发送登录信息，避免udp连接时阻塞当前界面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // execute() runs the send as an async task. fireAfterSendLogin only logs whether
                // sending worked; the real login outcome reaches onLoginSucessObserver.
                new LocalUDPDataSender.SendLoginDataAsync(_context, userId, userId) {
                    // 登录信息发送完成后会被调用
                    @Override
                    protected void fireAfterSendLogin(int code) {
                        if (code == ErrorCode.COMMON_CODE_OK)
                            Log.d(MainActivity.class.getSimpleName(), "登陆/连接信息已成功发出！");
                        else
                            Log.d(MainActivity.class.getSimpleName(), "数据发送失败。错误码是：" + code + "！");
                    }
                }.execute();
            }
        }, 3000);
    }

    public static String getAlias(Context context) {
        // No separator is added. When MEMBER_ID is empty, the alias is just the device prefix.
        return getUUID(context) + CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
    }

    public static String getUUID(Context context) {
        String id = DeviceUtils.getDeviceId(context);
        // Needs a device id of at least 20 characters; a shorter id makes substring throw
        // StringIndexOutOfBoundsException.
        return id.substring(0, 20);
    }

    /**
     * 重新初始化IM SDK，并设置接收IM登录结果的观察者。
     */
    public static void initForLoginImListener(final Context context, boolean isNeedToMainActivity) {
        // 释放后重新初始化IM SDK
        IMClientManager.getInstance(context).release();
        // Releasing before init means each login starts from a freshly built SDK state.
        IMClientManager.getInstance(context).initMobileIMSDK();

        // The observer keeps the application context, so its toast still works after the login
        // activity finishes. The static observer also holds no reference to that activity.
        final Context appContext = context.getApplicationContext();
        if (onLoginSucessObserver == null) {
            onLoginSucessObserver = new Observer() {
                @Override
                public void update(Observable o, Object obj) {
                    // obj must be an Integer: 0 means success and any other value means failure. A
                    // null would fail on unboxing in the comparison.
                    Integer code = (Integer) obj;

                    if (code == 0) {
                        Log.e("MainActivity", "IM登录成功并收到回调");
                    } else {
                        Log.e("MainActivity", "IM登录失败并收到回调");
                        Toast.makeText(appContext, "登录失败，请联系客服", Toast.LENGTH_LONG).show();
                    }
                }
            };
        }

        // 设置登录结果的回调观察者对象
        IMClientManager.getInstance(context).getBaseEventListener().setLoginOkForLaunchObserver(onLoginSucessObserver);
    }


    /**
     * RESULT_OK is what a caller that started login for a result receives.
     */
    private static void backToActivity(Context context) {
        ((Activity) context).setResult(Activity.RESULT_OK);
        ((Activity) context).finish();
    }

    public static boolean isLogin() {
        // Login state comes from a non-empty MEMBER_ID, not from the IS_LOGIN flag.
        return !TextUtils.isEmpty(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID));
    }

    public static boolean isHaveAreaAndBirthaday() {
        return (!TextUtils.isEmpty(CommonUtils.getStringFromSP(SharedPreferenceConstant.USERAREA)))
                && (!TextUtils.isEmpty(CommonUtils.getStringFromSP(SharedPreferenceConstant.BIRTHDAY)));
    }

    public static boolean isGuarantee() {
        return CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_GUARANTEE);
    }

    public static String getFaceImage() {
        return CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE);
    }

    /**
     * The overload called next writes IS_LOGIN as true again, so the stored flag is true after
     * this method returns.
     */
    public static void saveUserInfo(UserInfoBean data, boolean isLogin) {
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, isLogin);
        saveUserInfo(data);
    }

    /**
     * Clearing MEMBER_ID makes isLogin false and getUserId return "0". Phone, password, location
     * and birthday are left stored.
     */
    public static void clearData() {
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, false);
        CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, "");
        CommonUtils.putInt2SP("replay_num_b", 0);
        CommonUtils.putInt2SP("replay_num_t", 0);
        CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_BLOCK, "");
        CommonUtils.putString2SP(SharedPreferenceConstant.PORTRAIT_TOPIC, "");
        CommonUtils.putString2SP(SharedPreferenceConstant.UNREADMSG, "0");
        CommonUtils.putString2SP(SharedPreferenceConstant.FACEIMAGE, "");
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME, "");

        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_GUARANTEE, false);
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FANSMEMBER, false);
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_ISRANKING, false);

    }

    /**
     * 注销并退出登陆
     */
    public static void doLogout(final Context context) {
        // doInBackground runs off the main thread for the network send; onPostExecute runs on the
        // main thread, where the toast can be shown.
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... paramss) {
                // Stays -1 if sendLoginout throws, and the user then sees error code -1.
                int code = -1;
                try {
                    code = LocalUDPDataSender.getInstance(context).sendLoginout();
                } catch (Exception e1) {
                    Log.w("SettingActivity", e1);
                }
                // 重置IM的初始化标识
                IMClientManager.getInstance(context).resetInitFlag();

                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
                refreshMyid();
                if (code == ErrorCode.COMMON_CODE_OK) {
                    Log.d(MainActivity.class.getSimpleName(), "注销登陆请求已完成！");
                    // 释放IM客户端
                    IMClientManager.getInstance(context).release();
                } else {
                    Toast.makeText(context, "注销登陆请求发送失败。错误码是：" + code + "！", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * 查询与IM服务器的连接状态（结果未使用）
     */
    public static void refreshMyid() {
        ClientCoreSDK.getInstance().isConnectedToServer();
    }

    public static void saveUserInfo(UserInfoBean data) {
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
        CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, data.getId());
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE, data.getUserName());
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD, data.getPassWord());
        CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME, data.getNickName());
        CommonUtils.putString2SP(SharedPreferenceConstant.USERPROVINCE, data.getProvince());
        CommonUtils.putString2SP(SharedPreferenceConstant.USERCITY, data.getCity());
        CommonUtils.putString2SP(SharedPreferenceConstant.USERAREA, data.getDistrict());
        CommonUtils.putString2SP(SharedPreferenceConstant.FACEIMAGE, data.getFaceImage());
        CommonUtils.putString2SP(SharedPreferenceConstant.BIRTHDAY, data.getBirthday());
        CommonUtils.putString2SP(SharedPreferenceConstant.INVITECODE, data.getInviteCode());
        CommonUtils.putInt2SP(SharedPreferenceConstant.USER_SEX, data.getSex());
        // Server flags use 1 for true; 0 or any other value is stored as false. The same rule
        // applies to the flags that follow.
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_GUARANTEE, data.getIsGuarantee() == 1 ? true : false);
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_ISRANKING, data.getIsRanking() == 1 ? true : false);
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_SHAKE, data.getIsShake() == 1 ? true : false);
        CommonUtils.putString2SP(SharedPreferenceConstant.KEFU_CHATID, String.valueOf(data.getChatId()));
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISVOICESOHU, data.getIsBroadcast() == 1 ? true : false);
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FANSMEMBER, data.getIsFansMember() == 1 ? true: false);
        // Uses the raw key "replay_num_b", which clearData resets under the same name.
        CommonUtils.putInt2SP("replay_num_b", data.getDoveGroupCommentNotificationNum());

        CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISNEW, data.getIsNew() == 1 ? true : false);
        // Can be null; both null and any value other than 1 are stored as false.
        Integer ispay=data.getIsSetingPayPassword();

        if (ispay!=null) {
            CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISSETPAYPSD, ispay == 1 ? true : false);
        }else {
            CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISSETPAYPSD,false);
        }
    }
    public static boolean isSetPayPsd(){
        return CommonUtils.getBooleanFromSP(SharedPreferenceConstant.ISSETPAYPSD);
    }
    public static String getUserId() {
        String userId = CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID);
        // The "0" fallback lets callers compare ids without null checks, as gotoHomePageActivity
        // does.
        userId = TextUtils.isEmpty(userId) ? "0" : userId;
        return userId;
    }

    public static String getUserPhone() {
        return CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE);
    }

    public static String getUserPSD() {
        return CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PSD);
    }

    public static String getUserNickName() {
        return CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME);
    }

    /**
     * 是否震动
     *
     * @return
     */
    public static boolean isShake() {
        return CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_SHAKE);
    }

    /**
     * 是否语音播报
     *
     * @return
     */
    public static boolean isVoice() {
        return CommonUtils.getBooleanFromSP(SharedPreferenceConstant.ISVOICESOHU);
    }
    /**
     * 跳转到竞拍号主页
     *
     * @param mContext
     * @param s_user_id 竞拍号Id
     */
    public static void gotoHomePageActivity(Context mContext, String s_user_id) {
        // An empty id is shown to the user as a banned account, and no screen opens.
        if (TextUtils.isEmpty(s_user_id)) {
            PromptUtil.showDialog(mContext, "此用户已被封号。");
            return;
        }
        // Comparing with getUserId means that when logged out (id "0") no real user id matches, so
        // another user's page opens.
        if (s_user_id.equals(getUserId())) {
            AuctionUtils.gotoMyProduct(mContext);
        } else {
            Intent i = new Intent(mContext, HomePageActivity.class);
            // Passed as an int under "userId"; a non-numeric id throws NumberFormatException here.
            i.putExtra("userId", Integer.parseInt(s_user_id));
            mContext.startActivity(i);
        }
    }
}

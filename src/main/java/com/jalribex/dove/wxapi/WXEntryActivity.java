/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the intent to the IWXAPI, which
 * calls back onResp, and a successful SendAuth response carries a code that loginByWechat sends to
 * the server. Results go through the handler: a returning user is saved and sent to LoginActivity,
 * and a new user goes to SetPhoneActivity with the returned bean. Every other outcome finishes the
 * activity. It also extends ShareSDK's WechatHandlerActivity to handle messages coming from
 * WeChat, and reports resume and pause to JPush.
 */
package com.jalribex.dove.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.fenmedex.network.request.user.LoginByWechatRequest;
import com.fenmedex.network.response.usermodule.UserResponse;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalribex.dove.ui.mine.SetPhoneActivity;
import com.jalribex.dove.ui.user.LoginActivity;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // A message from WeChat relaunches this app through its own launcher intent.
        Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Only WXAppExtendObject payloads are handled, and their extInfo is shown as a toast.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns on the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, LoginActivity.WX_APP_ID, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent, and handleIntent then dispatches
        // it to onReq or onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests initiated from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    public void loginByWechat(String code) {
        LoginByWechatRequest request = new LoginByWechatRequest();
        request.code = code;
        RequestUtil.request(request, UserResponse.class, new RequestInterface<UserResponse>() {
            @Override
            public void onReceivedData(UserResponse response) {
                // The code is compared as the string "200". A null response skips this check and
                // falls to the failure branch.
                if (null != response && response.procRespCode.equals("200")) {
                    // Only the first bean is used. An isNew of 0 saves the user and posts what=1,
                    // and any other value opens SetPhoneActivity directly with that bean instead
                    // of going through the handler.
                    if (response.userInfoExpBeanList.get(0).getIsNew() == 0) {
                        UserUtils.saveUserInfo(response.userInfoExpBeanList.get(0));
                        handler.sendEmptyMessage(1);
                    } else {
                        Intent intent = new Intent(WXEntryActivity.this, SetPhoneActivity.class);
                        intent.putExtra("UserInfoBean",response.userInfoExpBeanList.get(0));
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // A failure posts what=2 with the description, or null when there is no
                    // response. The handler closes the progress dialog, shows obj and finishes.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = response != null ? response.procRespDesc : null;
                    handler.sendMessage(message);
                }
            }

            // Network errors post what=3, which closes the progress dialog and finishes.
            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                handler.sendEmptyMessage(3);
            }
        });
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Both conditions must hold. Cancelled or denied logins, and any response that is not a
        // SendAuth.Resp, finish the activity at once.
        if(baseResp.errCode == BaseResp.ErrCode.ERR_OK && baseResp instanceof SendAuth.Resp){
            SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
            String code = newResp.code;
            loginByWechat(code);
        } else {
            finish();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the activity. what=1 means login success;
     * 2 and 3 close the progress dialog, show a message and finish.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PromptUtil.showToast(WXEntryActivity.this, "登录成功");
                // The alias for JPush comes from UserUtils and is sent with sequence 1, after the
                // user info has been saved.
                JPushInterface.setAlias(WXEntryActivity.this,1,UserUtils.getAlias(WXEntryActivity.this));
                startActivity(new Intent(WXEntryActivity.this, LoginActivity.class));
                finish();
            } else if (msg.what == 2) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(WXEntryActivity.this, msg.obj != null ? msg.obj.toString() : "登录失败");
                finish();
            } else if (msg.what == 3) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(WXEntryActivity.this, "登录失败");
                finish();
            }
        }
    };
}

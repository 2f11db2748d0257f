/*
 * Links a phone number and password to an existing account, passed in as the "UserInfoBean" extra,
 * after SMS verification. Requesting a code checks for an 11-character number, disables the button
 * and sends GetRegisterCode. A "200" reply starts a 60-second countdown on backHandler, while any
 * other reply re-enables the button. Submitting validates the three fields with InputOK and sends
 * BindPhoneByWechatRequest with the code, phone, password and account id. On "200" it stores login
 * data in shared preferences, sets the push alias and returns RESULT_OK, and onDestroy clears
 * pending countdown messages.
 */
package com.jalribex.dove.ui.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.fenmedex.network.request.user.BindPhoneByWechatRequest;
import com.fenmedex.network.request.user.GetRegisterCode;
import com.fenmedex.network.response.usermodule.BindWechatBean;
import com.fenmedex.network.response.usermodule.GetCodeBean;
import com.fenmedex.network.response.usermodule.UserInfoBean;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.home.IntentUtils;
import com.jalribex.dove.ui.user.LoginActivity;
import com.jalribex.dove.ui.user.MainActivity;
import com.jalribex.dove.utils.BaseDataUtils;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

/**
 *  设置手机号
 */
public class SetPhoneActivity extends BaseActivity {
    private EditText et_phone,et_code,et_psd;
    private Button btn_regist,btn_getcode;
    /**
     * Countdown counter shared by the handler ticks; it is reset to 60 when it reaches 0, so the
     * next code request starts a full countdown.
     */
    private int seconds = 60;
    private UserInfoBean userInfoBean;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_set_phone);
        findViewById(R.id.ibBack).setOnClickListener(this);
        findViewById(R.id.btn_privacy_policy).setOnClickListener(this);
        btn_regist = (Button)findViewById(R.id.btn_regist);
        btn_regist.setOnClickListener(this);
        btn_getcode = (Button)findViewById(R.id.btn_getcode);
        btn_getcode.setOnClickListener(this);
        setTitle("手机号授权");
        et_phone = (EditText)findViewById(R.id.et_phone);
        et_code = (EditText)findViewById(R.id.et_code);
        et_psd = (EditText)findViewById(R.id.et_psd);

        // setPhone reads this object's id and nickname, so the extra must be supplied before the
        // user submits.
        userInfoBean= (UserInfoBean) getIntent().getSerializableExtra("UserInfoBean");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ibBack:
                finish();
                break;
            // 用户隐私协议
            case R.id.btn_privacy_policy:
                // The privacy page address is taken from the link list in the static
                // MainActivity.mBaseData.
                IntentUtils.gotoWebView(this, BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList, 1));
                break;
            case R.id.btn_getcode:
                // This check counts raw characters without trimming, whereas InputOK trims first,
                // so a 10-digit number with a leading space passes here but is rejected on submit.
                if (TextUtils.isEmpty(et_phone.getText()) || et_phone.getText().length() != 11) {
                    PromptUtil.showDialog(this, "请输入正确的手机号");
                    return;
                }
                // Disabling before the request blocks repeated taps; every failure path in getCode
                // re-enables it, and on success it stays disabled until the countdown ends.
                btn_getcode.setEnabled(false);
                getCode();
                break;
            case R.id.btn_regist:
                // These values only drive validation; setPhone reads the fields again itself.
                String phoneNum = et_phone.getText().toString().trim();
                String phoneCode = et_code.getText().toString().trim();
                String psd = et_psd.getText().toString().trim();
                if (InputOK(phoneNum, phoneCode, psd)) {
                    setPhone();
                }
                break;
        }
    }

    private void setPhone() {
        PromptUtil.createDialog(SetPhoneActivity.this).show();
        final String phoneNum = et_phone.getText().toString().trim();
        String phoneCode = et_code.getText().toString().trim();
        final String psd = et_psd.getText().toString().trim();
        BindPhoneByWechatRequest request=new BindPhoneByWechatRequest();
        request.code=phoneCode;
        request.phone=phoneNum;
        request.password=psd;
        // The binding targets the account passed in at launch, not one looked up from the phone
        // number.
        request.userInfoId=userInfoBean.getId();

        RequestUtil.request(this, request, BindWechatBean.class, new RequestInterface<BindWechatBean>() {
            @Override
            public void onReceivedData(BindWechatBean bindWechatBean) {
                if (bindWechatBean != null && bindWechatBean.procRespCode.equals("200")) {
                    PromptUtil.showToast(SetPhoneActivity.this, "恭喜你，注册成功");
                    PromptUtil.closeProgressDialog();
                    // Session data is written only after the server accepts the binding: member id
                    // from the reply, nickname from the passed account, the login flag, and phone
                    // and password as typed, untrimmed here unlike in the request.
                    CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID,bindWechatBean.userInfoId);
                    CommonUtils.putString2SP(SharedPreferenceConstant.USER_NIKE_NAME,userInfoBean.getNickName());
                    CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
                    CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE, et_phone.getText().toString());
                    CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD, et_psd.getText().toString());
                    JPushInterface.setAlias(SetPhoneActivity.this, 1, UserUtils.getAlias(SetPhoneActivity.this));
                    setResult(RESULT_OK);
                    finish();
                } else {

                    PromptUtil.showToast(SetPhoneActivity.this, "绑定手机号失败，"+bindWechatBean.procRespDesc);
                    PromptUtil.closeProgressDialog();
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                // runOnUiThread posts the toast and the dialog close to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.showToast(SetPhoneActivity.this, "绑定手机号失败，"+errorResponse.msg);
                        PromptUtil.closeProgressDialog();
                    }
                });
            }
        });
    }

    private void saveLoginData() {
        PromptUtil.showToast( SetPhoneActivity.this, "登录成功");
        JPushInterface.setAlias(SetPhoneActivity.this, 1, UserUtils.getAlias(SetPhoneActivity.this));
        startActivity(new Intent(SetPhoneActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * Built with the no-arg constructor, the handler runs ticks on the thread that created the
     * activity. The first message shows "60秒后重新获取" and leaves 59. Each tick reschedules itself one
     * second later, so after sixty ticks seconds is 0. The next tick, about 60 seconds after the
     * first, re-enables the button and restores "获取验证码".
     */
    private Handler backHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (seconds > 0) {
                btn_getcode.setText(seconds + "秒后重新获取");
                seconds--;
                backHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                btn_getcode.setEnabled(true);
                btn_getcode.setClickable(true);
                seconds = 60;
                btn_getcode.setText("获取验证码");
            }
        }
    };

    private void getCode() {
       final GetRegisterCode request=new GetRegisterCode();
        request.phone= et_phone.getText().toString();
        request.type="5";
        RequestUtil.request(request, GetCodeBean.class, new RequestInterface<GetCodeBean>() {
            @Override
            public void onReceivedData(GetCodeBean getRegisterCodeBeanResponse) {
                Log.e("registerActivity", "resultStr======$response!!.procRespDesc.toString()");

                if (getRegisterCodeBeanResponse!=null&&getRegisterCodeBeanResponse.procRespCode.equals("200")){
                    // Only a "200" reply starts the countdown; the button then stays disabled
                    // until the handler reaches zero.
                    backHandler.sendEmptyMessage(0);
                }else {
                    // A non-200 reply re-enables the button and shows the server's description; a
                    // null body re-enables it without a toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            btn_getcode.setEnabled(true);
                            if (getRegisterCodeBeanResponse != null) {
                                PromptUtil.showToast(SetPhoneActivity.this, getRegisterCodeBeanResponse.procRespDesc);
                            }
                        }
                    });
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        btn_getcode.setEnabled(true);
                        PromptUtil.showToast(SetPhoneActivity.this, errorResponse.msg);
                    }
                });
            }
        });
    }

    /**
     * Checks in order and stops at the first failure with a dialog: empty phone, length other than
     * 11, empty code, empty password. The password has no length rule, and "1380013800" (10
     * digits) gets "请输入11位手机号".
     */
    private boolean InputOK(String phoneNum, String phoneCode, String psd) {
        if (TextUtils.isEmpty(phoneNum)) {
            PromptUtil.showDialog(this,"请输入手机号");
            return false;
        }
        if (phoneNum.length() != 11) {
            PromptUtil.showDialog(this,"请输入11位手机号");
            return false;
        }
        if (TextUtils.isEmpty(phoneCode)) {
            PromptUtil.showDialog(this,"请输入验证码");
            return false;
        }
        if (TextUtils.isEmpty(psd)) {
            PromptUtil.showDialog(this,"请输入密码");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removing all messages stops the self-rescheduling countdown, which would otherwise keep
        // updating btn_getcode after the activity is destroyed.
        backHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

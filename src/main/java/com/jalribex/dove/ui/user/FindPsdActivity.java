/*
 * Password-recovery screen where the user enters a phone number, an SMS code and a new password.
 * Tapping get-code checks the phone length, disables the button, sends a code request and starts a
 * 60-second countdown. backHandler drives the countdown by re-posting itself once a second.
 * Confirm trims the three fields and runs them through InputOK; if all checks pass it sends a
 * FindPsdRequest carrying the device UUID, and a 200 reply closes the screen. onDestroy drops
 * pending countdown messages so the chain ends with the activity.
 */
package com.jalribex.dove.ui.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.fenmedex.network.request.user.FindPsdRequest;
import com.fenmedex.network.request.user.GetRegisterCode;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.usermodule.GetCodeBean;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

/**
 * @describe 找回密码
 */
public class FindPsdActivity extends BaseActivity {

    private EditText et_phone;
    private EditText et_code;
    private EditText et_psd;
    private Button btn_getcode;
    //动态显示60秒
    private int seconds = 60;
    /**
     * Bound to the looper of the thread that constructs the activity, the main thread, so
     * handleMessage may update btn_getcode. Each message with seconds above zero shows the count,
     * decrements it and posts the next message 1000 ms later. Starting from 60, the button reads
     * 60 down to 1, then the next message re-enables it and resets seconds to 60.
     */
    private Handler backHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (seconds > 0) {
                btn_getcode.setText(seconds + "秒后重发");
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

    @Override
    public void initWidget() {
        // The activity itself is the click listener for back, confirm and get-code; the EditText
        // lookups need the layout set first.
        setContentView(R.layout.activity_find_psd);
        findViewById(R.id.btnBack).setOnClickListener(this);//返回键
        findViewById(R.id.btnConfirm).setOnClickListener(this);//确认
        btn_getcode= (Button)findViewById(R.id.btn_getcode);
        btn_getcode.setOnClickListener(this);
        setTitle("找回密码");
        et_phone= (EditText)findViewById(R.id.et_phone);
        et_code= (EditText)findViewById(R.id.et_code);
        et_psd= (EditText)findViewById(R.id.et_psd);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack://关闭按钮
                finish();
                break;
            case R.id.btn_getcode:
                // Checks the raw text length, not the trimmed value InputOK uses, so exactly 11
                // characters are needed, spaces included.
                if (TextUtils.isEmpty(et_phone.getText()) || et_phone.getText().length() != 11) {
                    PromptUtil.showToast(this,"请输入正确的手机号");
                } else {
                    // Disabling before the request stops repeat taps from starting another request
                    // or countdown; only the handler's zero branch re-enables the button.
                    btn_getcode.setEnabled(false);
                    btn_getcode.setClickable(false);
                    getCode();
                    seconds = 60;
                    backHandler.sendEmptyMessage(0);
                }

                break;
            case R.id.btnConfirm:
               String phone=et_phone.getText().toString().trim();
               String code=et_code.getText().toString().trim();
               String psd=et_psd.getText().toString().trim();
               if (InputOK(phone,code,psd)){
                   findPsd(phone,psd,code);
               }
               break;

        }

    }

    /**
     * Requests an SMS code for the phone field with type "2". On a 200 reply a countdown message
     * is sent only if none is pending; the tap already started one, so this normally sends nothing
     * and keeps a second chain from ticking seconds twice as fast. Other non-null replies toast
     * the server's description on the UI thread, and a null reply shows nothing.
     */
    private void getCode(){
        GetRegisterCode request =new GetRegisterCode();
        request.phone=et_phone.getText().toString();
        request.type="2";

        RequestUtil.request(request, GetCodeBean.class, new RequestInterface<GetCodeBean>() {
            @Override
            public void onReceivedData(final GetCodeBean response) {
                Log.e("registerActivity","resultStr======$response!!.procRespDesc.toString()");
                if (null !=response&&response.procRespCode.equals("200")){
                    if (!backHandler.hasMessages(0)) {
                        backHandler.sendEmptyMessage(0);
                    }
                }else if (null != response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PromptUtil.showToast(FindPsdActivity.this,response.procRespDesc);
                        }
                    });
                }
            }

            @Override
            public void onErrorData(final ErrorResponse errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.showToast(FindPsdActivity.this,errorResponse.msg);
                    }
                });
            }
        });
    }


    /**
     * Takes phone, password, code in that order, matching the call site. Both callbacks close the
     * progress dialog first. A 200 reply toasts success and finishes the screen; other replies and
     * errors toast the failure text with the server message appended.
     */
    private void findPsd(String phone,String psd,String code){
        FindPsdRequest request =new FindPsdRequest();
        request.code=code;
        request.password=psd;
        request.phone=phone;
        request.uuid= UserUtils.getUUID(FindPsdActivity.this);
        RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean bean) {
                PromptUtil.closeProgressDialog();
                if (null!=bean&&bean.procRespCode.equals("200")){
                    PromptUtil.showToast(FindPsdActivity.this, "修改成功");
                    finish();
                }else {
                    PromptUtil.showToast(FindPsdActivity.this, "修改失败"+bean.procRespDesc);

                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(FindPsdActivity.this, "修改失败"+errorResponse.msg);
            }
        });
    }


    /**
     * Stops at the first failing check, so one toast names one problem, in this order: empty
     * phone, phone not 11 characters, empty code, empty password, password under 6. For example,
     * phone 13800000000, code 1234 and password abc12 pass the first four and fail on length 5.
     */
    private boolean InputOK(String phoneNum, String phoneCode, String psd) {
        if (TextUtils.isEmpty(phoneNum)) {
            PromptUtil.showToast(this, "请输入手机号");
            return false;
        }
        if (phoneNum.length() != 11) {
            PromptUtil.showToast(this, "请输入11位手机号");
            return false;
        }
        if (TextUtils.isEmpty(phoneCode)) {
            PromptUtil.showToast(this, "请输入验证码");
            return false;
        }
        if (TextUtils.isEmpty(psd)) {
            PromptUtil.showToast(this, "请输入密码");
            return false;
        }
        if (psd.length() < 6) {
            PromptUtil.showToast(this, "请输入至少6位的新密码");
            return false;
        }
        return true;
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
    protected void onDestroy() {
        // Clears every pending message before super.onDestroy, so no delayed tick runs against the
        // destroyed screen.
        backHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

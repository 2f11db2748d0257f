/*
 * Confirms an SMS code sent to the phone given in the intent. The code is then used either to bind
 * the card number or, in the forgot-password flow, to go straight to setting a payment password.
 * Tapping get-code disables the button and requests a type 3 code; on success, a main-thread
 * Handler counts down 60 seconds and then enables the button again. The next button routes the
 * typed code to addCard or setPayPsd, and addCard chains into setPayPsd for a first card. A result
 * code of 10, from the password page or from binding a card that is not the first, is passed back
 * with setResult(10).
 */
package com.jalribex.dove.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmedex.network.request.user.GetRegisterCode;
import com.fenmedex.network.request.wallet.AddBankRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.usermodule.GetCodeBean;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.order.SetPaypsdActivity1;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

/**
 * 添加银行卡第三步：短信验证码。验证码发到 "phone"，凭它绑定卡号 "bankNum"（UserBankCard.insert）。
 * "isFirstAdd" 时接着用键盘设置支付密码；"forChangePsd"（忘记支付密码，卡已在前一步核对过）时不绑卡，
 * 直接设置新的支付密码。验证码随 "code" 带到设置支付密码的页面。完成后以结果码 10 返回，前面几步随之关闭。
 */
public class AddCardActivity3 extends BaseActivity {

    private TextView tv_phone;
    private EditText et_code;
    private Button btn_getcode;
    /**
     * Intent extras read once in initWidget: phone is shown and sent with the code request, and
     * bankNum is used only by addCard.
     */
    private String phone;
    private String bankNum;
    /**
     * isFirstAdd decides whether a successful bind continues to password setup, while forChangePsd
     * skips binding altogether.
     */
    private boolean isFirstAdd;
    private boolean forChangePsd;

    /**
     * Seconds left in the countdown; each handler tick decrements it, and it is reset to 60 once
     * it reaches 0.
     */
    private int seconds = 60;
    /**
     * Main-looper handler that drives the countdown by reposting itself; it is created in
     * initHandler and cleared in onDestroy.
     */
    private Handler backHandler;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_add_card3);
        phone = getIntent().getStringExtra("phone");
        bankNum = getIntent().getStringExtra("bankNum");
        isFirstAdd = getIntent().getBooleanExtra("isFirstAdd", false);
        forChangePsd = getIntent().getBooleanExtra("forChangePsd", false);
        setTitle(forChangePsd ? "忘记密码" : "添加银行卡");
        tv_phone = findViewById(R.id.tv_phone);
        et_code = findViewById(R.id.et_code);
        btn_getcode = findViewById(R.id.btn_getcode);
        findViewById(R.id.back).setOnClickListener(this);
        btn_getcode.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        tv_phone.setText("验证码将发送到手机 " + phone);
        // This must run before any get-code tap, because the success path of getCode posts to
        // backHandler.
        initHandler();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_getcode:
                // 先置灰，防止连点发出几条短信；倒计时结束后恢复
                btn_getcode.setEnabled(false);
                getCode();
                break;
            case R.id.btn_next:
                // The code is trimmed, so input made only of spaces counts as empty.
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    PromptUtil.showToast(this, "请输入验证码");
                } else if (forChangePsd) {
                    setPayPsd(code);
                } else {
                    addCard(code);
                }
                break;
        }
    }

    /**
     * 获取验证码：类型 3，支付密码
     */
    private void getCode() {
        GetRegisterCode request = new GetRegisterCode();
        request.phone = phone;
        request.type = "3";
        RequestUtil.request(this, request, GetCodeBean.class, new RequestInterface<GetCodeBean>() {
            @Override
            public void onReceivedData(GetCodeBean response) {
                // Only procRespCode "200" starts the countdown. Any other reply, or a null one,
                // enables the button again at once and shows the server text or a fallback.
                if (response != null && "200".equals(response.procRespCode)) {
                    // Message 0 runs the first tick immediately, and every later tick is posted
                    // one second after the one before.
                    backHandler.sendEmptyMessage(0);
                } else {
                    btn_getcode.setEnabled(true);
                    PromptUtil.showToast(AddCardActivity3.this, response != null ? response.procRespDesc : "获取验证码失败");
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                btn_getcode.setEnabled(true);
                PromptUtil.showToast(AddCardActivity3.this, R.string.Network_error);
            }
        });
    }

    private void addCard(final String code) {
        // The progress dialog stays open until one of the two callbacks closes it.
        PromptUtil.createDialog(this).show();
        AddBankRequest request = new AddBankRequest();
        request.userInfoId = UserUtils.getUserId();
        request.bankNo = bankNum;
        request.code = code;
        RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                PromptUtil.closeProgressDialog();
                if (response != null && "200".equals(response.procRespCode)) {
                    PromptUtil.showToast(AddCardActivity3.this, "添加成功");
                    // For a first card the same code is reused to set the payment password;
                    // otherwise the page returns 10 at once.
                    if (isFirstAdd) {
                        setPayPsd(code);
                    } else {
                        setResult(10);
                        finish();
                    }
                } else {
                    // On failure the page stays open, so the user can correct the code and try
                    // again.
                    PromptUtil.showToast(AddCardActivity3.this, response != null ? response.procRespDesc : "添加失败");
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(AddCardActivity3.this, R.string.Network_error);
            }
        });
    }

    /**
     * 用键盘设置支付密码，成功时 SetPaypsdActivity1 以结果码 10 返回
     */
    private void setPayPsd(String code) {
        Intent intent = new Intent(this, SetPaypsdActivity1.class);
        intent.putExtra("code", code);
        // Request code 10; onActivityResult checks only the result code.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the password page, leaves this page open.
        if (resultCode == 10) {
            setResult(10);
            finish();
        }
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        backHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 每秒一跳，从 60 数到 0 后按钮恢复可点
                if (seconds > 0) {
                    // The first tick shows 60 and leaves 59 in seconds. The sixty-first tick,
                    // about a minute later, finds 0 and restores the button.
                    btn_getcode.setText(seconds + "秒后重新获取");
                    seconds--;
                    backHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    btn_getcode.setEnabled(true);
                    seconds = 60;
                    btn_getcode.setText("获取验证码");
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops the self-reposting countdown from touching the button
        // after the page is gone.
        backHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

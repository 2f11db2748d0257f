/*
 * Opens the hidden-friends feature with a private password. If the first field has text, it is
 * compared with the private password saved in shared preferences under USER_PRIVATE_PSD, and a
 * match calls gotoPrivateFriendsList. Otherwise the two new-password fields must both be filled
 * and equal. setPrivatePass then posts the value as "privatePass" and, on success, saves it
 * locally so later visits can use the first field.
 */
package com.jalribex.dove.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenmedex.network.response.BaseResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.net.app.request.RequestManager;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.CommonUtils;

import java.util.Collections;

/**
 *  设置隐身好友
 */
public class SetPrivateActivity extends BaseActivity {
    private EditText et_loginpass,et_privatepass, et_privatepass_again;
    private Button btn_regist;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_set_private_pass);
        findViewById(R.id.ibBack).setOnClickListener(this);
        btn_regist = (Button)findViewById(R.id.btn_regist);
        btn_regist.setOnClickListener(this);
        setTitle("隐身好友  开启");
        et_loginpass = (EditText)findViewById(R.id.et_loginpass);
        et_privatepass = (EditText)findViewById(R.id.et_privatepass);
        et_privatepass_again = (EditText)findViewById(R.id.et_privatepass_again);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ibBack:
                finish();
                break;
            case R.id.btn_regist:
                String loginPass = et_loginpass.getText().toString().trim();
                String privatePass = et_privatepass.getText().toString().trim();
                String localPrivatePass = CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PRIVATE_PSD);
                String paivatePassAgain = et_privatepass_again.getText().toString().trim();

                // With all three fields empty, a tap does nothing and shows no message.
                if (TextUtils.isEmpty(loginPass) && TextUtils.isEmpty(privatePass) && TextUtils.isEmpty(paivatePassAgain)) return;
                // The first field takes priority: when it has text, the two new-password fields
                // are ignored even if filled.
                if (!TextUtils.isEmpty(loginPass)) { // 输入的登录密码
                    // An empty stored value never matches, so until a private password has been
                    // saved this branch always shows the error toast.
                    if (!TextUtils.isEmpty(localPrivatePass) && loginPass.equals(localPrivatePass)) { // 与本地保存的私密密码一致
                        gotoPrivateFriendsList();
                    } else {
                        PromptUtil.showToast(this, "密码错误或不存在");
                    }
                } else if (TextUtils.isEmpty(privatePass) || TextUtils.isEmpty(paivatePassAgain)) {
                    PromptUtil.showToast(this, "请再次输入密码");
                } else if (!TextUtils.isEmpty(privatePass) && !TextUtils.isEmpty(paivatePassAgain) && !privatePass.trim().equals(paivatePassAgain)){
                    PromptUtil.showToast(this, "两次输入的密码不一致");
                } else { // 开启隐身模式
                    PromptUtil.createDialog(this);
                    setPrivatePass();
                }
                break;
        }
    }

    // 设置私密密码
    private void setPrivatePass() {
        // The body is a one-entry map from "privatePass" to the trimmed new password, sent by POST
        // through the RequestManager builder; success is judged by BaseResponse.succeeded().
        RequestManager.builder()
                .setResponse(BaseResponse.class)
                .setRequestListener(new RequestInterface<BaseResponse>() {
                    @Override
                    public void onReceivedData(BaseResponse baseResponse) {
                        if (baseResponse != null && baseResponse.succeeded()) {
                            // The value is re-read and trimmed from the field when the reply
                            // arrives, and saved before navigating, so the first-field check on
                            // later visits compares against it.
                            CommonUtils.putString2SP(SharedPreferenceConstant.USER_PRIVATE_PSD, et_privatepass.getText().toString().trim()); // 保存私密密码
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PromptUtil.closeProgressDialog();
                                    gotoPrivateFriendsList();
                                }
                            });
                        } else {
                            showSetPrivateFailed();
                        }
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {
                        showSetPrivateFailed();
                    }
                })
                .requestByPost(Collections.singletonMap("privatePass", et_privatepass.getText().toString().trim()));
    }

    /**
     * Shared by the non-success reply and the transport-error paths; it closes the dialog and
     * shows the toast on the main thread.
     */
    private void showSetPrivateFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(SetPrivateActivity.this, "设置失败");
            }
        });
    }

    private void gotoPrivateFriendsList() {
    }
}

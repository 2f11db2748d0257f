/*
 * Lets the signed-in user change their password: it reads the old, new and repeated new password,
 * checks them locally, and only then shows a progress dialog and sends an update request. The
 * reply closes that dialog and either finishes the screen or shows why the change failed.
 * Push-service resume and pause calls follow the activity lifecycle.
 */
package com.jalribex.dove.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.fenmedex.network.request.user.UpdatePsdRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.StatusBarUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

public class ChangePsdActivity extends BaseActivity {

    /**
     * Old password, new password and its repetition, bound once in initWidget and read on every
     * submit.
     */
    private EditText et_psd_old,et_psd,et_psd_con;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_change_psd);
        StatusBarUtil.setHalfTransparent(this);
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.btn_sure).setOnClickListener(this);
        this.setTitle("修改密码");
        et_psd_old=findViewById(R.id.et_psd_old);
        et_psd=findViewById(R.id.et_psd);
        et_psd_con=findViewById(R.id.et_psd_con);


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                String odlPsd = et_psd_old.getText().toString();
                String newPsd = et_psd.getText().toString();
                String newPsdCon = et_psd_con.getText().toString();
                // Nothing is sent and no dialog appears unless all local checks pass.
                if (InputOK(odlPsd, newPsd, newPsdCon)) {
                    PromptUtil.createDialog(this).show();
                    // The new password is passed first and the old one second, matching
                    // updatePsd's parameter order.
                    updatePsd(newPsd, odlPsd);
                }
                break;

        }

    }

    private void updatePsd(String newPsd, String oldPsd) {
        UpdatePsdRequest request = new UpdatePsdRequest();
        request.newPassword = newPsd;
        request.oldPassword = oldPsd;

        // The request also carries the current user's id and a device UUID from UserUtils
        // alongside both passwords.
        request.userInfoId = UserUtils.getUserId();
        request.uuid = UserUtils.getUUID(this);
        RequestUtil.request(request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(final BaseBean bean) {
                // Both callbacks post their work through runOnUiThread before closing the dialog,
                // showing toasts or finishing.
                ChangePsdActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.closeProgressDialog();
                        // Only a response code of "200" counts as success; a null bean falls to
                        // the failure toast with an empty description.
                        if(bean!=null&&bean.procRespCode.equals("200")){
                            PromptUtil.showToast(ChangePsdActivity.this,"修改成功");
                            finish();
                        }else{
                            PromptUtil.showToast(ChangePsdActivity.this,"修改失败"+(bean!=null?bean.procRespDesc:""));
                        }
                    }
                });

            }

            @Override
            public void onErrorData(final ErrorResponse errorResponse) {
                ChangePsdActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.closeProgressDialog();
                        PromptUtil.showToast(ChangePsdActivity.this, "修改失败" + errorResponse.msg);
                    }
                });


            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message shows. For
     * example, old "abc", new "abc", repeat "abc" passes the empty and match checks, fails the
     * same-as-old check, clears both new-password fields and returns false.
     */
    private boolean InputOK(String odlPsd, String newPsd, String newPsdCon) {
        if (TextUtils.isEmpty(odlPsd)) {
            PromptUtil.showToast(this, "请输入旧密码");
            return false;
        }
        if (TextUtils.isEmpty(newPsd)) {
            PromptUtil.showToast(this, "请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(newPsdCon)) {
            PromptUtil.showToast(this, "请再次输入密码");
            return false;
        }
        if (!newPsd.equals(newPsdCon)) {
            // A mismatch between the two new entries is shown as a dialog, not a toast, and leaves
            // the fields as typed.
            PromptUtil.showDialog(this, "新设定的密码不一致，请重新设定！");
            return false;
        }else if(odlPsd.equals(newPsd)){
            PromptUtil.showToast(this,"新密码不可与旧密码一致");
            et_psd.setText("");
            et_psd_con.setText("");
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
}

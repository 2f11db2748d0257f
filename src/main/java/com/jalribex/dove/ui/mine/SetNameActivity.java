/*
 * Edits the remark name shown for one friend. The friend's id and current name arrive as the
 * "userId" and "userName" extras, and the name is prefilled. Saving sends an
 * EditFriendNameRequest; when the server answers code "200", the activity returns RESULT_OK with
 * the new name under "markName" and finishes.
 */
package com.jalribex.dove.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenmedex.network.request.user.EditFriendNameRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.RequestUtil;

/**
 *  修改好友的备注
 */
public class SetNameActivity extends BaseActivity {

    private EditText et_name;
    private String mUserId;
    private String userName;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_change_name);
        setTitle("修改备注");
        findViewById(R.id.ibBack).setOnClickListener(this);
        findViewById(R.id.tvSave).setOnClickListener(this);
        mUserId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        et_name = (EditText)findViewById(R.id.et_name);
        et_name.setText(userName);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ibBack:
                // 结束前设置后退一级
                setResult(1);
                finish();
                break;
            case R.id.tvSave:  // 修改备注名
                // Whitespace-only input counts as empty here, but the request and the returned
                // extra use the untrimmed text, so " Tom " is sent with its spaces.
                if (!TextUtils.isEmpty(et_name.getText().toString().trim())){
                    ChangeName();
                }else {
                    PromptUtil.showToast(this, "请输入备注名");
                }
                break;
        }
    }



    // 修改备注名
    private void ChangeName() {
        // The progress dialog opened here is closed in both callbacks: before the toast on
        // success, after it on error.
        PromptUtil.createDialog(SetNameActivity.this).show();
       EditFriendNameRequest request=new EditFriendNameRequest();
       request.userFriendId=mUserId;
       request.remark=et_name.getText().toString();

       RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
           @Override
           public void onReceivedData(BaseBean baseBean) {
               PromptUtil.closeProgressDialog();
               // Any reply other than code "200", including a null body, keeps the screen open
               // with a failure toast so the user can try again.
               if (baseBean!=null&&baseBean.procRespCode.equals("200")){
                   PromptUtil.showToast(SetNameActivity.this,"修改成功");
                   Intent intent=new Intent();
                   intent.putExtra("markName",et_name.getText().toString());
                   setResult(RESULT_OK,intent);
                   finish();
               }else {
                   PromptUtil.showToast(SetNameActivity.this,"修改失败");
               }
           }

           @Override
           public void onErrorData(ErrorResponse errorResponse) {
               PromptUtil.showToast(SetNameActivity.this,"修改失败");
               PromptUtil.closeProgressDialog();
           }
       });

    }
}

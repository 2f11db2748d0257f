/*
 * Lets the user add a comment of at most 100 characters to a DoveInfo passed in the launching
 * intent and post it to the dove group. The caller must put that DoveInfo under the "doveInfo"
 * extra, because initViews reads it without a null check. Its image, presentation and title fill
 * the preview. The share button sends an H5ShareToDoveGroupRequest built from the typed text and
 * DoveInfo fields. A 200 reply closes the screen, while any other reply or an error shows a toast
 * with the server's message and keeps the screen open. Back and the left button both finish with
 * RESULT_CANCELED.
 */
package com.jalribex.dove.ui.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.request.dovegroup.H5ShareToDoveGroupRequest;
import com.fenmedex.network.request.dovegroup.ShareQiuGouToDoveGroupRequest;
import com.fenmedex.network.request.dovegroup.ShareToDoveGroupRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.widget.dialog.PromptUtil;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

public class ShareActivity extends BaseActivity {
    private EditText etShare;
    private ImageView ivImage;
    private TextView tvTitle, tvName;
    /**
     * Character limit enforced by the text watcher and quoted in its toast.
     */
    private static final int MAX_WORD = 100;
    private String id;
    /**
     * Set once in initViews from the intent; every share method reads its fields.
     */
    private DoveInfo doveInfo;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_share);
        findViewById(R.id.btn_left_iv).setOnClickListener(this);
        findViewById(R.id.btn_right_tv).setOnClickListener(this);
        etShare = findViewById(R.id.et_share);
        ivImage = findViewById(R.id.iv_img);
        tvTitle = findViewById(R.id.tvTitle);
        tvName = findViewById(R.id.tvSource);
        setTitle("分享至鸽友圈");
        setRightText("分享");
        setRightTextVisible();
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        // Throws if the launching intent has no "doveInfo" extra, since getPresentation is called
        // on the result right away.
        doveInfo = (DoveInfo) intent.getSerializableExtra("doveInfo");
        String content = doveInfo.getPresentation();
        String title = doveInfo.getTitle();
        String url = doveInfo.getHomeImage();

        Glide.with(this).load(url).into(ivImage);
        tvTitle.setText(content);
        tvName.setText(title);

        // 限制输入不超过 MAX_WORD 个字
        etShare.addTextChangedListener(new TextWatcher() {
            // Keeps the latest text from onTextChanged so afterTextChanged can check its length.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int selectionStart = etShare.getSelectionStart();
                int selectionEnd = etShare.getSelectionEnd();
                if (temp.length() > MAX_WORD) {
                    // Removes the character just before the cursor. Typing a 101st character at
                    // the end leaves the cursor at 101, so delete(100, 101) brings the text back
                    // to 100.
                    s.delete(selectionStart - 1, selectionEnd);
                    // setText runs the watcher again, but the text is now 100 long, so the length
                    // check fails and the recursion stops.
                    etShare.setText(s);

                    // Moves the cursor to the end, because setText would otherwise reset its
                    // position.
                    etShare.setSelection(etShare.getText().toString().length());
                    PromptUtil.showToast(ShareActivity.this, "不能多于100字");
                }
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left_iv:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_right_tv:
                String content = etShare.getText().toString().trim();
                // The share button always takes the H5 share path.
                shareH5ToDoveGroup();
                break;
        }
    }

    private void shareToDoveGroup() {
        PromptUtil.createDialog(this).show();

        // Links the post to the dove by its numeric id turned into a string, with the typed text
        // as the caption.
        ShareToDoveGroupRequest request = new ShareToDoveGroupRequest();
        request.address = "";
        request.content = etShare.getText().toString();
        request.doveInfoId = doveInfo.getId()+"";
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(ShareActivity.this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean responseJson) {
                // procRespCode "200" is the only success code; any other code shows procRespDesc
                // and keeps the screen open so the user can retry.
                if (responseJson != null && responseJson.procRespCode.equals("200")) {
                    PromptUtil.showToast(ShareActivity.this, "分享成功");
                    finish();
                } else {
                    PromptUtil.showToast(ShareActivity.this, "分享失败，" + responseJson.procRespDesc);
                }
                // Runs on both success and failure so the dialog from createDialog is always
                // closed.
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(ShareActivity.this, "分享失败，" + errorResponse.msg);
                PromptUtil.closeProgressDialog();
            }
        });
    }

    private void shareH5ToDoveGroup() {
        PromptUtil.createDialog(this).show();

        H5ShareToDoveGroupRequest request = new H5ShareToDoveGroupRequest();
        request.address = "";
        request.content = etShare.getText().toString();
        // The share type and doveShareId from DoveInfo tell the server which kind of item is
        // shared and which one.
        request.doveGroupType = doveInfo.getShareType() + "";
        request.userInfoId = UserUtils.getUserId();
        request.h5ShareId = doveInfo.getDoveShareId();
        // The preview fields sent here are presentation as expendData and homeImage, the same
        // values shown in the preview.
        request.expendData = doveInfo.getPresentation();
        request.userInfoId = UserUtils.getUserId();
        request.homeImage = doveInfo.getHomeImage();
        RequestUtil.request(ShareActivity.this,request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean responseJson) {
                if (responseJson != null && responseJson.procRespCode.equals("200")) {
                    PromptUtil.showToast(ShareActivity.this, "分享成功");
                    finish();
                } else {
                    PromptUtil.showToast(ShareActivity.this, "分享失败，" + responseJson.procRespDesc);
                }
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(ShareActivity.this, "分享失败，" + errorResponse.msg);
                PromptUtil.closeProgressDialog();
            }
        });
    }


    private void shareQiuGouToDoveGroup() {
        PromptUtil.createDialog(this).show();

        ShareQiuGouToDoveGroupRequest shareToDoveGroupRequest = new  ShareQiuGouToDoveGroupRequest();
        shareToDoveGroupRequest.address = "";
        // For a purchase request, doveShareId is the purchase id and the typed text goes in
        // dovePurchaseContent, while content carries the DoveInfo presentation.
        shareToDoveGroupRequest.dovePurchaseId = doveInfo.getDoveShareId();
        shareToDoveGroupRequest.dovePurchaseContent = etShare.getText().toString();
        shareToDoveGroupRequest.content = doveInfo.getPresentation();
        shareToDoveGroupRequest.homeImage = doveInfo.getHomeImage();
        shareToDoveGroupRequest.userInfoId = UserUtils.getUserId();
        RequestUtil.request(ShareActivity.this, shareToDoveGroupRequest, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean responseJson) {
                if (responseJson != null && responseJson.procRespCode.equals("200")) {
                    PromptUtil.showToast(ShareActivity.this, "分享成功");
                    finish();
                } else {
                    PromptUtil.showToast(ShareActivity.this, "分享失败，" + responseJson.procRespDesc);
                }
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(ShareActivity.this, "分享失败，" + errorResponse.msg);
                PromptUtil.closeProgressDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Marks the share as cancelled so the caller can tell it apart from a successful post.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }
}

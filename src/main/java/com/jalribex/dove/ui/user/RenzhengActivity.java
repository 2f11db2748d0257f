/*
 * Collects a user's name and ID-card number plus up to three card photos, uploads each picked
 * photo, and sends an authentication request carrying the uploaded front and back keys. Tapping a
 * card image stores its slot in curImage and opens the gallery through TakePhoto. takeSuccess then
 * shows the image, marks the slot as filled and starts its upload. The upload callbacks read
 * curImage again to choose which key field to set or which flag to clear. Submit checks the text
 * fields and slots 1 and 2, sends the request and keeps the button locked until a reply arrives.
 */
package com.jalribex.dove.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.request.user.UserAuthenticationRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.StatusBarUtil;
import com.fenmedex.widget.utils.UploadTask;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

import java.io.File;
import java.util.Date;

/**
 * Extends TakePhotoActivity and registers itself as the take-result, permission-invoke and click
 * listener, so the photo, permission and click callbacks below all arrive on this one instance.
 */
public class RenzhengActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener, View.OnClickListener {

    /**
     * Holds the TakePhoto call that was paused waiting for a permission; set in invoke and handed
     * back in onRequestPermissionsResult.
     */
    InvokeParam invokeParam;
    /**
     * 拍照
     */
    private static final int PHOTO_CARMERA = 1;
    /**
     * 相册
     */
    private static final int PHOTO_PICK = 2;
    /**
     * 剪切
     */
    private static final int PHOTO_CUT = 3;

    private ImageView iv_card_1;
    private ImageView iv_card_2;
    private ImageView iv_card_3;
    private Button btn_renzheng;
    /**
     * Slot (1, 2 or 3) of the card image most recently tapped; it is read again when the picked
     * image returns and when its upload finishes, so its value at callback time decides which slot
     * is updated.
     */
    private int curImage;
    /**
     * Set as soon as a picked image is shown in its slot and cleared if that image's upload fails;
     * submit requires the first two.
     */
    private boolean hasImage1, hasImage2, hasImage3;
    private EditText et_name;
    private EditText et_card;
    /**
     * Object keys returned by the upload for slots 1, 2 and 3; only the first two are placed in
     * the request as frontImage and backImage.
     */
    private String frontImage;
    private String backImage;
    private String legal;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_renheng);
        StatusBarUtil.setHalfTransparent(this);
        initView();
    }

    /**
     * Binds the views, sets the title text and registers this activity as the click listener for
     * back, submit and the three card images.
     */
    private void initView() {
        iv_card_1 = (ImageView) findViewById(R.id.iv_card_1);
        iv_card_2 = (ImageView) findViewById(R.id.iv_card_2);
        iv_card_3 = (ImageView) findViewById(R.id.iv_card_3);
        et_name = (EditText) findViewById(R.id.et_name);
        et_card = (EditText) findViewById(R.id.et_card);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("实名认证");
        btn_renzheng = (Button) findViewById(R.id.btn_renzheng);
        findViewById(R.id.ll_back).setOnClickListener(this);

        btn_renzheng.setOnClickListener(this);
        iv_card_1.setOnClickListener(this);
        iv_card_2.setOnClickListener(this);
        iv_card_3.setOnClickListener(this);
    }

    /**
     * Checks name first, then card number, so with both empty only the name prompt appears;
     * callers pass trimmed text, so whitespace-only input counts as empty.
     */
    private boolean InputOk(String trim, String trim1) {
        if (TextUtils.isEmpty(trim)) {
            PromptUtil.showToast(this, "请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(trim1)) {
            PromptUtil.showToast(this, "请输入身份证号");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Checks run in order: text fields, then front image, then back image; the first failure
        // shows its toast and stops. Slot 3 is not checked.
        if (id == R.id.btn_renzheng) {
            String trim = et_name.getText().toString().trim();
            String trim1 = et_card.getText().toString().trim();
            if (InputOk(trim, trim1)) {
                if (!hasImage1) {
                    PromptUtil.showToast(this, "请上传身份证正面照");
                } else if (!hasImage2) {
                    PromptUtil.showToast(this, "请上传身份证反面照");
                } else {
                    Renzheng();
                    // Disabled once the request is sent so repeated taps cannot submit twice. It is
                    // enabled again after an error or a non-success response.
                    btn_renzheng.setEnabled(false);
                    btn_renzheng.setClickable(false);
                }
            }
        } else if (id == R.id.ll_back) {
            finish();
        } else {
            // Each card tap records its slot before opening the gallery so takeSuccess knows which
            // ImageView and flag to update.
            switch (id) {
                case R.id.iv_card_1: {
                    curImage = 1;
                    getTakePhoto().onPickFromGallery();
                }
                break;
                case R.id.iv_card_2: {
                    curImage = 2;
                    getTakePhoto().onPickFromGallery();
                }
                break;
                case R.id.iv_card_3: {
                    curImage = 3;
                    getTakePhoto().onPickFromGallery();
                }
                break;
            }
        }
    }

    /**
     * Builds the request from the stored object keys, the trimmed text fields and the current user
     * id, then sends it through RequestUtil.
     */
    protected void Renzheng() {
        UserAuthenticationRequest request = new UserAuthenticationRequest();
        request.backImage = backImage;
        request.frontImage = frontImage;
        request.cardId = et_card.getText().toString().trim();
        request.cardName = et_name.getText().toString().trim();
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean baseBean) {
                // runOnUiThread posts the reply handling to the main thread, where the dialog,
                // toast and button must be touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs a non-null body whose procRespCode is exactly "200"; its
                        // dialog button finishes the activity. Any other outcome re-enables
                        // submit, and a non-null body also shows its procRespDesc.
                        if (baseBean != null && baseBean.procRespCode.equals("200")) {
                            PromptUtil.showDialog(RenzhengActivity.this, "已提交认证，将在2个工作日内完成审核", new DialogClickListener() {
                                @Override
                                public void onClick(int v) {
                                    finish();
                                }
                            });
                        } else {
                            if (baseBean != null) {
                                PromptUtil.showToast(RenzhengActivity.this, baseBean.procRespDesc);
                            }
                            btn_renzheng.setEnabled(true);
                            btn_renzheng.setClickable(true);
                        }
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PromptUtil.showToast(RenzhengActivity.this, errorResponse.msg);
                        btn_renzheng.setEnabled(true);
                        btn_renzheng.setClickable(true);
                    }
                });
            }
        });
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        LogUtil.i(result.getImage().getPath());
        switch (curImage) {
            case 1:
                Glide.with(this).load(new File(result.getImage().getPath())).into(iv_card_1);
                hasImage1 = true;
                break;
            case 2:
                Glide.with(this).load(new File(result.getImage().getPath())).into(iv_card_2);
                hasImage2 = true;
                break;
            case 3:
                Glide.with(this).load(new File(result.getImage().getPath())).into(iv_card_3);
                hasImage3 = true;
                break;
        }

        //开始上传图片
        UpLoadImage(result.getImage().getPath());
    }

    /**
     * Uploads the file under the "t_user/" prefix with the current epoch time in milliseconds as
     * the name argument; success stores the returned object key for the slot in curImage, failure
     * clears that slot's flag so submit asks for the image again.
     */
    private void UpLoadImage(String path) {
        UploadTask uploadTask = new UploadTask(this);
        uploadTask.UploadImage("t_user/",
                new Date().getTime() + "", path, new UploadTask.OnUploadCallBack() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        PromptUtil.closeProgressDialog();
                        LogUtil.i(request.getObjectKey());
                        switch (curImage) {
                            case 1:
                                frontImage = request.getObjectKey();
                                break;
                            case 2:
                                backImage = request.getObjectKey();
                                break;
                            case 3:
                                legal = request.getObjectKey();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        PromptUtil.closeProgressDialog();
                        switch (curImage) {
                            case 1:
                                hasImage1 = false;
                                break;
                            case 2:
                                hasImage2 = false;
                                break;
                            case 3:
                                hasImage3 = false;
                                break;
                        }
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}

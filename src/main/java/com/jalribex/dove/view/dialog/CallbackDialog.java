/*
 * Bottom sheet dialog for entering a text reason and attaching one image, which it then uploads
 * and reports to a listener. init inflates the layout, binds the view fields through the generated
 * binder, and sends clicks on the commit button and the image view to onClick. A tap on the image
 * view is passed to OnImageAddClickListener, and the chosen path comes back through
 * setSelectedImage, which stores and previews it. On commit, both the text and an image are
 * required. The image is uploaded through UploadTask, and on success a type 1 dialog gives the
 * text and the uploaded object key to CallbackListener.
 */
package com.jalribex.dove.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.UploadTask;
import com.bumptech.glide.Glide;
import com.jalribex.dove.R;
import com.jalribex.dove.utils.CommonUtils;

public class CallbackDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the text from etContent and the uploaded image's object key when the dialog was
     * built with type 1.
     */
    public interface CallbackListener {
        void onCommit(String content, String image);
    }

    private CallbackListener mListener;

    public void setListener(CallbackListener listener) {
        this.mListener = listener;
    }

    /**
     * A value of 1 sends the upload result to mListener. Any other value, including the default 0
     * from the one-argument constructor, goes to commit instead.
     */
    int mType = 0;
    EditText etContent;
    ImageView ivImage;
    Button btCommit;

    public CallbackDialog(Context ctx) {
        super(ctx, R.style.style_trans_dialog);
        this.context = ctx;
        init(ctx);
    }

    public CallbackDialog(Context ctx, int type) {
        super(ctx, R.style.style_trans_dialog);
        this.context = ctx;
        this.mType = type;
        init(ctx);
    }


    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_callback, null);
        // Binding has to happen before any click can reach onClick, because onClick reads
        // etContent and the image path shown in ivImage.
        ButterKnife.bind(this, view);
        setContentView(view);
        Window window = getWindow();
        window.setWindowAnimations(R.style.window_anim_upin_downout);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window fills the screen width, is as tall as its content, is anchored to the bottom,
        // and uses the up-in/down-out animation.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        findViewById(R.id.bt_commit).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
    }


    private String skillId;
    private Context context;
    private String imagePath;

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    /**
     * A null or empty path is ignored and any earlier choice is kept. Otherwise the path is stored
     * for the upload and loaded into ivImage with Glide.
     */
    public void setSelectedImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        this.imagePath = path;
        Glide.with(context).load(path).into(ivImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // The checks run in order, so an empty reason shows its toast and returns before
                // the image check. The user sees one prompt at a time.
                String content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    PromptUtil.showToast(context, "请输入举报理由");
                    return;
                }

                if (TextUtils.isEmpty(imagePath)) {
                    PromptUtil.showToast(context, "请选择举报证据相关图片");
                    return;
                }

                CommonUtils.hide(context, etContent);

                PromptUtil.createDialog(context).show();

                if (TextUtils.isEmpty(imagePath)) {
                    if (mType == 1) {
                        mListener.onCommit(etContent.getText().toString(), "");
                    } else {
                        commit(null, content);
                    }

                } else {
                    // The UploadTask is created on the first commit and reused for later commits
                    // from this dialog.
                    if (uploadTask == null) {
                        uploadTask = new UploadTask(context);
                    }
                    uploadCommit(imagePath, content);
                }

                break;

            case R.id.iv_add:
                onImageAddClickListener.onImageAddClick();

                break;

        }
    }

    /**
     * Created on the first commit and kept so later uploads from this dialog reuse it.
     */
    private UploadTask uploadTask;

    private void uploadCommit(String imagePath, final String content) {
        PromptUtil.createDialog(context).show();

        // The path is split at its last "/". For "/sdcard/DCIM/a.jpg", the directory is
        // "/sdcard/DCIM", fileName is "a.jpg", and the local path passed on is rebuilt as
        // "/sdcard/DCIM/a.jpg". The path must therefore contain a "/".
        String VideoUrlLocalDir = imagePath.substring(0, imagePath.lastIndexOf("/"));
        final String fileName = imagePath.substring(
                imagePath.lastIndexOf("/") + 1, imagePath.length());
        // The file is uploaded under the "t_skill/" prefix with its own file name. On success, the
        // request carries the object key that is reported.
        uploadTask.UploadImage("t_skill/", fileName, VideoUrlLocalDir + "/" + fileName, new UploadTask.OnUploadCallBack() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The text is read again from etContent instead of using the captured content, so
                // it includes any edits made while the upload ran.
                if (mType == 1) {
                    mListener.onCommit(etContent.getText().toString(), request.getObjectKey());
                } else {
                    commit(request.getObjectKey(), content);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // UploadTask has said the upload failed. This dialog stays open with what was
                // typed and picked, so the user can commit again.
                PromptUtil.closeProgressDialog();
            }
        });

    }

    private void commit(String imageUrl, String content) {


    }


    /**
     * Called when the image view is tapped. The picked image path is expected back through
     * setSelectedImage.
     */
    private OnImageAddClickListener onImageAddClickListener;

    public OnImageAddClickListener getOnImageAddClickListener() {
        return onImageAddClickListener;
    }

    public void setOnImageAddClickListener(OnImageAddClickListener onImageAddClickListener) {
        this.onImageAddClickListener = onImageAddClickListener;
    }

    public interface OnImageAddClickListener {
        void onImageAddClick();
    }
}

/*
 * Shows one booking's detail and lets the user file an appeal on it, with a chosen kind, a written
 * reason and up to three photos. onCreate reads the Reserve from the intent, fills the views and
 * may preset the int field type from the detail's status. type starts at 0, meaning nothing is
 * chosen yet. It changes only through that preset or through the choice dialog, and submit refuses
 * to proceed while it is 0. Photos chosen through TakePhoto are appended to the images list, which
 * the grid adapter shares. Submitting shows a progress dialog, uploads those images through
 * UploadTask when there are any, and then closes the dialog in shenSu.
 */
package com.jalribex.dove.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.entity.ImageUploadResModel;
import com.fenmedex.network.entity.Reserve;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.widget.dialog.MyDialog;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.UploadTask;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jalribex.dove.R;
import com.jalribex.dove.application.AppManager;
import com.jalribex.dove.ui.adapter.ChooseImageThreeGridViewAdapter;
import com.jalribex.dove.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ShensuHunterActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener,
        InvokeListener {

    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_tui)
    TextView tvTui;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.et_reason)
    EditText etReason;
    @Bind(R.id.gv_pinzheng)
    GridView gvPinzheng;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Holds local file paths of chosen photos; the same list instance is given to mAdapter, so
     * changes here show after notifyDataSetChanged.
     */
    private ArrayList<String> images = new ArrayList<>();
    ChooseImageThreeGridViewAdapter mAdapter;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_delivery)
    LinearLayout llDeliery;
    @Bind(R.id.ll_return)
    LinearLayout llReturn;
    @Bind(R.id.ll_tui)
    LinearLayout llTui;

    MyDialog dialog;

    private MyAlertDialog alertDialog;

    Reserve reserve;

    /**
     * Appeal kind; 0 means unchosen, and 8, 26 and 31 are the values this class assigns.
     */
    private int type;


    Intent intent;
    /**
     * Kept when a permission check answers WAIT, so onRequestPermissionsResult can resume the
     * pending TakePhoto call.
     */
    InvokeParam invokeParam;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_shensu_hunter);
        ButterKnife.bind(this);

        // Precondition: the intent must carry a Reserve under "reserve"; its getDetail() is
        // dereferenced without checks below.
        reserve = (Reserve) getIntent().getSerializableExtra("reserve");

        tvTitle.setText("申诉详情");


        // The adapter gets the grid, a limit of 3 and the shared images list.
        mAdapter = new ChooseImageThreeGridViewAdapter(ShensuHunterActivity.this, images, gvPinzheng, 3, true);
        gvPinzheng.setAdapter(mAdapter);
        gvPinzheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the slot just past the last image picks more photos, up to 3 in all.
                // For example, with 2 images, tapping position 2 requests 3 - 2 = 1 more. Any
                // other tap opens the pager on that image, using request code 6.
                if (images.size() == position) {
                    getTakePhoto().onPickMultiple(3 - images.size());
                } else {
                    Intent intent = new Intent(ShensuHunterActivity.this, ViewPagerActivity.class);
                    intent.putExtra("images_array", images);
                    intent.putExtra("type", 1);
                    intent.putExtra("currIndex", position);
                    startActivityForResult(intent, 6);
                    ShensuHunterActivity.this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            }
        });

        tvName.setText(reserve.getDetail().getTitle());
        tvContent.setText(reserve.getDetail().getContent());
        tvTotal.setText(reserve.getDetail().getTotalPrice() + "");
        tvMoney.setText(reserve.getDetail().getTotalPrice() + "");
        Glide.with(this).load(reserve.getDetail().getImage()).into(ivImage);


        // Status 23 shows the delivery block and fixes type to 31. Status 12 or 30 shows the
        // return block, and type is fixed to 26 only when ranking is 1. Any other case leaves type
        // at 0, so the user must choose.
        if (reserve.getDetail().getStatus() == 23) {
            llDeliery.setVisibility(View.VISIBLE);
            type = 31;
        } else if (reserve.getDetail().getStatus() == 12||reserve.getDetail().getStatus() == 30) {
            llReturn.setVisibility(View.VISIBLE);
            if (reserve.getDetail().ranking == 1) {
                // This runs after ButterKnife set a click listener on llTui, which made it
                // clickable, so it disables the chooser once the kind is fixed.
                llTui.setClickable(false);
                tvTui.setText("申诉换货");
                type = 26;

            }
        }
    }


    @OnClick({R.id.btn_back, R.id.btn_submit,R.id.ll_tui})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_tui:
                showReturnDialog();
                break;
            case R.id.btn_submit:
                // Validation order: an unchosen type first prompts and opens the chooser, then a
                // blank reason after trimming blocks the submit. Type 8 needs one more
                // confirmation before SubmitShenSu runs.
                if (type == 0) {
                    PromptUtil.showToast(this, "请选择申诉退货或退货退款");
                    showReturnDialog();
                    return;
                }else if (TextUtils.isEmpty(etReason.getText().toString().trim())){
                    PromptUtil.showToast(this, "请输入申诉说明");
                    return;
                }
                if (type==8) {
                    showConfirmReturnDialog();
                }else {
                    SubmitShenSu();
                }

                break;
        }
    }

    /**
     * The dialog is built once and cached. Each option dismisses it and clears the field, so the
     * next call inflates a fresh one.
     */
    private void showReturnDialog() {
        if (dialog == null) {
            dialog = new MyDialog(this);
            View view1 = LayoutInflater.from(this).inflate(R.layout.layout_tuihuo_hunter, null);
            dialog.addContentView(view1).setDialogGravity(Gravity.CENTER).setDialogSize(WRAP_CONTENT, WRAP_CONTENT).show();
            TextView tv_tuihuo = (TextView) view1.findViewById(R.id.tv_tuihuo);
            TextView tv_huanhuo = (TextView) view1.findViewById(R.id.tv_huanhuo);

            tv_tuihuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dialog = null;
                    tvTui.setText("退货退款");
                    type = 8;
                    // Type 8 shows half the total price; for example, a total of 99 displays 49.5.
                    // The other option restores the full total.
                    tvMoney.setText(reserve.getDetail().getTotalPrice()/2.0+"");
                }
            });
            tv_huanhuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dialog = null;
                    tvTui.setText("申诉换货");
                    type = 26;
                    tvMoney.setText(reserve.getDetail().getTotalPrice()+"");
                }
            });
        }
        dialog.show();
    }

    /**
     * Cached after first use; confirming dismisses it and then submits.
     */
    private void showConfirmReturnDialog(){

        if (alertDialog == null) {
            alertDialog = new MyAlertDialog(this);
            alertDialog.setMessage("根据商家限定，如退款，要收取50%的服务费（此费用由商家收取）", 16, R.color.black, Gravity.CENTER);
            alertDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    SubmitShenSu();
                }
            });
        }
        alertDialog.show();

    }

    private void shenSu(){
        PromptUtil.closeProgressDialog();
    }


    UploadTask uploadVedioTask;
    ImageUploadResModel imageUploadResModel;
    /**
     * The progress dialog opens first. With photos, one lazily created UploadTask uploads them
     * all, and on success the returned list is kept in imageUploadResModel before shenSu closes
     * the dialog. With no photos, shenSu runs at once.
     */
    private void SubmitShenSu() {
        PromptUtil.createDialog(this).show();
        if (images.size() > 0) {
            if (uploadVedioTask == null) {
                uploadVedioTask = new UploadTask(this);
            }
            uploadVedioTask.UploadImages(images, new UploadTask.OnUploadImagesCallBack() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUoloaded) {
                    imageUploadResModel = new ImageUploadResModel();
                    imageUploadResModel.setImages(imagesUoloaded);
                    shenSu();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                }
            });
        } else {
            shenSu();
        }
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(ShensuHunterActivity.this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult tResult) {
        // Every returned image path is appended, even when earlier picks already filled some
        // slots; the grid's pick limit comes from 3 - images.size().
        LogUtil.i(tResult.getImages().size() + "张图片");
        for (TImage tImage : tResult.getImages()) {
            images.add(tImage.getPath());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void takeFail(TResult tResult, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * Converts the system result into a TPermissionType and hands it, with the saved invokeParam,
     * back to TakePhoto to continue or abandon the pending pick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(ShensuHunterActivity.this, type, invokeParam, this);
    }
}

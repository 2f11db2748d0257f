/*
 * Ships an order passed in the "entity" extra, either by logistics company or by passenger
 * transport. onCreate fills the views and sets the starting mode, and a RadioGroup listener
 * switches the visible inputs on later changes. The company comes back from
 * WuLiuCompanyListActivity through onActivityResult and is kept in entity. The send tap checks the
 * inputs for the current mode. If a video was picked, it is uploaded first and its object key
 * kept. Send then posts the request and finishes on a "200" reply.
 */
package com.jalribex.dove.ui.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.entity.ExpressEntity;
import com.fenmedex.network.entity.LogisticsEntity;
import com.fenmedex.network.request.order.SendOrderRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.utils.util.BitmapUtil;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.UploadTask;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TResult;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.publish.WuLiuCompanyListActivity;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

/**
 * 描述:发货界面
 */
public class Send2BuyerActivity extends BaseActivity {
    Button btnBack;
    ImageView ivImage;
    TextView tvName;
    TextView tvContent;
    EditText etExpressNum;
    EditText startStationEt;
    EditText endStationEt;
    TextView etExpressCompany;
    TextView expressTypeTv;
    Button btnSend;
    RadioButton expressBtn;
    RadioButton passengerBtn;
    LinearLayout stationLayout;
    LinearLayout expressLayout;
    RadioGroup checkBox;
    /**
     * The order to ship; it supplies the image, title, content, starting mode and orderNo.
     */
    ExpressEntity reserve;
    /**
     * The company picked in the list screen; Send reads its name and code in express mode.
     */
    LogisticsEntity entity;
    String videoUrlLocal;
    /**
     * Object key from a finished upload; set only by onSuccess and read by Send.
     */
    String videoUrlLocalKey;
    int type = 0;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_send2_buyer);
        setTitle("发货");
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the view fields used below; they are null before this call.
        ButterKnife.bind(this);
        reserve = (ExpressEntity) getIntent().getSerializableExtra("entity");
        Glide.with(this).load(reserve.getImage()).into(ivImage);
        tvName.setText(reserve.getTitle());
        tvContent.setText(reserve.getContent());

        // An expressType of 0 starts in express mode, and any other value starts in passenger
        // mode. setChecked runs before the listener below is attached, so the listener does not
        // fire. That is why the layout, label and hint are set here by hand.
        if (reserve.getExpressType() == 0) {
            expressBtn.setChecked(true);
            stationLayout.setVisibility(View.GONE);
            expressLayout.setVisibility(View.VISIBLE);
            expressTypeTv.setText("物流单号：");
            etExpressNum.setHint("请输入物流单的编号");
        } else {
            passengerBtn.setChecked(true);

            stationLayout.setVisibility(View.VISIBLE);
            expressLayout.setVisibility(View.GONE);
            expressTypeTv.setText("客运单号：");
            etExpressNum.setHint("请输入托运单号(选填)");
        }

        // On later changes, express_btn shows the express inputs; any other checked id shows the
        // station inputs.
        checkBox.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.express_btn:
                        stationLayout.setVisibility(View.GONE);
                        expressLayout.setVisibility(View.VISIBLE);
                        expressTypeTv.setText("物流单号：");
                        etExpressNum.setHint("请输入物流单的编号");
                        break;
                    default:
                        stationLayout.setVisibility(View.VISIBLE);
                        expressLayout.setVisibility(View.GONE);
                        expressTypeTv.setText("客运单号：");
                        etExpressNum.setHint("请输入托运单号（选填）");
                        break;
                }
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // A non-empty path is what makes the send flow upload a video first.
        videoUrlLocal = result.getImage().getPath();
        // imgVideoImg is not a bound field, so it is looked up on each pick.
        ImageView imgVideoImg = (ImageView) findViewById(R.id.imgVideoImg);
        Bitmap videoThumb = BitmapUtil.getVideoThumb(videoUrlLocal);
        imgVideoImg.setImageBitmap(videoThumb);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.addVideo_tv:
                getTakePhoto().onPickVideo();
                break;
            case R.id.btn_send:
                //这里需要判断是物流还是托运
                if (expressBtn.isChecked()) {
                    //物流
                    if (TextUtils.isEmpty(etExpressCompany.getText().toString().trim())) {
                        PromptUtil.showToast(this, "请选择物流公司");
                        return;
                    }

                    if (TextUtils.isEmpty(etExpressNum.getText().toString().trim())) {
                        PromptUtil.showToast(this, "请输入物流单号");
                        return;
                    }

                } else {
                    //托运
                    if (TextUtils.isEmpty(startStationEt.getText().toString().trim())) {
                        PromptUtil.showToast(this, "请输入出发站");
                        return;
                    }

                    if (TextUtils.isEmpty(endStationEt.getText().toString().trim())) {
                        PromptUtil.showToast(this, "请输入到达站");
                        return;
                    }

                    if (TextUtils.isEmpty(videoUrlLocal)) {
                        PromptUtil.showToast(this, "请上传发货视频");
                        return;
                    }
                }

                // Passenger mode only gets here with a video, so Send runs without an upload only
                // in express mode with no video.
                if (TextUtils.isEmpty(videoUrlLocal)) {
                    Send();
                } else {

                    new UploadTask(Send2BuyerActivity.this, true).UploadVideo(videoUrlLocal, new UploadTask.OnUploadListener() {
                        @Override
                        public void onProgress(float progress) {

                        }

                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            // The key is stored before Send runs, because Send copies it into
                            // sippingVideo.
                            videoUrlLocalKey = request.getObjectKey();

                            Send();
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                        }
                    });
                }
                break;

            case R.id.et_express_company:
                // Request code 1 is the only code onActivityResult accepts.
                Intent intent = new Intent(this, WuLiuCompanyListActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the shown company and entity as they
        // were.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                LogisticsEntity entity = (LogisticsEntity) data.getSerializableExtra("logistics");
                // Kept for Send, which reads the company name and code from it.
                this.entity = entity;
                if (entity != null)
                    etExpressCompany.setText(entity.logisticsCompany);
            }
        }
    }


    /**
     * Builds the shipping request from the order, the user, the chosen mode and the inputs, then
     * posts it.
     */
    private void Send() {
        //发送
        PromptUtil.createDialog(this).show();
        SendOrderRequest request = new SendOrderRequest();
        request.userInfoId = UserUtils.getUserId();
        request.orderNo = reserve.getOrderNo();
        // Express mode sends mode "0" with the company from entity. Passenger mode sends "1" with
        // the station texts as typed, untrimmed, although the checks trimmed them.
        if (expressBtn.isChecked()) {
            request.logisticsCompany = entity.logisticsCompany;
            request.logisticsCompanyCode = entity.logisticsCompanyCode;
            request.logisticsMode = "0";
        } else {
            request.logisticsMode = "1";
            request.startSite = startStationEt.getText().toString();
            request.endSite = endStationEt.getText().toString();
        }
        // The number is sent in both modes; in passenger mode it may be empty.
        request.logisticsNo = etExpressNum.getText().toString();
        if (!TextUtils.isEmpty(videoUrlLocalKey)) {
            request.sippingVideo = videoUrlLocalKey;
        }

        RequestInterface obj = new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean object) {
                // Only the exact string "200" is success; a null reply takes the failure branch
                // with an empty reason.
                if (object != null && object.procRespCode.equals("200")) {
                    PromptUtil.showToast(Send2BuyerActivity.this, "发货成功");
                    PromptUtil.closeProgressDialog();
                    Send2BuyerActivity.this.finish();
                } else {
                    PromptUtil.showToast(Send2BuyerActivity.this, "发货失败，" + (object != null ? object.procRespDesc : ""));
                    PromptUtil.closeProgressDialog();
                }

            }

            @Override
            public void onErrorData(ErrorResponse errorType) {
                PromptUtil.showToast(Send2BuyerActivity.this, "发货失败，" + errorType.msg);
                PromptUtil.closeProgressDialog();
            }
        };

        // RequestUtil sends the request and reports back through obj with a parsed BaseBean or an
        // ErrorResponse.
        RequestUtil.request(this, request, BaseBean.class, obj);
    }
}

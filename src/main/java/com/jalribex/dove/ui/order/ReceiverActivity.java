/*
 * Confirms receipt of an order passed in the "entity" extra. Before confirming, the user can
 * attach a video. onCreate binds the views and fills them from the order, and the add-video tap
 * starts a video pick whose path takeSuccess stores and previews. The confirm button asks for
 * confirmation; on OK, a picked video is uploaded first and its object key kept, then recivedOrder
 * posts the request. A "200" reply opens the evaluation screen for the same order and finishes
 * this one.
 */
package com.jalribex.dove.ui.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.request.order.ReceiverOrderRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.order.OrderListModel;
import com.fenmedex.utils.util.BitmapUtil;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.UploadTask;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TResult;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.utils.OrderUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

/**
 * 描述:确认收货
 */
public class ReceiverActivity extends BaseActivity {
    Button btnBack;
    ImageView ivImage;
    TextView tvName;
    TextView tvContent;
    Button btnReceive;
    /**
     * The order read from the launching intent; its orderNo is what recivedOrder confirms.
     */
    OrderListModel reserve;
    String videoUrlLocal;
    /**
     * Object key of a finished upload; it stays null when no video was picked, which keeps
     * receivingVideo off the request.
     */
    String videoUrlLocalKey;
    int type = 0;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_receiver);
        setTitle("确认收货");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the view fields that the next lines read; before this call they are null.
        ButterKnife.bind(this);
        // Without an "entity" extra, reserve is null and the next line throws.
        reserve = (OrderListModel) getIntent().getSerializableExtra("entity");
        Glide.with(this).load(reserve.getHomeImage()).into(ivImage);
        tvName.setText(reserve.getTitle());
        tvContent.setText(reserve.getPresentation());
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The picked video's path is read from the result's image entry. A non-empty path makes
        // the confirm flow upload before confirming, and picking again replaces it.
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
                // The result comes back later through takeSuccess.
                getTakePhoto().onPickVideo();
                break;
            case R.id.btn_receive:
                PromptUtil.showDialog(this, "确定已收到商品吗？", new DialogClickListener() {
                    @Override
                    public void onClick(int type) {
                        // Only TYPE_OK acts. Any other choice leaves the order untouched.
                        switch (type) {
                            case PromptUtil.TYPE_OK:
                                // No video picked: confirm at once with no upload.
                                if (TextUtils.isEmpty(videoUrlLocal)) {
                                    recivedOrder();
                                } else {
                                    //视频上传
                                    new UploadTask(ReceiverActivity.this, true).UploadVideo(videoUrlLocal, new UploadTask.OnUploadListener() {
                                        @Override
                                        public void onProgress(float progress) {

                                        }

                                        @Override
                                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                            // The key goes into the field before recivedOrder
                                            // runs, because recivedOrder reads it from there.
                                            videoUrlLocalKey = request.getObjectKey();
                                            // runOnUiThread starts the request and its later
                                            // toasts on the main thread, whatever thread the
                                            // upload reports on.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recivedOrder();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                                        }
                                    });
                                }

                                break;
                        }

                    }
                });

                break;

        }
    }

    /**
     * Builds the receipt request from reserve's orderNo and the current user id, adding the video
     * key only when an upload set it.
     */
    public void recivedOrder() {
        ReceiverOrderRequest request = new ReceiverOrderRequest();
        request.orderNo = reserve.getOrderNo();
        request.userInfoId = UserUtils.getUserId();
        if (!TextUtils.isEmpty(videoUrlLocalKey)) {
            request.receivingVideo = videoUrlLocalKey;
        }
        RequestInterface obj = new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean object) {
                // Only the exact string "200" counts as success; a null reply falls to the failure
                // toast with an empty reason.
                if (object != null && object.procRespCode.equals("200")) {
                    OrderUtils.gotoPublishEva(ReceiverActivity.this,reserve);
                    finish();

                } else
                    PromptUtil.showToast(ReceiverActivity.this, "确认收货失败，" + (object != null ? object.procRespDesc : ""));
                // The progress dialog is closed after either outcome of the reply.
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onErrorData(ErrorResponse errorType) {
                PromptUtil.showToast(ReceiverActivity.this, "确认收货失败，" + errorType.msg);
                PromptUtil.closeProgressDialog();
            }
        };

        // RequestUtil sends the request and reports back through obj, with either a parsed
        // BaseBean or an ErrorResponse.
        RequestUtil.request(this, request, BaseBean.class, obj);
    }

}

/*
 * Shows the appeal thread for one order and lets the buyer or seller act on it. onCreate reads the
 * order from the "reserve" extra, binds the views and calls getDetail. getDetail fetches the
 * complaint entries for that order and the current user. A good reply is stored and drawn by
 * setView, and a failed one closes the screen. Evidence is added through addAppeal: typed text, or
 * images and a video picked with TakePhoto and uploaded by UploadTask. Each successful addition
 * reloads the list through getDetail, as do pull-to-refresh and load-more.
 */
package com.jalribex.dove.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenmedex.network.request.order.CancelOrderComplainAppendRequest;
import com.fenmedex.network.request.order.ComplainYetOrNotRequest;
import com.fenmedex.network.request.order.InterveneComplainRequest;
import com.fenmedex.network.request.order.OrderComplainAppendRequest;
import com.fenmedex.network.request.order.OrderComplainListRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.order.OrderAppealDetailResponse;
import com.fenmedex.network.response.order.OrderListModel;
import com.fenmedex.utils.util.InputMethodUtils;
import com.fenmedex.utils.util.LogUtil;
import com.fenmedex.widget.dialog.DialogClickListener;
import com.fenmedex.widget.dialog.MyDialog;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.utils.StatusBarUtil;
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
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalribex.dove.R;
import com.jalribex.dove.application.AppManager;
import com.jalribex.dove.ui.adapter.OrderAppealDetailAdapter;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 申诉详情
 */

public class OrderAppealDetailActivity extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener, View.OnClickListener {

    /**
     * These package-private fields are filled by the generated binder during ButterKnife.bind and
     * stay null before that call.
     */
    Button btnBack;
    TextView tv_title;
    ImageView ivImage;
    TextView tvName;
    TextView tv_state;
    TextView tvContent;
    TextView tvPrice;
    TextView tvDanwei2;
    TextView tvTotal;
    TextView tvType;
    TextView tvOrderNum;
    ListView lvAppeal;
    Button btnBackExpress;
    Button btnExpress;
    Button btnClear;
    Button btn_send;
    Button btn_agreen_appeal;
    Button btn_refuse_appeal;
    SmartRefreshLayout refreshLayout;
    Button btnApplyIn;
    EditText et_appeal;
    LinearLayout ll_price;
    LinearLayout llAppeal;
    Button btn_update_evidence;

    /**
     * Replaced with a new adapter on every setView call that has a non-null entry list.
     */
    OrderAppealDetailAdapter adapter;
    /**
     * Taken from the "reserve" intent extra. init and every request read its order number, so the
     * launching intent must carry it.
     */
    OrderListModel orderListModel;
    /**
     * The most recent reply with code "200". setView reads both its complaint info and its entry
     * list.
     */
    private OrderAppealDetailResponse mOrderAppealDetailResponse;

    /**
     * Read once in onCreate from the "showJujue" extra, defaulting to false. It only affects the
     * state text when the order status is 6.
     */
    boolean showJujue;//为true时状态显示为“申请退款”

    private int curAppealStatus; //当前申诉状态
    /**
     * onActivityResult acts on this request code only when the result is also RESULT_OK.
     */
    private static final int REQUEST_SEND = 0;
    /**
     * Kept as a field so the button listeners, which are built before show is called, can dismiss
     * the same dialog.
     */
    MaterialDialog mMaterialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_shensu_detail);
        StatusBarUtil.setHalfTransparent(this);
        // init, setView and the refresh listener all use the bound fields, so binding must follow
        // setContentView and come before those calls.
        ButterKnife.bind(this);
        showJujue = getIntent().getBooleanExtra("showJujue", false);
        // Read before getDetail and init because both of them use the order straight away.
        orderListModel = (OrderListModel) getIntent().getSerializableExtra("reserve");
        getDetail();
        InputMethodUtils.resetInputHeight(this, llAppeal);
        init();
        // Refresh and load-more both reload the whole thread. setView then stops both animations.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getDetail();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDetail();
            }
        });
    }

    private void init() {
        // A seller id that is empty or differs from the logged-in user's id leads to the buyer
        // branch. For example, an empty seller id shows the revoke button and hides agree and
        // refuse.
        if (!TextUtils.isEmpty(orderListModel.getSellerUserInfoId()) && orderListModel.getSellerUserInfoId().equals(UserUtils.getUserId())) {//卖家
            btn_agreen_appeal.setVisibility(View.VISIBLE);
            btn_refuse_appeal.setVisibility(View.VISIBLE);
            btnClear.setVisibility(View.GONE);
        } else {//买家
            btn_agreen_appeal.setVisibility(View.GONE);
            btn_refuse_appeal.setVisibility(View.GONE);
            btnClear.setVisibility(View.VISIBLE);
        }
    }

    private void getDetail() {
        OrderComplainListRequest request = new OrderComplainListRequest();
        // The list is keyed by this order's number together with the current user's id.
        request.orderNo = orderListModel.getOrderNo();
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(this, request, OrderAppealDetailResponse.class, new RequestInterface<OrderAppealDetailResponse>() {
            @Override
            public void onReceivedData(OrderAppealDetailResponse response) {
                // Only a non-null reply with procRespCode "200" counts as success. A null reply or
                // any other code closes the screen through the else branch.
                if (response != null && response.procRespCode.equals("200")) {
                    mOrderAppealDetailResponse = response;
                    setView();
                    // This closes the progress dialog that takeSuccess opens, once the added
                    // evidence has been reloaded.
                    PromptUtil.closeProgressDialog();
                } else {
                    PromptUtil.closeProgressDialog();
                    PromptUtil.showToast(OrderAppealDetailActivity.this, "获取申诉详情失败，请重试");
                    // A failed reload also closes the screen, including one started by
                    // pull-to-refresh or by apply.
                    OrderAppealDetailActivity.this.finish();
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(OrderAppealDetailActivity.this, "获取申诉详情失败，请重试");
                OrderAppealDetailActivity.this.finish();
            }
        });
    }

    private void setView() {
        tv_title.setText("申诉详情");
        // The memo is shown only when it is non-empty. Otherwise tvContent keeps the visibility
        // set in the layout.
        if (!TextUtils.isEmpty(orderListModel.getMemo())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(orderListModel.getMemo());
        }
        tvName.setText(orderListModel.getTitle());
        // Appending "" turns the number into a String. The text overload of setText is then chosen
        // whatever numeric type the getter returns.
        tvTotal.setText(orderListModel.getTotalAmount() + "");
        tvDanwei2.setText(orderListModel.getSaleNum() + "");
        tvOrderNum.setText(orderListModel.getOrderNo());
        // Glide loads the order's home image in the background and sets it on ivImage once loaded.
        Glide.with(this).load(orderListModel.getHomeImage()).into(ivImage);
        tvPrice.setText(orderListModel.getProductOrderTotalAmount() + "");
        ll_price.setVisibility(View.VISIBLE);
        // This reads orderComplainInfoExpBean straight from the reply, so a successful reply must
        // include it.
        curAppealStatus = mOrderAppealDetailResponse.orderComplainInfoExpBean.complainStatus;
        llAppeal.setVisibility(View.VISIBLE);
        // For any status other than 6, tv_state and btnApplyIn keep whatever the layout or an
        // earlier call set.
        if (orderListModel.getStatus() == 6) {//申诉时才会显示这些按钮
            if (showJujue) {
                tv_state.setText("申请退款");
            } else {
                tv_state.setText("申诉中");
            }
            btnApplyIn.setVisibility(View.VISIBLE);
        }
        // When the reply has no entry list, the adapter from the previous load stays in place.
        if (mOrderAppealDetailResponse.orderComplainExpBeanList != null) {
            adapter = new OrderAppealDetailAdapter(this, mOrderAppealDetailResponse.orderComplainExpBeanList);
            lvAppeal.setAdapter(adapter);
            // Scrolls to the last entry. With 5 entries, for example, position 4 is selected.
            lvAppeal.setSelection(mOrderAppealDetailResponse.orderComplainExpBeanList.size() - 1);
        }
        // setView does not know whether a refresh or a load-more started the reload, so it ends
        // both.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View view) {
        // Handles both the bound buttons and the bottom-sheet buttons from createAvatorDialog,
        // which registers this activity as their listener.
        switch (view.getId()) {
            case R.id.btn_update_evidence:
                createAvatorDialog();
                break;
            case R.id.btn_apply_in:
                apply();
                break;
            case R.id.btn_clear:
                // Only the positive button goes on to CancelAppear. Both buttons dismiss the
                // dialog through the mMaterialDialog field.
                mMaterialDialog = new MaterialDialog(this)
                        .setTitle("提示")
                        .setMessage("确定撤销该申诉？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                CancelAppear();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
                break;
            case R.id.btn_back_express:
                break;
            case R.id.btn_express:
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send:
                // The trimmed check rejects text made only of whitespace. The untrimmed text is
                // what gets sent, so "  note " keeps its spaces.
                if (TextUtils.isEmpty(et_appeal.getText().toString().trim())) {
                    PromptUtil.showToast(this, "请输入举证内容");
                    return;
                } else {
                    // Type 0 is a text entry. Passing null images leaves the request's imageList
                    // unset.
                    addAppeal(0, et_appeal.getText().toString(), null);
                }
                break;
            case R.id.btn_agreen_appeal://处理申诉完毕   此时要关闭Activity
                PromptUtil.showDialog(this, "你确定同意买方的申诉吗？同意后此批货款立即退给买方。", new DialogClickListener() {
                    @Override
                    public void onClick(int type) {
                        // The seller's agreement is sent only when the dialog reports TYPE_OK.
                        // Agreeing sends complainDispose 1, while refusing sends 0 with no
                        // confirmation.
                        if (type == PromptUtil.TYPE_OK) {
                            sellerComplain(1);
                        }
                    }
                });
                break;
            case R.id.btn_refuse_appeal:
                sellerComplain(0);
                break;
            case R.id.btn_vedio:
                break;
            case R.id.btn_vedio_local:
                // These ids exist only in the sheet that createAvatorDialog shows, so dialog has
                // been created by the time they fire.
                dialog.dismiss();
                // Tells takeSuccess which branch to run. Any value other than 1 leads to the video
                // upload.
                getMediaType = 2;
                getTakePhoto().onPickVideo();
                break;
            case R.id.btn_choose:
                dialog.dismiss();
                // Value 1 sends the picked files down the image-upload branch of takeSuccess.
                getMediaType = 1;
                // Each batch is uploaded and added on its own, so up to 3 may be picked each time.
                getTakePhoto().onPickMultiple(3);
                break;
            case R.id.btn_cancle_1:
                dialog.dismiss();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a match, the buttons and state text switch to the returned-goods state. super is
        // called for every result, so the base activity still receives picker results.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SEND) {
            btnApplyIn.setVisibility(View.GONE);
            btnClear.setVisibility(View.GONE);
            btnBackExpress.setVisibility(View.GONE);
            btnExpress.setVisibility(View.VISIBLE);
            tv_state.setText("已退货");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Type 1 tells the server the seller agrees and type 0 that the seller refuses. The callback
     * can read type because the parameter is never reassigned.
     */
    private void sellerComplain(int type) { //卖家是否接受申诉
        ComplainYetOrNotRequest request = new ComplainYetOrNotRequest();
        request.orderNo = orderListModel.getOrderNo();
        request.complainDispose = type;
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean baseBean) {
                if (baseBean != null && baseBean.procRespCode.equals("200")) {
                    // Only a refusal shows a toast. Both answers close the screen on success,
                    // while a failure leaves it open.
                    if (type == 0) {
                        PromptUtil.showToastCenter(OrderAppealDetailActivity.this, "已拒绝对方申诉");
                    }
                    finish();
                } else {
                    PromptUtil.showToast(OrderAppealDetailActivity.this, "操作失败");
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(OrderAppealDetailActivity.this, "操作失败");
            }
        });
    }

    /**
     * Asks for platform intervention on this order. On success it reloads the details so the new
     * state is shown; no progress dialog is opened here.
     */
    private void apply() {//发起申请平台介入
        InterveneComplainRequest request = new InterveneComplainRequest();
        request.orderNo = orderListModel.getOrderNo();
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean bean) {
                if (bean != null && bean.procRespCode.equals("200")) {
                    PromptUtil.showToastCenter(OrderAppealDetailActivity.this, "已申请");
                    getDetail();
                } else {
                    PromptUtil.showToastCenter(OrderAppealDetailActivity.this, "申请平台介入失败");
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToastCenter(OrderAppealDetailActivity.this, "申请平台介入失败");
            }
        });
    }

    private void CancelAppear() {
        // The progress dialog opens before the request. Every callback path below closes it.
        PromptUtil.createDialog(this).show();
        CancelOrderComplainAppendRequest request = new CancelOrderComplainAppendRequest();
        request.orderNo = orderListModel.getOrderNo();
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                if (response != null && response.procRespCode.equals("200")) {
                    PromptUtil.showToast(OrderAppealDetailActivity.this, "撤销成功");
                    PromptUtil.closeProgressDialog();
                    // The screen closes only when the revoke succeeds. A failure keeps the thread
                    // open.
                    finish();
                } else {
                    PromptUtil.showToast(OrderAppealDetailActivity.this, "撤销失败，");
                    PromptUtil.closeProgressDialog();
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(OrderAppealDetailActivity.this, "撤销失败");
                PromptUtil.closeProgressDialog();
            }
        });
    }

    /**
     * Shared by the text, image and video paths. On success it reloads through getDetail, and that
     * callback closes any open progress dialog. On failure it closes the dialog itself.
     */
    public void addAppeal(int type, String content, List<String> images) {
        OrderComplainAppendRequest request = new OrderComplainAppendRequest();
        request.content = content;
        if (images != null)
            request.imageList = images;
        request.complainType = type;//0(备注)，1(图片)，2(视频)
        request.orderNo = orderListModel.getOrderNo();
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                if (response != null && response.procRespCode.equals("200")) {
                    getDetail();
                    // The input field is cleared after any successful addition, including image
                    // and video entries.
                    et_appeal.setText("");
                } else {
                    PromptUtil.closeProgressDialog();
                    // The server's description is added to the message when a reply exists. A null
                    // reply adds nothing.
                    PromptUtil.showToast(OrderAppealDetailActivity.this, "提交申诉失败，" + (response != null ? response.procRespDesc : ""));
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.closeProgressDialog();
                PromptUtil.showToast(OrderAppealDetailActivity.this, "提交申诉失败，" + errorResponse.msg);
            }
        });
    }

    /**
     * Local paths of the current pick. takeSuccess clears it at the start of every call.
     */
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> objectKeyList = new ArrayList<>();
    /**
     * Set by the picker buttons in onClick. takeSuccess takes the image branch only for 1; any
     * other value, including the starting 0, takes the video branch.
     */
    int getMediaType = 0;
    private String videoUrlLocal;
    /**
     * Saved when the permission check answers WAIT. onRequestPermissionsResult uses it to resume
     * the pending pick.
     */
    InvokeParam invokeParam;

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeSuccess(TResult result) {
        // The base class handles the result first; the appeal upload follows.
        super.takeSuccess(result);
        images.clear();
        if (getMediaType == 1) {
            for (TImage tImage : result.getImages()) {
                images.add(tImage.getPath());
            }
            if (images == null || images.size() == 0) return;

            // Uploads every picked path. On success the uploaded names are sent as one type 1
            // entry with empty content.
            new UploadTask(this).UploadImages(images, new UploadTask.OnUploadImagesCallBack() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> imagesUoloaded) {
                    StringBuffer images = new StringBuffer();
                    for (int i = 0; i < imagesUoloaded.size(); i++) {
                        images.append(imagesUoloaded.get(i));
                        if (i < imagesUoloaded.size() - 1) {
                            images.append(",");
                        }
                    }
                    addAppeal(1, "", imagesUoloaded);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                }
            });


        } else {
            // In the video branch, the result's single image path is treated as the picked video
            // file.
            videoUrlLocal = result.getImage().getPath();
            images.add(videoUrlLocal);
            new UploadTask(this).UploadVideo(videoUrlLocal, new UploadTask.OnUploadListener() {

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    List<String> images = new ArrayList<>();
                    // The uploaded object's key is sent as the only list entry of a type 2 entry.
                    images.add(request.getObjectKey());
                    addAppeal(2, "", images);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                }

                @Override
                public void onProgress(float percentage) {

                }
            });
        }
        LogUtil.i(result.getImages().size() + "张图片");
        // Opened after the upload has started. It is closed by getDetail's callback after a
        // successful add, or by addAppeal when the add fails.
        PromptUtil.createDialog(this).show();
    }


    MyDialog dialog;

    public void createAvatorDialog() {
        // The dialog object is created once and reused. A fresh sheet view is inflated and added
        // on every call.
        if (dialog == null) {
            dialog = new MyDialog(this);
        }
        View view = getLayoutInflater().inflate(R.layout.popwindow_publish, null, false);
        dialog.addContentView(view).setDialogGravity(Gravity.BOTTOM).setDialogSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setDialogAnimationStyle(R.style.popupAnimation).show();
        // Each sheet button reports to this activity, so the picks are handled by the cases in
        // onClick.
        view.findViewById(R.id.btn_vedio).setOnClickListener(this);
        view.findViewById(R.id.btn_vedio_local).setOnClickListener(this);
        view.findViewById(R.id.btn_choose).setOnClickListener(this);
        view.findViewById(R.id.btn_cancle_1).setOnClickListener(this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // TakePhoto checks the permission this invocation needs. WAIT means a request is pending,
        // so the invocation is kept for later.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the saved invokeParam back to TakePhoto, which continues or drops the pending
        // pick depending on the permission result.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }


}

/*
 * Shows the logistics details of one order. onCreate binds the views, reads an ExpressEntity
 * passed under the "reserve" extra and fills the item summary. It then sends one detail request,
 * whose callback fills the tracking number, carrier, route stations, shipping video and tracking
 * list. The "showModifyExpress" extra decides whether the modify button is shown; that button
 * opens Send2BuyerActivity with a copy of some of the order's fields. ButterKnife.bind in onCreate
 * needs the layout from initWidget to be set first, because every binding it makes is required.
 */
package com.jalribex.dove.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmedex.network.entity.ExpressEntity;
import com.fenmedex.network.request.order.LogisticsDetailRequest;
import com.fenmedex.network.response.order.LogisticsListBean;
import com.fenmedex.network.response.order.OrderLogisticsDetailResponse;
import com.fenmedex.network.response.order.OrderLogisticsModel;
import com.fenmedex.widget.dialog.MyDialog;
import com.fenmedex.widget.dialog.PromptUtil;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.adapter.ExpressAdapter;
import com.jalribex.dove.ui.auction.AuctionUtils;
import com.jalribex.dove.utils.RequestUtil;

import java.util.ArrayList;

public class ExpressDetailActivity extends BaseActivity {
    Button btnBack;
    Button btnModify;
    TextView tvExpressNum;
    LinearLayout expressLayout;
    LinearLayout expressVideoLayout;
    LinearLayout keyunLayout;
    ImageView ivImage;
    TextView tvName;
    TextView tvContent;
    TextView tvTotal;
    TextView tv_express_com;
    TextView startStation;
    TextView endStation;
    TextView expressLayoutTv;
    ImageView videoView;
    ListView lvExpress;
    EditText et_price;
    TextView tv_msg;
    /**
     * Set once in onCreate from the Intent; the detail request and the modify button both read
     * their order and logistics numbers from it.
     */
    ExpressEntity reserve;
    ExpressAdapter adapter;
    /**
     * Receives the tracking entries from the detail response and is handed to ExpressAdapter as
     * its data.
     */
    ArrayList<LogisticsListBean> arrayList = new ArrayList<>();
    MyDialog dialog;
    OrderLogisticsModel orderLogisticsExpBean;
    @Override
    public void initWidget() {
        setContentView(R.layout.activity_express_detail);
        setTitle("物流详情");
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The caller must put an ExpressEntity under "reserve". getSerializableExtra returns null
        // when the extra is absent, and the next line would then throw a NullPointerException.
        reserve = (ExpressEntity) getIntent().getSerializableExtra("reserve");
        tvName.setText(reserve.getTitle());
        tvContent.setText(reserve.getContent());
        // Concatenating with "" passes a CharSequence to setText, so the number itself is shown;
        // an int passed on its own would be read as a string resource id.
        tvTotal.setText(""+reserve.getTotalPrice());
        Glide.with(this).load(reserve.getImage()).into(ivImage);
        getExpressDetail();

        // The extra defaults to false, so the modify button shows only when the caller passes true
        // explicitly.
        if(getIntent().getBooleanExtra("showModifyExpress",false)){
            btnModify.setVisibility(View.VISIBLE);
        }else{
            btnModify.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the order's logistics by logistics number and order number. Only a non-null
     * response with code "200" changes the screen; onErrorData does nothing, so on failure only
     * the summary filled in onCreate is shown.
     */
    private void getExpressDetail(){
        LogisticsDetailRequest request = new LogisticsDetailRequest();
        request.logisticsNo = reserve.getLogisticsNo();
        request.orderNo = reserve.getOrderNo();
        RequestUtil.request(this, request, OrderLogisticsDetailResponse.class, new RequestInterface<OrderLogisticsDetailResponse>() {
            @Override
            public void onReceivedData(OrderLogisticsDetailResponse response) {
                if (response != null && response.procRespCode.equals("200")) {

                    // The carrier tracking part and the extra logistics part are handled
                    // independently, and either may be null without affecting the other.
                    if(response.logisticsDetail != null ){
                    // 一开始的布局
                        if(!TextUtils.isEmpty(response.logisticsDetail.number)){
                            tvExpressNum.setText(response.logisticsDetail.number);
                            // An empty tracking number hides the whole express block rather than
                            // showing an empty label.
                            expressLayout.setVisibility(View.VISIBLE);
                        }else{
                            expressLayout.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(response.logisticsDetail.expName)){
                            tv_express_com.setText(response.logisticsDetail.expName);
                        }
                        // Entries are appended to arrayList and a new adapter is created over it.
                        // A null list leaves lvExpress without an adapter.
                        if(response.logisticsDetail.list != null ){
                            arrayList.addAll(response.logisticsDetail.list);
                            adapter = new ExpressAdapter(ExpressDetailActivity.this,arrayList);
                            lvExpress.setAdapter(adapter);
                        }
                    }

                    if(response.orderLogisticsExpBean != null){

                        // The presence of this object alone hides expressLayoutTv, even when
                        // neither the stations nor the video below are filled.
                        expressLayoutTv.setVisibility(View.GONE);

                        // Only startSite is checked: endSite is copied unchecked, and keyunLayout
                        // is only ever made visible here, never hidden.
                        if(!TextUtils.isEmpty(response.orderLogisticsExpBean.startSite)){
                            startStation.setText(response.orderLogisticsExpBean.startSite);
                            endStation.setText(response.orderLogisticsExpBean.endSite);
                            keyunLayout.setVisibility(View.VISIBLE);
                        }

                        if(!TextUtils.isEmpty(response.orderLogisticsExpBean.sippingVideo)){
                            expressVideoLayout.setVisibility(View.VISIBLE);
                            // The same address string is given to Glide for videoView's image and,
                            // on a tap, to AuctionUtils.gotoPlayVideo with false.
                            Glide.with(ExpressDetailActivity.this).load(response.orderLogisticsExpBean.sippingVideo).into(videoView);
                            videoView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AuctionUtils.gotoPlayVideo(ExpressDetailActivity.this,response.orderLogisticsExpBean.sippingVideo,false);
                                }
                            });
                        }

                    }

                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {

            }
        });
    }

    /**
     * Reached through the binder's debounced listeners for the back and modify buttons only; any
     * other id falls through the switch and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_modify:
                // Only content, title, image and order number are copied from reserve, with status
                // fixed at 12. Logistics number and total price are not carried over to
                // Send2BuyerActivity.
                ExpressEntity  entity = new ExpressEntity();
                entity.setContent(reserve.getContent());
                entity.setTitle(reserve.getTitle());
                entity.setImage(reserve.getImage());
                entity.setOrderNo(reserve.getOrderNo());
                entity.setStatus(12);
                Intent intent = new Intent(ExpressDetailActivity.this,Send2BuyerActivity.class);
                intent.putExtra("entity",entity);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
        }

    }

    private void ModifyNum(String num,String logistics) {
        PromptUtil dialog = PromptUtil.createDialog(this);
        dialog.show();
    }

}

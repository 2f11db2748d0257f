/*
 * Shows one order's detail for the order number passed in the starting intent. onCreate binds the
 * views, then getOrderDetail requests the order, and on a reply with code 200 setView fills in the
 * address, item, price, time and logistics text. setView caches the first order and its first
 * item, address and logistics record in fields. onClick and gotoExpressDetail then read those
 * fields to open a chat with the other party, the item detail or the logistics detail. The title
 * and the chat partner both depend on comparing the order's seller id with the current user's id.
 */
package com.jalribex.dove.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenmedex.network.request.order.OrderDetailRequest;
import com.fenmedex.network.response.order.OrderAddressExpBean;
import com.fenmedex.network.response.order.OrderDetailLogisticsBean;
import com.fenmedex.network.response.order.OrderDetailResponse;
import com.fenmedex.network.response.order.SaleOrderExpBeanList;
import com.fenmedex.network.response.order.SaleOrderItemExpBeanList;
import com.fenmedex.widget.dialog.PromptUtil;
import com.fenmedex.widget.views.MyListView;
import com.bumptech.glide.Glide;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.auction.AuctionUtils;
import com.jalribex.dove.ui.im.messages.MessageUtil;
import com.jalribex.dove.utils.OrderUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

public class OrderDetailActivity extends BaseActivity {
    Button         btnBack;
    LinearLayout   llAddress;
    View           line;
    TextView       tvExpressState;
    ImageView      ivExpressState;
    TextView       tvExpressMsg;
    TextView       tvAddressName;
    TextView       tvAddressPhone;
    TextView       tvAddressDetail;
    RelativeLayout rlAddressDetail;
    LinearLayout   llCall;
    ImageView      ivImage;

    ImageView  ivCode;
    TextView   tvName;
    TextView   tvContent;
    TextView   tvPrice;
    TextView   tvOrderNum;
    LinearLayout   llPrice;
    LinearLayout   ll_express_state;
    TextView       tv_create_time;
    TextView    tv_order_point;
    TextView    tv_liuyan;
    LinearLayout   llLiuyan;
    LinearLayout   ll_express_price;
    TextView       tv_express_price;

    LinearLayout llCategory;
    TextView          实际支付;
    MyListView        lvGoods;

    /**
     * Except orderNo, which onCreate sets, these stay null until a reply with code 200 arrives.
     * mResponse is set in the callback and the rest in setView, and onClick and gotoExpressDetail
     * read them.
     */
    OrderAddressExpBean         orderAddress;
    String                      orderNo;
    OrderDetailLogisticsBean    mOrderDetailLogisticsBean; //物流信息
    OrderDetailResponse         mResponse;
    SaleOrderExpBeanList        mSaleOrderExpBeanList;
    SaleOrderItemExpBeanList    mProductBean;

    @Override
    public void initWidget() {
        // Sets the layout whose ids the generated binder looks up.
        setContentView(R.layout.activity_order_detail);
    }

    /**
     * Left empty because clicks on the bound views reach onClick through the binder.
     */
    @Override
    public void widgetClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before getOrderDetail, whose callback writes into the bound views.
        ButterKnife.bind(this);

        // getStringExtra returns null when the extra is absent, and the request is then sent with
        // a null orderNo.
        orderNo = getIntent().getStringExtra(OrderUtils.FLAG_ORDER_NO);

        getOrderDetail();
    }

    private void getOrderDetail() {
        // The progress dialog opened here is closed once the request ends; on success, after the
        // detail has been drawn.
        PromptUtil.createDialog(this).show();
        OrderDetailRequest request = new OrderDetailRequest();
        request.orderNo = orderNo;
        RequestUtil.request(this, request, OrderDetailResponse.class,
                new RequestInterface<OrderDetailResponse>() {
                    @Override
                    public void onReceivedData(OrderDetailResponse response) {
                        // Any other code, or a null response, leaves mResponse and the views
                        // unchanged, but the dialog is still closed on the next line.
                        if (response != null && response.procRespCode.equals("200")) {
                            mResponse = response;
                            setView();
                        }
                        PromptUtil.closeProgressDialog();
                    }

                    @Override
                    public void onErrorData(ErrorResponse errorResponse) {
                        // Only the dialog is closed; the views keep whatever the layout gave them.
                        PromptUtil.closeProgressDialog();
                    }
                });
    }

    private void setView() {
        // Only the first order and its first item are shown, so a successful reply must hold at
        // least one of each.
        mSaleOrderExpBeanList = mResponse.getSaleOrderExpBeanList().get(0);
        orderAddress = mSaleOrderExpBeanList.getOrderAddressExpBean();
        mProductBean = mSaleOrderExpBeanList.getSaleOrderItemExpBeanList().get(0);
        mOrderDetailLogisticsBean = mSaleOrderExpBeanList.getOrderLogisticsExpBean();

        // The four address parts are joined with no separator: province A, city B, district C and
        // street D give "ABCD".
        tvAddressDetail.setText(orderAddress.getProvinceName() + orderAddress.getCityName() +
                orderAddress.getDistrictName() + orderAddress.getAddress());
        tvAddressName.setText(orderAddress.getName());
        tvAddressPhone.setText(orderAddress.getMobile());

        tvName.setText(mProductBean.getTitle());
        // For example, amount 300, count 2 and unit "只" give "300.0   2只", with three spaces between
        // amount and count.
        tvPrice.setText(mProductBean.getProductTotalAmount() + "   " + mProductBean.getSaleNum() + mProductBean.getGoodsUnit());

        // A positive express amount shows the shipping row with that amount; zero or less hides
        // the row.
        if (mSaleOrderExpBeanList.getExpressAmount() > 0) {
            ll_express_price.setVisibility(View.VISIBLE);
            tv_express_price.setText(mSaleOrderExpBeanList.getExpressAmount() + "");
        } else ll_express_price.setVisibility(View.GONE);

        tvOrderNum.setText(mProductBean.getOrderNo());
        tv_create_time.setText(mSaleOrderExpBeanList.getCreateTime());
        Glide.with(this).load(OrderUtils.getRealImageUrl(mProductBean.getHomeImage())).into(ivImage);

        实际支付.setText("¥" + mSaleOrderExpBeanList.getRealAmount());


        // Statuses 0 and 1 both show the no-logistics text, and any other status offers to view
        // logistics. gotoExpressDetail applies the same status test before opening the logistics
        // screen.
        if (mSaleOrderExpBeanList.getStatus() == 1 || mSaleOrderExpBeanList.getStatus() == 0) {
            tvExpressMsg.setText("暂无物流信息");
        } else {
            tvExpressMsg.setText("查看物流信息");
        }

        // The state text is always computed with the buyer type. The title below instead depends
        // on whether the seller id equals the current user's id, parsed from UserUtils as an
        // integer.
        tvExpressState.setText(OrderUtils.getStateExplain(mSaleOrderExpBeanList.getStatus(), OrderListActivity.TYPE_BUYER));
        //是卖出订单
        if (mSaleOrderExpBeanList.getSellerUserInfoId() == Integer.parseInt(UserUtils.getUserId())) {
            setTitle("鸽市.卖出订单");
        } else {
            setTitle("鸽市.购买订单");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Closes the screen whether or not the request has finished.
                finish();
                break;
            case R.id.ll_call:
                SaleOrderExpBeanList orderBean = mResponse.getSaleOrderExpBeanList().get(0);
                // When the current user is the seller, the chat opens with the buyer's nickname
                // and user id; otherwise it opens with the seller's. Both branches pass the same
                // chat id from the response.
                if (mSaleOrderExpBeanList.getSellerUserInfoId() == Integer.parseInt(UserUtils.getUserId())) {
                    MessageUtil.gotoIM(this, orderBean.getBuyerUserFaceImage(), mResponse.getChatId(), orderBean.getBuyerUserNickName(), orderBean.getUserInfoId() + "");
                } else {
                    MessageUtil.gotoIM(this, orderBean.getBuyerUserFaceImage(), mResponse.getChatId(), orderBean.getSellerUserNickName(), orderBean.getSellerUserInfoId() + "");
                }
                break;
            // A tap on the image and a tap on the order row both fall through to the same call,
            // which opens the detail page for the item's doveInfoId as text.
            case R.id.iv_image:
            case R.id.orderLayout:
                AuctionUtils.gotoDoveDetail(this, String.valueOf(mProductBean.getDoveInfoId()));
                break;
            case R.id.ll_express_state:
                gotoExpressDetail();
                break;
        }

    }


    private void gotoExpressDetail() {
        // A missing logistics record counts as no logistics too, so the else branch only runs when
        // its fields can be read.
        if (mSaleOrderExpBeanList.getStatus() == 1 || mSaleOrderExpBeanList.getStatus() == 0 || mOrderDetailLogisticsBean == null) {
            PromptUtil.showToastCenter(this, "未查询到物流信心，请再耐心等等");
        } else {
            // The item title fills both of the first two arguments. The paid amount is passed as
            // text, and the logistics and order numbers come from the logistics record, not from
            // the item.
            OrderUtils.gotoExpressDetail(this, mProductBean.getTitle(), mProductBean.getTitle(),
                    mProductBean.getHomeImage(), String.valueOf(mSaleOrderExpBeanList.getRealAmount()),
                    mOrderDetailLogisticsBean.logisticsNo, mOrderDetailLogisticsBean.orderNo);
        }
    }
}

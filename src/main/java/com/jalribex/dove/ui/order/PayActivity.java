/*
 * Checkout screen driven by intent extras. payType decides how an order number is obtained:
 * placing an order, bidding, applying for a paid status, or reusing an existing order. It also
 * decides which screen follows success. Paying runs makeOrder, then getPayToken, then either
 * dovePay with the wallet password or a request through the WeChat SDK. The wallet path first
 * checks through CheckIsHasPsd that a password is set. orderNo is cached so a retry skips creating
 * the order, and choosing another address resets it. The WeChat result comes back as a WXPayEvent.
 * Success records paid status in shared preferences and opens PaySuccessActivity.
 */
package com.jalribex.dove.ui.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenmedex.network.entity.Address;
import com.fenmedex.network.entity.ExemptionModel;
import com.fenmedex.network.entity.dove.DoveInfo;
import com.fenmedex.network.request.BasicRequest;
import com.fenmedex.network.request.order.AddPriceRequest;
import com.fenmedex.network.request.order.DovePayRequest;
import com.fenmedex.network.request.order.GetOrderRequest;
import com.fenmedex.network.request.order.GetPayTokenRequest;
import com.fenmedex.network.request.user.ApplyMemberRequest;
import com.fenmedex.network.request.user.GetAddressListCode;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.order.GetOrderTokenBean;
import com.fenmedex.network.response.order.MakeOrderBean;
import com.fenmedex.network.response.order.OrderListModel;
import com.fenmedex.network.response.order.WechatTokenResultBean;
import com.fenmedex.network.response.usermodule.UserAddressListResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.events.WXPayEvent;
import com.jalribex.dove.task.CheckIsHasPsd;
import com.jalribex.dove.ui.member.MemberCenterActivity;
import com.jalribex.dove.ui.publish.AddressListActivity;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.PayUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 支付：先生成订单（下单、出价、会员费/保证金），再用订单号换支付凭证，然后用钱包余额（支付密码）
 * 或微信支付。payType：1 首次出价，2 直售下单，3 商家保证金，4 支付已有订单，5 排名王，6 粉丝通，7 加价。
 */
public class PayActivity extends BaseActivity {

    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    private static final int REQUEST_ADDRESS = 2;
    //支付方式：1 钱包余额，2 微信支付
    private static final int PAY_WALLET = 1;
    private static final int PAY_WECHAT = 2;

    private int payType;
    /**
     * For payType 2 this is the total for all units (see makeOrder). Freight is added separately
     * and comes only from orderInfo or the chosen address.
     */
    private double price;
    private double freight;
    private DoveInfo doveInfo;
    /**
     * Freight table by province, searched in setAddress.
     */
    private ArrayList<ExemptionModel> expList;
    private OrderListModel orderInfo;
    private String auctionDoveId;
    private Address address;
    //生成的订单号，支付失败后再付时不再重复下单
    private String orderNo;

    private TextView addressNameTv;
    private TextView addressTv;
    private TextView freightTv;
    private TextView totalTv;
    private EditText memoEt;
    private EditText payPsdEt;
    private RadioButton wechatRb;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_pay);
        setTitle("支付");
        // With no payType extra this is 0, which matches no case in makeOrder, so paying sends no
        // request.
        payType = getIntent().getIntExtra("payType", 0);
        price = getIntent().getDoubleExtra("price", 0);
        doveInfo = (DoveInfo) getIntent().getSerializableExtra("doveInfo");
        expList = getIntent().getParcelableArrayListExtra("exp");
        orderInfo = (OrderListModel) getIntent().getSerializableExtra("orderInfo");
        auctionDoveId = getIntent().getStringExtra("auctionDoveId");

        addressNameTv = findViewById(R.id.addressNameTv);
        addressTv = findViewById(R.id.addressTv);
        freightTv = findViewById(R.id.freightTv);
        totalTv = findViewById(R.id.totalTv);
        memoEt = findViewById(R.id.memoEt);
        payPsdEt = findViewById(R.id.payPsdEt);
        wechatRb = findViewById(R.id.wechatRb);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.addressLayout).setOnClickListener(this);
        findViewById(R.id.payBtn).setOnClickListener(this);

        // Name precedence: doveInfo title, then orderInfo title, then the payName extra, and for
        // payType 3 a fixed label when nothing else was given. Bids and raises then get a prefix.
        String name = getIntent().getStringExtra("payName");
        String image = null;
        if (doveInfo != null) {
            name = doveInfo.getTitle();
            image = doveInfo.getHomeImage();
        } else if (orderInfo != null) {
            name = orderInfo.getTitle();
            image = orderInfo.getHomeImage();
            // Only an existing order supplies freight here; for payType 2 it comes from the
            // address instead.
            freight = orderInfo.getExpressAmount();
        } else if (name == null && payType == 3) {
            name = "商家保证金";
        }
        if (payType == 1) {
            name = "出价：" + name;
        } else if (payType == 7) {
            name = "加价：" + name;
        }
        ((TextView) findViewById(R.id.payNameTv)).setText(name);
        ((TextView) findViewById(R.id.priceTv)).setText("¥" + price);
        if (image != null) {
            Glide.with(this).load(image).into((ImageView) findViewById(R.id.productImage));
        }
        if (payType == 2) {
            //直售下单要选收货地址，运费按地址所在省份
            findViewById(R.id.addressLayout).setVisibility(View.VISIBLE);
            freightTv.setVisibility(View.VISIBLE);
            memoEt.setVisibility(View.VISIBLE);
            // The lookup is asynchronous, so its reply may arrive after the user has already
            // picked an address.
            getDefaultAddress();
        }
        setTotal();
    }

    private void setTotal() {
        freightTv.setText("运费：¥" + freight);
        totalTv.setText("合计：¥" + getTotal());
    }

    private double getTotal() {
        // Rounds to cents to hide floating-point noise: 0.1 + 0.2 = 0.30000000000000004, times 100
        // rounds to 30, giving 0.3.
        return Math.round((price + freight) * 100) / 100.0;
    }

    private void getDefaultAddress() {
        GetAddressListCode request = new GetAddressListCode();
        request.userInfoId = Integer.parseInt(UserUtils.getUserId());
        request.isDefault = 1;
        RequestUtil.request(this, request, UserAddressListResponse.class, new RequestInterface<UserAddressListResponse>() {
            @Override
            public void onReceivedData(UserAddressListResponse response) {
                // 还没选地址时才用默认地址
                if (address == null && response.getUserAddressExpBeanList() != null
                        && response.getUserAddressExpBeanList().size() > 0) {
                    setAddress(response.getUserAddressExpBeanList().get(0));
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
            }
        });
    }

    private void setAddress(Address a) {
        address = a;
        //换了地址后按新地址和运费重新下单
        orderNo = null;
        addressNameTv.setText(a.getName() + "  " + a.getMobile());
        addressTv.setText(a.getProvinceName() + a.getCityName() + a.getDistrictName() + a.getAddress());
        // Freight is 0 when there is no table or no row matches the province; if several rows
        // match, the last one wins.
        freight = 0;
        if (expList != null) {
            for (ExemptionModel e : expList) {
                if (e.getProvinceId() == a.getProvinceId()) {
                    freight = e.getTransportationExpense();
                }
            }
        }
        setTotal();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.addressLayout:
                startActivityForResult(new Intent(this, AddressListActivity.class), REQUEST_ADDRESS);
                break;
            case R.id.payBtn:
                pay();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            setAddress((Address) data.getSerializableExtra("address"));
        }
    }

    private void pay() {
        if (payType == 2 && address == null) {
            PromptUtil.showToast(this, "请选择收货地址");
            return;
        }
        // WeChat payment skips both the password field and the password check.
        if (wechatRb.isChecked()) {
            makeOrder(PAY_WECHAT);
            return;
        }
        if (TextUtils.isEmpty(payPsdEt.getText().toString())) {
            PromptUtil.showToast(this, "请输入支付密码");
            return;
        }
        //没设置支付密码的先去设置
        new CheckIsHasPsd(this).Check(new CheckIsHasPsd.CheckResult() {
            @Override
            public void isSeted(boolean isSet) {
                if (isSet) {
                    makeOrder(PAY_WALLET);
                } else {
                    PayUtils.setWalletPsd(PayActivity.this);
                }
            }
        });
    }

    /**
     * 生成订单号：已有订单直接用，否则按 payType 下单、出价或申请会员
     */
    private void makeOrder(final int payWay) {
        // For payType 4 the existing order's number always replaces any cached one.
        if (payType == 4) {
            orderNo = orderInfo.getOrderNo();
        }
        // A number cached from an earlier attempt goes straight to a new pay token.
        if (orderNo != null) {
            getPayToken(payWay);
            return;
        }
        BasicRequest request;
        switch (payType) {
            case 2: {
                GetOrderRequest r = new GetOrderRequest();
                r.userInfoId = UserUtils.getUserId();
                r.doveInfoId = String.valueOf(doveInfo.getId());
                r.userAddressId = String.valueOf(address.getId());
                // 调用方只传总价（单价 × 数量），数量由此算回
                r.saleNum = (int) Math.round(price / doveInfo.getBazaarAmount());
                // The sale amount includes freight, unlike the price used for saleNum.
                r.saleAmount = getTotal();
                r.memo = memoEt.getText().toString();
                request = r;
                break;
            }
            case 1:
            case 7: {
                AddPriceRequest r = new AddPriceRequest();
                r.userInfoId = UserUtils.getUserId();
                r.doveInfoId = String.valueOf(doveInfo.getId());
                r.doveAuctionId = auctionDoveId;
                r.currentAmount = price;
                request = r;
                break;
            }
            case 3:
            case 5:
            case 6: {
                // payType 5 maps to "applyRanking", 6 to "applyFansMember", and 3 to
                // "applyGuarantee".
                ApplyMemberRequest r = new ApplyMemberRequest(payType == 5 ? "applyRanking" : payType == 6 ? "applyFansMember" : "applyGuarantee");
                r.userInfoId = Integer.parseInt(UserUtils.getUserId());
                request = r;
                break;
            }
            // Any other payType ends here silently, with no request and no message.
            default:
                return;
        }
        RequestUtil.request(this, request, MakeOrderBean.class, new RequestInterface<MakeOrderBean>() {
            @Override
            public void onReceivedData(MakeOrderBean response) {
                // orderNo is stored only on success, so a failed attempt requests a new order next
                // time.
                if ("200".equals(response.procRespCode)) {
                    orderNo = response.orderNo;
                    getPayToken(payWay);
                } else {
                    PromptUtil.showToast(PayActivity.this, response.procRespDesc);
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(PayActivity.this, "请求异常");
            }
        });
    }

    private void getPayToken(final int payWay) {
        GetPayTokenRequest request = new GetPayTokenRequest();
        request.orderNo = orderNo;
        request.userInfoId = UserUtils.getUserId();
        // type carries PAY_WALLET (1) or PAY_WECHAT (2); the response is read for the matching
        // token.
        request.type = payWay;
        RequestUtil.request(this, request, GetOrderTokenBean.class, new RequestInterface<GetOrderTokenBean>() {
            @Override
            public void onReceivedData(GetOrderTokenBean response) {
                if (!"200".equals(response.procRespCode)) {
                    PromptUtil.showToast(PayActivity.this, response.procRespDesc);
                } else if (payWay == PAY_WECHAT) {
                    wechatPay(response.weixinResultBean);
                } else {
                    dovePay(response.dovePayToken);
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(PayActivity.this, "请求异常");
            }
        });
    }

    /**
     * 钱包余额支付，服务端核对支付密码和余额
     */
    private void dovePay(String token) {
        DovePayRequest request = new DovePayRequest();
        request.dovePayToken = token;
        // The password is read here, after the asynchronous steps, so it is the field's content at
        // this moment.
        request.payPassword = payPsdEt.getText().toString();
        request.userInfoId = UserUtils.getUserId();
        RequestUtil.request(this, request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                if ("200".equals(response.procRespCode)) {
                    paySuccess();
                } else {
                    PromptUtil.showToast(PayActivity.this, response.procRespDesc);
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(PayActivity.this, "请求异常");
            }
        });
    }

    private void wechatPay(WechatTokenResultBean bean) {
        if (bean == null) {
            PromptUtil.showToast(this, "支付失败");
            return;
        }
        // The app ID comes from the server response and is registered before sending. sendReq
        // returning false is reported as the app not being installed; the outcome arrives later as
        // a WXPayEvent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, bean.appid);
        api.registerApp(bean.appid);
        PayReq req = new PayReq();
        req.appId = bean.appid;
        req.partnerId = bean.partnerid;
        req.prepayId = bean.prepayid;
        req.packageValue = bean.packageValue;
        req.nonceStr = bean.noncestr;
        req.timeStamp = bean.timestamp;
        req.sign = bean.sign;
        if (!api.sendReq(req)) {
            PromptUtil.showToast(this, "请先安装微信");
        }
    }

    //微信支付之后返回的状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WXPayEvent event) {
        // Delivered on the main thread because of ThreadMode.MAIN.
        if (event.result) {
            paySuccess();
        } else {
            PromptUtil.showToast(this, "支付失败");
        }
    }

    private void paySuccess() {
        //会员和保证金付款后本地状态跟着改
        if (payType == 3) {
            CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_GUARANTEE, true);
        } else if (payType == 5) {
            CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_ISRANKING, true);
        } else if (payType == 6) {
            CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_FANSMEMBER, true);
        }
        Intent intent = new Intent(this, PaySuccessActivity.class);
        // The amount shown includes freight, for example "29.99" for 19.99 plus 10.0.
        intent.putExtra("money", String.valueOf(getTotal()));
        intent.putExtra("type", payType);
        // Names the screen PaySuccessActivity may lead to; other payTypes pass none.
        if (payType == 1 || payType == 7) {
            intent.putExtra("class", MyAuctionActivity.class.getName());
        } else if (payType == 3 || payType == 5 || payType == 6) {
            intent.putExtra("class", MemberCenterActivity.class.getName());
        }
        startActivity(intent);
        // Tells the caller that payment succeeded before this screen closes.
        setResult(RESULT_OK);
        finish();
    }
}

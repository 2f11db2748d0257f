/*
 * Shows a paged list of orders for either the buyer or the seller side, chosen by the "type"
 * argument and filtered by "status" and optionally by a counterpart user id. init reads the
 * arguments, wires pull-to-refresh and load-more to the shared page counter, and asks for the
 * first page; onResume also resets to page 1 and reloads. Every list response goes through
 * requestInterface, which replaces the list on page 1 and appends on later pages, then
 * notifyAdapter refreshes the adapter, the empty-state text and the refresh indicator. Row buttons
 * in MyOrderAdapter call back into OnClickListener, which dispatches to OrderUtils, a pay check or
 * a chat notice.
 */
package com.jalribex.dove.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.network.request.order.CheckPayRequest;
import com.fenmedex.network.request.order.GetBuyerOrderListRequest;
import com.fenmedex.network.request.order.GetSalerOrderListRequest;
import com.fenmedex.network.response.BaseBean;
import com.fenmedex.network.response.order.OrderListModel;
import com.fenmedex.network.response.order.OrderListResponse;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalribex.dove.R;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.ui.adapter.MyOrderAdapter;
import com.jalribex.dove.ui.fragment.AbsFragment;
import com.jalribex.dove.ui.im.messages.MessageUtil;
import com.jalribex.dove.utils.AudioRecordManager;
import com.jalribex.dove.utils.BaseDataUtils;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.OrderUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

import java.util.ArrayList;
import java.util.Objects;

public class OrderBuyListFragment extends AbsFragment implements AdapterItemViewClickListener {

    private ListView lv_reserve;

    private RefreshLayout materialRefreshLayout;

    /**
     * The one list shared with MyOrderAdapter and indexed by row position in both click paths, so
     * it must stay in step with what the adapter shows.
     */
    private ArrayList<OrderListModel> orderListModels = new ArrayList<>();

    private MyOrderAdapter adapter;
    private TextView noDataLayout;

    private int mStatus;
    private int mType;
    /**
     * The page to request next, 1-based. Refresh and onResume reset it, load-more increments it,
     * and a failed load-more steps it back.
     */
    private int page = 1;
    private int userInfoId = 0;
    /**
     * Omits userInfoId and orderType, so init and notifyAdapter read both as 0, Bundle.getInt's
     * default, and the request then carries 0 as the counterpart id.
     */
    public static OrderBuyListFragment getInstance(int status, int type) {
        OrderBuyListFragment f = new OrderBuyListFragment();
        Bundle b = new Bundle();
        b.putInt("status", status);
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    /**
     * Limits the list to orders with one counterpart user; orderType is used only for the
     * empty-state wording in notifyAdapter.
     */
    public static OrderBuyListFragment getInstance(int status, int type, int userInfoId,int orderType) {
        OrderBuyListFragment f = new OrderBuyListFragment();
        Bundle b = new Bundle();
        b.putInt("status", status);
        b.putInt("type", type);
        b.putInt("orderType", orderType);
        b.putInt("userInfoId", userInfoId);
        f.setArguments(b);
        return f;
    }
    /**
     * The arguments are read before initView and getList because both request builders use
     * mStatus, mType and userInfoId. The progress dialog shown here is closed by notifyAdapter or
     * onErrorData.
     */
    @Override
    protected void init() {
        mStatus = getArguments().getInt("status");
        mType = getArguments().getInt("type");
        userInfoId = getArguments().getInt("userInfoId");
        initView();
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.NEWSERVE, false);
        PromptUtil.createDialog(getActivity()).show();
        getList();
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_order_buy;
    }

    private void initView() {
        lv_reserve = (ListView) findViewById(R.id.lv_reserve);
        noDataLayout = (TextView) findViewById(R.id.noDataLayout);
        materialRefreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        materialRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the response handler clear the old rows instead of
                // appending to them.
                page = 1;
                getList();
            }

        });
        materialRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request goes out; onErrorData undoes it, so a failed
                // load-more asks for the same page next time.
                page++;
                getList();
            }
        });
        lv_reserve.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The clicked position is used directly as an index into orderListModels.
                OrderUtils.gotoOrderDetail(getActivity(),orderListModels.get(position).getOrderNo());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        AudioRecordManager audioRecordManager = new AudioRecordManager(getActivity());
        // Asks for the recording permission through AudioRecordManager each time the fragment
        // starts.
        audioRecordManager.requestPermission();
    }

    /**
     * Only TYPE_BUYER and TYPE_SALE send a request; for any other mType nothing is sent and no
     * callback runs.
     */
    private void getList() {
        if (mType == OrderListActivity.TYPE_BUYER) {
            RequestUtil.request(getActivity(), getByuerRequest(), OrderListResponse.class, requestInterface);
        } else if (mType == OrderListActivity.TYPE_SALE) {
            RequestUtil.request(getActivity(), getSaleRequest(), OrderListResponse.class, requestInterface);
        }
    }

    /**
     * The progress dialog was opened by the BTN_PAY case and is closed here on both success and
     * error. Only code "200" continues to the payment screen; any other code shows the server's
     * description as a toast.
     */
    private void checkPay(final OrderListModel model) {
        CheckPayRequest request = new CheckPayRequest();
        request.orderNo = model.getOrderNo();
        RequestUtil.request(getActivity(), request, BaseBean.class, new RequestInterface<BaseBean>() {
            @Override
            public void onReceivedData(BaseBean response) {
                PromptUtil.closeProgressDialog();
                if (response.procRespCode.equals("200")) {
                    OrderUtils.gotoCompletePay(getActivity(), model);
                } else {
                    PromptUtil.showToastCenter(getActivity(), response.procRespDesc);
                }

            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToastCenter(getActivity(), "服务器异常");
                PromptUtil.closeProgressDialog();
            }
        });
    }


    /**
     * Asks for 20 orders per page. The counterpart id goes out as sellerUserInfoId, so the buyer
     * list is narrowed to one seller when it is set.
     */
    private GetBuyerOrderListRequest getByuerRequest() {
        GetBuyerOrderListRequest request = new GetBuyerOrderListRequest();
        request.userInfoId = UserUtils.getUserId();
        request.currentPage = page;
        request.showCount = 20;
        request.status = mStatus;
        request.sellerUserInfoId = userInfoId;
        return request;
    }

    private GetSalerOrderListRequest getSaleRequest() {
        GetSalerOrderListRequest request = new GetSalerOrderListRequest();
        request.userInfoId = UserUtils.getUserId();
        request.status = mStatus;
        request.currentPage = page;
        request.showCount = 20;
        // On the sale side the same counterpart id goes out as buyserUserInfoId instead.
        request.buyserUserInfoId = userInfoId;
        return request;
    }


    /**
     * Shared by both request types. Only a non-null response with code "200" updates the list. For
     * example, page 1 returning 20 orders and page 2 returning 5 leaves 25 rows, and a later
     * refresh clears them back to page 1's result. A null order list still reaches notifyAdapter,
     * so the empty state can show.
     */
    private RequestInterface requestInterface = new RequestInterface<OrderListResponse>() {
        @Override
        public void onReceivedData(OrderListResponse response) {
            if (response != null && response.procRespCode.equals("200")) {
                if (page == 1) {
                    orderListModels.clear();
                }
                if (response.saleOrderExpBeanList != null) {
                    orderListModels.addAll(response.saleOrderExpBeanList);
                }
                notifyAdapter();
            }
        }

        // Stops whichever indicator the failed request started. A failed load-more of page 3, for
        // example, sets page back to 2.
        @Override
        public void onErrorData(ErrorResponse errorResponse) {
            PromptUtil.closeProgressDialog();
            if (page == 1) {
                materialRefreshLayout.finishRefresh();
            } else {
                page--;
                materialRefreshLayout.finishLoadMore();
            }
        }
    };

    /**
     * 更新列表适配器
     */
    private void notifyAdapter() {
        // getActivity is null once the fragment is detached, and the adapter needs a Context, so a
        // response that arrives late is dropped here.
        if (getActivity() == null) return;
        // The adapter is created once and set on the ListView; later calls pass the same list to
        // updateData instead of replacing the adapter.
        if (adapter == null) {
            adapter = new MyOrderAdapter(getActivity(), orderListModels, mType);
            lv_reserve.setAdapter(adapter);
            adapter.setAdapterItemViewClickListener(this);
        } else {
            adapter.updateData(orderListModels, mType);
        }

        if(orderListModels != null && orderListModels.size() > 0){
            noDataLayout.setVisibility(View.GONE);
        }else{
            // The contact wording is set only when the orderType argument equals TYPE_CONTACT;
            // otherwise the text from the layout stays.
            if (getArguments().getInt("orderType") == OrderListActivity.TYPE_CONTACT) {
                noDataLayout.setText("对方与你\n还没有产生交易哦！");
            }
            noDataLayout.setVisibility(View.VISIBLE);
        }


        PromptUtil.closeProgressDialog();
        // The page value tells which gesture started the request, so the matching indicator,
        // refresh or load-more, is stopped.
        if (page == 1) {
            materialRefreshLayout.finishRefresh();
        } else {
            materialRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Every return to the fragment reloads from page 1, so rows loaded through load-more are
     * replaced by the first page.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        getList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result with request code 1 reloads the list using the current page value. OK
        // results with any other code are consumed here, and only results that are not OK are
        // passed to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    getList();
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * type is the button code from MyOrderAdapter. Unlisted codes do nothing. BTN_NOTICE sends the
     * seller a chat message, and the seller's BTN_SURE_NOTICE and BTN_PAY_NOTICE send the buyer
     * one, each with its own base notice.
     */
    @Override
    public void OnClickListener(int type, int position) {
        // The position comes from the adapter and indexes the same orderListModels list it was
        // given.
        OrderListModel order = orderListModels.get(position);
        switch (type) {
            case MyOrderAdapter.BTN_DETAIL://订单详情
               OrderUtils.gotoOrderDetail(getActivity(),order.getOrderNo());
                break;
            case MyOrderAdapter.BTN_CANCEL://取消订单
                // The position and adapter are passed so OrderUtils can act on that row in the
                // adapter's data.
                OrderUtils.cancelOrder(getActivity(),position, adapter);
                break;
            case MyOrderAdapter.BTN_PAY://去支付
                // The dialog opened here is closed in checkPay's callbacks.
                PromptUtil.createDialog(getActivity()).show();
                checkPay(order);
                break;
            case MyOrderAdapter.BTN_CALL://联系卖家
                if (!TextUtils.isEmpty(order.getSellerUserName())) {
                    // The seller's user name is used as the phone number to call. requireNonNull
                    // throws if the fragment has already been detached from its activity.
                    OrderUtils.callPhone(Objects.requireNonNull(getActivity()), order.getSellerUserName());
                } else {
                    Toast.makeText(getActivity(), "未找到手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case MyOrderAdapter.BTN_NOTICE:
                MessageUtil.sendMsg(getActivity(), order.getChatId(),BaseDataUtils.getNoticeFromBase(2), order.getSellerUserInfoId()+ "");
                break;
            case MyOrderAdapter.BTN_SHENSU_DETAIL://投诉详情
               OrderUtils.gotoAppealDetail(getActivity(),order);
                break;
            case MyOrderAdapter.BTN_APPEAL://申请投诉
               OrderUtils.gotoAppeal(getActivity(),order);
                break;
            case MyOrderAdapter.BTN_EVA://评价
               OrderUtils.gotoPublishEva(getActivity(),order);
                break;
            case MyOrderAdapter.BTN_DEL://删除
               // mType is passed along so the delete can tell a buyer-side order from a
               // seller-side one.
               OrderUtils.delOrder(getActivity(),position, adapter, mType);
                break;
            case MyOrderAdapter.BTN_SURE_RECEIVE: //确认收货
                OrderUtils.gotoReceive(getActivity(), order);
                break;
            case MyOrderAdapter.BTN_SEND: //发货
                OrderUtils.gotoSend(getActivity(), order);
                break;
            case MyOrderAdapter.BTN_SURE_NOTICE:
                MessageUtil.sendMsg(getActivity(), order.getChatId(),BaseDataUtils.getNoticeFromBase(3), order.getUserInfoId()+ "");
                break;
            case MyOrderAdapter.BTN_PAY_NOTICE:
                MessageUtil.sendMsg(getActivity(), order.getChatId(),BaseDataUtils.getNoticeFromBase(1), order.getUserInfoId()+ "");
                break;
        }
    }
}

/*
 * Shows the user's orders as tabs over a ViewPager, one OrderBuyListFragment per order status, in
 * buyer, seller or contact mode chosen by the "type" extra. initWidget calls initDatas, which sets
 * the mode and title and then calls getType. Buyer and seller modes fetch the status list and
 * build the fragments and tabs in the response callback on the UI thread. Contact mode builds two
 * local entries and the pager at once. mOrderStatusSellBeanList and fragments must match in length
 * and order, because the adapter pages over fragments while initTableView labels tabs from the
 * list by index.
 */
package com.jalribex.dove.ui.order;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenmedex.network.request.order.GetBuyerOrderListRequest;
import com.fenmedex.network.request.order.GetSalerOrderListRequest;
import com.fenmedex.network.response.order.OrderListResponse;
import com.fenmedex.network.response.order.OrderListTypeModel;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.widget.utils.StatusBarUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.interfaces.DialogViewClickListener;
import com.jalribex.dove.utils.AudioRecordManager;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

    private List<Fragment> fragments;
    public static int TYPE_JINGJIA = 1;
    public static int TYPE_BUYER = 2;
    public static int TYPE_SALE = 3;
    public static int TYPE_CONTACT = 4;
    /**
     * Overwritten from the "type" extra in initDatas before any request or view setup reads it; a
     * value other than 2, 3 or 4 gets no title, no request and no pager.
     */
    int type = TYPE_BUYER;
    private MyAlertDialog alertDialog;

    ViewPager fragmentViewPager;
    TabLayout mTableLayout;
    private boolean isShowInfoDialog;
    /**
     * Tab labels and counts, set by the response callback or built locally in contact mode, and
     * read by index in initTableView.
     */
    ArrayList<OrderListTypeModel> mOrderStatusSellBeanList;
    private boolean isShowHunterDialog;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_order_list);
        StatusBarUtil.setHalfTransparent(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        // Runs first: in contact mode the pager is built here synchronously, but in the other
        // modes it appears only when the request returns, so the dialogs below can open before any
        // tabs exist.
        initDatas();
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.NEWSERVE, false);
        // PaySuccessActivity puts "flag" true on the intent for the activity it is told to open,
        // so this dialog shows when that screen targets this activity.
        isShowInfoDialog = getIntent().getBooleanExtra("flag", false);
        isShowHunterDialog = getIntent().getBooleanExtra("isShowDialog", false);
        setShowHunterDialog();
        if (isShowInfoDialog) {
            showInformDialog();
            isShowInfoDialog = false;
        }
    }

    private void initView() {
        fragmentViewPager = (ViewPager) findViewById(R.id.fragmentViewPager);
        mTableLayout = findViewById(R.id.store_table);
        // The adapter must be set before setupWithViewPager, which creates one tab per adapter
        // page; since fragments are built one per list entry, tab i matches list entry i.
        fragmentViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTableLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.holo_blue_dark));
        mTableLayout.setupWithViewPager(fragmentViewPager);
        fragmentViewPager.setOffscreenPageLimit(0);
        // Contact mode always has exactly two tabs, so they share the width; server-provided lists
        // can have any length and scroll instead.
        if (type == TYPE_CONTACT) {
            mTableLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            mTableLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // Must follow setupWithViewPager, because that call rebuilds the tabs and would discard
        // custom views set earlier.
        initTableView();
    }

    private void initTableView() {
        for (int i = 0; i < mOrderStatusSellBeanList.size(); i++) {
            TabLayout.Tab tab = mTableLayout.getTabAt(i);
            tab.setCustomView(getTabLayout(mOrderStatusSellBeanList.get(i)));
        }
    }

    private View getTabLayout(OrderListTypeModel t) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.layout_table_tag, null);
        TextView tv = (TextView) tabView.findViewById(R.id.tabTv);
        TextView tvCount = (TextView) tabView.findViewById(R.id.tabCircleView);
        tv.setText(t.statusName);
        // The badge shows only for positive counts, e.g. sellNum 3 shows "3"; 0 or less hides it
        // with GONE so it takes no space beside the label.
        if (t.sellNum > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(String.valueOf(t.sellNum));
        } else {
            tvCount.setVisibility(View.GONE);
        }
        return tabView;
    }


    /**
     * Used for buyer and seller modes only; a response is applied only when it is non-null and
     * procRespCode is "200", otherwise the screen stays without tabs.
     */
    private RequestInterface requestInterface = new RequestInterface<OrderListResponse>() {
        @Override
        public void onReceivedData(final OrderListResponse response) {
            if (response != null && response.procRespCode.equals("200")) {
                mOrderStatusSellBeanList = response.orderStatusSellBeanList;
                // The list field is assigned on the callback's thread, while fragment creation and
                // view setup are posted to the UI thread, where views may be touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragments = new ArrayList<Fragment>();
                        for (int i=0;i<mOrderStatusSellBeanList.size();i++){
                            // Each fragment gets its entry's status and the current mode, which
                            // keeps fragment i paired with tab label i.
                            fragments.add(OrderBuyListFragment.getInstance(mOrderStatusSellBeanList.get(i).status, type));
                        }

                        initView();
                    }
                });
            }
        }

        @Override
        public void onErrorData(ErrorResponse errorResponse) {

        }
    };

    private void initDatas() {
        int type = getIntent().getIntExtra("type", TYPE_BUYER);
        this.type = type;
        if (type == TYPE_BUYER) {
            setTitle("购买订单");
        } else if (type == TYPE_SALE) {
            setTitle("卖出订单");
        } else if (type == TYPE_CONTACT) {
            setTitle("往来订单");
        }
        getType();
    }

    private void getType() {

        if (type == TYPE_BUYER) {
            RequestUtil.request(getByuerRequest(), OrderListResponse.class, requestInterface);
        } else if (type == TYPE_SALE) {
            RequestUtil.request(getSaleRequest(), OrderListResponse.class, requestInterface);
        } else if (type == TYPE_CONTACT) {
            // Contact mode makes no request: two local entries, both with status 999 and a zero
            // count, so no badge, label the bought and sold tabs.
            mOrderStatusSellBeanList = new ArrayList<>();
            OrderListTypeModel t = new OrderListTypeModel();
            t.status = 999;
            t.statusName = "买到";
            t.sellNum = 0;
            mOrderStatusSellBeanList.add(t);

            OrderListTypeModel t2 = new OrderListTypeModel();
            t2.status = 999;
            t2.statusName = "卖出";
            t2.sellNum = 0;
            mOrderStatusSellBeanList.add(t2);

            // Both fragments share status 999 and differ only by the TYPE_BUYER or TYPE_SALE
            // argument; userInfoId is 0 when the extra is missing, and the contact mode is passed
            // last.
            fragments = new ArrayList<Fragment>();
            int userInfoId = getIntent().getIntExtra("userInfoId", 0);
            fragments.add(OrderBuyListFragment.getInstance(mOrderStatusSellBeanList.get(0).status, TYPE_BUYER, userInfoId, type));
            fragments.add(OrderBuyListFragment.getInstance(mOrderStatusSellBeanList.get(1).status, TYPE_SALE, userInfoId, type));
            initView();
        }
    }

    /**
     * Buyer request for the logged-in user with status 0, page 1 and a page size of 1; this screen
     * reads only the status list from the response.
     */
    private GetBuyerOrderListRequest getByuerRequest() {
        GetBuyerOrderListRequest request = new GetBuyerOrderListRequest();
        request.userInfoId = UserUtils.getUserId();
        request.status = 0;
        request.currentPage = 1;
        request.showCount = 1;
        return request;
    }

    /**
     * Seller counterpart of getByuerRequest, with the same status and paging values.
     */
    private GetSalerOrderListRequest getSaleRequest() {
        GetSalerOrderListRequest request = new GetSalerOrderListRequest();
        request.userInfoId = UserUtils.getUserId();
        request.status = 0;
        request.currentPage = 1;
        request.showCount = 1;
        return request;
    }


    /**
     * Built in initView only after fragments has been filled on both paths, so getItem and
     * getCount always find the list set.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A new AudioRecordManager is created and asked for its permission on every start, so this
        // repeats each time the screen comes back to the foreground.
        new AudioRecordManager(this).requestPermission();
    }

    private void showInformDialog() {
        // The dialog is built once and reused on later calls; its single button only dismisses it.
        if (alertDialog == null) {
            alertDialog = new MyAlertDialog(this);
            alertDialog.setSingleButton(true);
            alertDialog.setMessage("支付成功\n\n猎场开始时，请提前5分钟到我的\"购买订单\"，点击进入猎场，等待比赛", 16, R.color.black, Gravity.CENTER);
            alertDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
        alertDialog.show();
    }

    private void setShowHunterDialog() {
        // Driven by the "isShowDialog" extra; the listener passed to showDialog is empty, so a
        // click adds no action of its own.
        if (isShowHunterDialog) {
            showDialog("如果喜欢猎物版块，你还可以到手机应用市场，下载独立的《猎物APP》，直接用鸽市账号登录即可使用", "知道了", new DialogViewClickListener() {
                @Override
                public void OnClickListener(int type) {
                }
            });
        }
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK result stops here; any other result code goes on to the superclass handling.
        if (resultCode == RESULT_OK) {
            //什么都不做
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Lists the user's withdrawal records, with pull-to-refresh and load-more. getHistory requests the
 * records for the current user id and, on success, puts a new TiXianAdapter over the returned
 * list. On an error or a bad response code it only stops the refresh spinners. initWidget makes
 * the first request, and the refresh listener set in onCreate repeats it after adjusting page and
 * isFresh.
 */
package com.jalribex.dove.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fenmedex.network.request.user.GetMoneyListRequest;
import com.fenmedex.network.response.wallet.MoneyBean;
import com.fenmedex.network.response.wallet.UserGetMoneyListResponse;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.adapter.TiXianAdapter;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

import java.util.ArrayList;

public class WalletOutActivity extends BaseActivity {

    Button btnBack;
    ListView lvList;
    /**
     * Each successful response replaces this list as a whole; nothing is appended to it.
     */
    private ArrayList<MoneyBean> histories = new ArrayList<>();

    public void onClick() {
        finish();
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_wallet_out);
        setTitle("提现列表");
        getHistory();
    }

    private void getHistory() {
        GetMoneyListRequest r = new GetMoneyListRequest();
        r.userInfoId = UserUtils.getUserId();
        RequestUtil.request(r, UserGetMoneyListResponse.class, new RequestInterface<UserGetMoneyListResponse>() {
            @Override
            public void onReceivedData(UserGetMoneyListResponse userGetMoneyListResponse) {
                // A null response, or any code other than "200", leaves the current list
                // untouched and stops the spinners.
                if (userGetMoneyListResponse == null || !userGetMoneyListResponse.procRespCode.equals("200")) {
                    finishLoading();
                    return;
                }
                histories = userGetMoneyListResponse.walletWithdrawExpBeanList;
                // View changes are posted with runOnUiThread, so they run on the UI thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new adapter is built for each response, so the list shows exactly the
                        // latest returned records.
                        tixianAdapter = new TiXianAdapter(WalletOutActivity.this, histories);
                        lvList.setAdapter(tixianAdapter);
                        // Both finish calls run, so the spinner stops whether a pull-to-refresh or
                        // a load-more started the request.
                        refresh.finishRefreshing();
                        refresh.finishRefreshLoadMore();
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                finishLoading();
            }
        });
    }

    /**
     * Shared by the error path and the bad-response path, so neither one leaves a spinner running.
     */
    private void finishLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh.finishRefreshing();
                refresh.finishRefreshLoadMore();
            }
        });
    }


    @Override
    public void widgetClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-to-refresh re-enables load-more and resets page. For example, after two
                // load-mores page goes from 2 back to 0.
                materialRefreshLayout.setLoadMore(true);
                isFresh = true;
                page = 0;
                getHistory();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isFresh = false;
                // Each load-more advances page by one before requesting, so the first load-more
                // uses page 1.
                page++;
                getHistory();
            }
        });
    }

    MaterialRefreshLayout refresh;

    boolean isFresh;
    int page = 0;
    private TiXianAdapter tixianAdapter;


}

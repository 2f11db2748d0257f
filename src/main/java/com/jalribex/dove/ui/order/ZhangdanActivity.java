/*
 * Shows the current user's bills in a list that loads 20 rows per page, with pull-to-refresh and
 * load-more. onCreate binds the views, shows a progress dialog and loads page 1. The refresh
 * listener sets isFresh and page before it calls getDate. getDate's callbacks run on the UI thread
 * and either merge the rows into zhangdans and update the adapter, or fall into onLoadFailed. page
 * and isFresh are shared between the listener and these callbacks, so they must be set before each
 * request. A long press opens a one-option dialog that leads to delete for the pressed row.
 */
package com.jalribex.dove.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.fenmedex.network.request.user.UserBillListRequest;
import com.fenmedex.network.response.usermodule.UserBillBean;
import com.fenmedex.network.response.usermodule.UserBillListResponse;
import com.fenmedex.widget.dialog.PromptUtil;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.ui.adapter.ZhangdanAdapter;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.dialog.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ZhangdanActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    Button btnBack;
    ListView lvList;
    MaterialRefreshLayout refresh;

    /**
     * Backing list handed to the adapter when the adapter is first built, so later clears and
     * appends show up after notifyDataSetChanged.
     */
    private ArrayList<UserBillBean> zhangdans=new ArrayList<>();

    /**
     * True for a pull-to-refresh, false for load-more and for the first load. It decides
     * clear-or-append on success and whether a failure rolls page back.
     */
    private boolean isFresh;
    /**
     * Starts at 1, the first page. Refresh resets it to 1, and each load-more adds one.
     */
    private int page = 1;

    private ZhangdanAdapter zhangdanAdapter;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_zhangdan);
        setTitle("账单");
    }

    @Override
    public void widgetClick(View v) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Closed again by whichever getDate callback fires.
        PromptUtil.createDialog(this).show();
        getDate();

        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more is switched back on at each refresh.
                materialRefreshLayout.setLoadMore(true);
                isFresh=true;
                page=1;
                getDate();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                isFresh=false;
                // The page is advanced before the request. For example, a failed load of page 3 is
                // turned back to 2 in onLoadFailed.
                page++;
                getDate();
            }
        });
    }

    private void getDate() {
        UserBillListRequest request=new UserBillListRequest();
        request.currentPage=page;
        // Each request asks for 20 rows of the given page for the current user id.
        request.showCount=20;
        request.userInfoId=UserUtils.getUserId();
        RequestUtil.request(request, UserBillListResponse.class, new RequestInterface<UserBillListResponse>() {
            @Override
            public void onReceivedData(final UserBillListResponse response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a non-null response with code "200" counts as success. Any other
                        // code goes to the failure path.
                        if (response!=null&&response.procRespCode.equals("200")){
                            // A refresh replaces the list and any other load appends to it. A null
                            // bean list leaves the rows as they are.
                            if (isFresh)
                                zhangdans.clear();

                            if (response.userBillExpBeanList!=null)
                                zhangdans.addAll(response.userBillExpBeanList);

                            notifyAdapter();
                        }else {
                            onLoadFailed();
                        }
                        // The dialog is closed on both paths.
                        PromptUtil.closeProgressDialog();
                    }
                });
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFailed();
                        PromptUtil.closeProgressDialog();
                    }
                });
            }
        });
    }

    private void onLoadFailed() {
        // A failed load-more gives its page back so the next attempt asks for it again.
        if (!isFresh && page>1)
            page--;
        // Both indicators are finished because the failed request may have come from either
        // gesture.
        refresh.finishRefreshLoadMore();
        refresh.finishRefresh();
        PromptUtil.showToast(ZhangdanActivity.this, "服务器异常");
    }

    private void notifyAdapter() {
        // The adapter is built on the first successful load. After that it is reused and only
        // notified.
        if (zhangdanAdapter==null){
            zhangdanAdapter=new ZhangdanAdapter(this,zhangdans);
            lvList.setAdapter(zhangdanAdapter);
        }else {
            zhangdanAdapter.notifyDataSetChanged();
        }
        refresh.finishRefreshLoadMore();
        refresh.finishRefresh();
    }

    public void onClick() {
        finish();
    }

    private ListDialog listDialog;

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row id is used as the index into zhangdans when delete runs.
        deletePosition= (int) id;
        // The dialog is built once and reused. With a single option, any selection calls delete.
        if (listDialog==null){
            listDialog=new ListDialog(this);
            String[] options={"删除"};
            listDialog.setOptions(options);
            listDialog.setOnOptionSelectedListener(new ListDialog.OnOptionSelectedListener() {
                @Override
                public void onSelected(int position) {
                    delete();
                }
            });
        }

        listDialog.show();

        // Returns false, so the long press is reported as not consumed.
        return false;
    }

    private int deletePosition;

    private void delete() {
        PromptUtil.createDialog(this).show();
        // Reads the bill at the stored position and builds the id and action parameters for it.
        UserBillBean zhangdan=zhangdans.get(deletePosition);
        Map<String,String> params=new HashMap<>();
        params.put("id",zhangdan.id+"");
        params.put("act","delete_log");
    }
}

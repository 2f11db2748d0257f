/*
 * Shows the current user's blacklist as a paged list with pull-to-refresh and load-more, where
 * each row can open that user's home page or be removed after a confirmation dialog. The page
 * field drives both the request and which loading indicator is closed: page 1 replaces mList, and
 * higher pages append to it. getList fetches one page into mList, notifyAdapter creates or updates
 * the adapter and wires the row clicks, and removeBlack sends the removal request and drops the
 * row when the server accepts it.
 */
package com.jalribex.dove.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenmedex.network.request.user.RemoveBlackRequest;
import com.fenmedex.network.request.user.UserBlackListRequest;
import com.fenmedex.network.response.usermodule.VisitorInfoBean;
import com.fenmedex.network.response.usermodule.VisitorResponse;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.view.DividerItemDecoration;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.interfaces.DialogViewClickListener;
import com.jalribex.dove.ui.adapter.VisitorAdapter;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;

import java.util.ArrayList;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity {
    private RecyclerView lv_black;

    private SmartRefreshLayout refreshLayout;
    private VisitorAdapter adapter;
    /**
     * One-based page number sent as currentPage. onRefresh resets it to 1 and onLoadMore
     * increments it before fetching, and finishLoading reads it to decide which indicator to stop.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter; page 1 results replace its contents, while later pages
     * are appended after the existing rows.
     */
    private ArrayList<VisitorInfoBean> mList = new ArrayList<>();

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_black_list);
        setTitle("黑名单");
        findViewById(R.id.title_back).setOnClickListener(this);
        lv_black = findViewById(R.id.lv_black);
        lv_black.setLayoutManager(new LinearLayoutManager(this));
        lv_black.setNestedScrollingEnabled(false);
        lv_black.setHasTransientState(true);
        lv_black.setFocusable(false);
        lv_black.addItemDecoration(new DividerItemDecoration(this
        ));
        refreshLayout = findViewById(R.id.refreshLayout);
        // The first load runs with page 1 before the refresh listeners are attached.
        getList();

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before getList, so the request asks for the next page,
                // for example currentPage 2 with showCount 20.
                page++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getList();
            }
        });
    }

    private void getList() {
        UserBlackListRequest request = new UserBlackListRequest();
        request.userInfoId = UserUtils.getUserId();
        // Fixed page size of 20 rows per request.
        request.showCount = 20;
        request.currentPage = page;

        RequestUtil.request(this, request, VisitorResponse.class, new RequestInterface<VisitorResponse>() {
            @Override
            public void onReceivedData(VisitorResponse response) {
                if (response != null && response.procRespCode.equals("200")) {
                    // On page 1 the list is cleared first, so a refresh replaces rows instead of
                    // adding a second copy of them.
                    if (page == 1) {
                        mList.clear();
                    }
                    if (response.userComeExpBeanList != null) {
                        mList.addAll(response.userComeExpBeanList);

                    }
                    // notifyAdapter ends the refresh or load-more through finishLoading, so the
                    // success path needs no separate call.
                    notifyAdapter();
                } else {
                    PromptUtil.showToast(BlackListActivity.this, "服务器异常");
                    finishLoading();
                }
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onErrorData(ErrorResponse e) {
                PromptUtil.showToast(BlackListActivity.this, "服务器异常");
                PromptUtil.closeProgressDialog();
                finishLoading();
            }
        });
    }

    /**
     * 删除黑名单
     * @param position 下标
     */
    private void removeBlack(final int position) {
        RemoveBlackRequest request = new RemoveBlackRequest();
        request.userInfoId = UserUtils.getUserId();
        // The row object is captured now, so the callback removes this same entry from mList even
        // if indexes have shifted before the response arrives.
        final VisitorInfoBean target = mList.get(position);
        // The server identifies the unblocked user by toUserInfoId, the same id that is used to
        // open that user's home page.
        request.blackUserInfoId = target.toUserInfoId;

        RequestUtil.request(this, request, VisitorResponse.class, new RequestInterface<VisitorResponse>() {
            @Override
            public void onReceivedData(VisitorResponse response) {
                if (response != null && response.procRespCode.equals("200")) {
                   // The row is removed only after the server confirms.
                   mList.remove(target);
                   notifyAdapter();
                } else {
                    PromptUtil.showToast(BlackListActivity.this, "服务器异常");
                }
                PromptUtil.closeProgressDialog();
            }

            @Override
            public void onErrorData(ErrorResponse e) {
                PromptUtil.showToast(BlackListActivity.this, "服务器异常");
            }
        });
    }

    private void notifyAdapter() {
        if (adapter == null) {
            // The adapter is created only once, on the first data, and later calls pass the same
            // list through setData.
            adapter = new VisitorAdapter(this, mList);
            lv_black.setAdapter(adapter);
        } else {
            adapter.setData(mList);
        }
        // The listener is set again on every update. Click type 1 opens the profile, and type 2
        // asks for confirmation before removal.
        adapter.setItemClickListener(new AdapterItemViewClickListener() {
            @Override
            public void OnClickListener(int type, final int position) {
                if (type == 1) {
                    UserUtils.gotoHomePageActivity(BlackListActivity.this,mList.get(position).toUserInfoId);
                } else if (type == 2) {
                    showDialog("确定将该好友移出黑名单吗？", "确定", new DialogViewClickListener() {
                        @Override
                        public void OnClickListener(int type) {
                            if (type == 1) {
                                // position is the row index at click time, and removeBlack reads
                                // mList at that index.
                                removeBlack(position);
                            }
                        }
                    });
                }
            }
        });
        finishLoading();
    }

    /**
     * Page 1 ends a refresh, and any higher page ends a load-more.
     */
    private void finishLoading() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}

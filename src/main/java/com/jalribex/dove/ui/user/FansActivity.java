/*
 * Shows the current user's fans in a paged, pull-to-refresh list and lets the user remove one.
 * getFans asks for page `page` with 20 entries. Page 1 replaces users, and later pages are
 * appended. Every outcome ends in notifyAdapter, which on the UI thread builds or refreshes the
 * adapter, wires the row clicks, ends refresh and loading, and closes the progress dialog. A tap
 * opens the fan's home page. A long press asks for confirmation and calls delFriend, which on
 * "200" removes the row locally.
 */
package com.jalribex.dove.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.jiguang.imui.request.GetFansListRequest;

import com.fenmedex.network.entity.UserEntity;
import com.fenmedex.network.request.user.DelFriend;
import com.fenmedex.network.response.user.DelFansResponse;
import com.fenmedex.network.response.user.GetFansResponse;
import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.fenmedex.widget.dialog.PromptUtil;
import com.net.app.interfaces.ErrorResponse;
import com.net.app.interfaces.RequestInterface;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.ui.adapter.FansAdapter;
import com.jalribex.dove.utils.RequestUtil;
import com.jalribex.dove.utils.UserUtils;
import com.jalribex.dove.view.DividerItemLinearLayoutDecoration;
import com.jalribex.dove.view.dialog.MyAlertDialog;

import java.util.ArrayList;

public class FansActivity extends BaseActivity {

    private ArrayList<UserEntity> users = new ArrayList<UserEntity>();
    private FansAdapter adapter;
    /**
     * The row picked by the last long press; it is read when the delete dialog is confirmed.
     */
    private int currentPosition;
    public MyAlertDialog dialog;
    private UserEntity user;
    private String userId;

    RelativeLayout rlSelect;
    TextView tvInfo;
    TextView mRightBtn;
    TextView tvNext;
    private FenmedexRecyclerView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // tvNext is not part of the generated binder, so it is looked up by id here.
        tvNext = (TextView) findViewById(R.id.tv_next);
        initRecycler();
        tvNext.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        userId = getIntent().getStringExtra("userId");
        setTitle("粉丝");
        // This dialog is closed in notifyAdapter, which runs after any response or error.
        PromptUtil.createDialog(this).show();
        getFans();
    }

    private void ItemLongClick(final int position) {
        // Stored in a field, so the confirm listener deletes the row that was most recently
        // long-pressed.
        currentPosition = position;
        dialog = new MyAlertDialog(this);
        dialog.setMessage("删除粉丝", 14, R.color.black, Gravity.CENTER);
        dialog.setCancelButtonText("取消");
        dialog.setConfirmButtonText("删除");
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delFriend(currentPosition);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private TextView getDialogTv(String msg) {
        TextView cancelFans = new TextView(this);
        cancelFans.setText(msg);
        cancelFans.setTextSize(18);
        cancelFans.setTextColor(Color.parseColor("#333333"));
        cancelFans.setGravity(Gravity.CENTER_VERTICAL);
        cancelFans.setPadding(20, 25, 10, 25);
        return cancelFans;
    }

    /**
     * position indexes users directly, which matches the rows because the adapter is given this
     * same list.
     */
    private void ItemClick(int position) {
        user = users.get(position);
        UserUtils.gotoHomePageActivity(this, user.getUserInfoId());
    }

    /**
     * page is 1-based. Refresh resets it to 1, load-more raises it before requesting, and a failed
     * request lowers it again. For example, 3 becomes 4 on load-more and goes back to 3 if that
     * request fails.
     */
    boolean hasMoreItems = false;
    int page = 1;

    private void initRecycler() {
        mListView = (FenmedexRecyclerView) findViewById(R.id.lv_skill_list);
        mListView.setSwipeEnable(true);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.getRecyclerView().addItemDecoration(new
                DividerItemLinearLayoutDecoration(this));
        mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getFans();
            }
        });
        mListView.setPagingableListener(new FenmedexRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                page++;
                getFans();
            }
        });
        // This runs with hasMoreItems still false, before any page has arrived.
        mListView.onFinishLoading(hasMoreItems, false);
        mListView.setLoadmoreString("玩命加载中...");
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_visiter);
    }

    private void getFans() {
        GetFansListRequest request = new GetFansListRequest();
        request.userInfoId = UserUtils.getUserId();
        // Each request asks for 20 fans of the current page.
        request.showCount = 20;
        request.currentPage = page;
        RequestUtil.request(this, request, GetFansResponse.class, new RequestInterface<GetFansResponse>() {
            @Override
            public void onReceivedData(GetFansResponse getFansResponse) {
                // Any code other than "200" is handled as a failed load.
                if(getFansResponse != null && getFansResponse.procRespCode.equals("200")){
                    // Clearing only for page 1 makes a refresh replace the list while load-more
                    // appends to it.
                    if(page == 1) users.clear();
                    ArrayList<UserEntity> arrayList = getFansResponse.getUserFriendExpBeanList();
                    // A null or empty page turns paging off. Any non-empty page, even one shorter
                    // than 20, keeps it on, so the end shows only when one more request comes back
                    // empty.
                    if (arrayList != null && arrayList.size() > 0) {
                        users.addAll(arrayList);
                        hasMoreItems = true;
                    } else hasMoreItems = false;
                    notifyAdapter();
                } else onErrorData(null);
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                // Page 1 is never lowered, so a failed first load or refresh retries at page 1.
                if (page > 1) page--;
                // notifyAdapter still runs on failure so the refresh spinner and progress dialog
                // are ended.
                notifyAdapter();
            }
        });
    }

    private void notifyAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    adapter = new FansAdapter(FansActivity.this, users);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setData(users);
                }
                // The click listener is set again on every refresh. Type 1 opens the fan's page,
                // type 2 asks to delete, and other types are ignored.
                adapter.setItemClickListener(new AdapterItemViewClickListener() {
                    @Override
                    public void OnClickListener(int type, int position) {
                        if (type == 1) ItemClick(position);
                        else if (type == 2) ItemLongClick(position);
                    }
                });
                mListView.setOnRefreshComplete();
                mListView.onFinishLoading(hasMoreItems, false);
                PromptUtil.closeProgressDialog();
            }
        });
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }


    private void delFriend(final int index) {
        DelFriend request = new DelFriend();
        // The entry is captured before the request, so removal by object still hits the right fan
        // even if the list changes while the request is pending.
        final UserEntity target = users.get(index);
        // The fan goes in userInfoId, and the current user goes in toUserInfoId.
        request.userInfoId = target.getUserInfoId();
        request.toUserInfoId = UserUtils.getUserId();
        RequestUtil.request(this, request, DelFansResponse.class, new RequestInterface<DelFansResponse>() {
            @Override
            public void onReceivedData(DelFansResponse delFansResponse) {
                if (delFansResponse != null) {
                    if (delFansResponse.procRespCode.equals("200")) {
                        // On success the fan's row is removed locally, without fetching the
                        // list again.
                        users.remove(target);
                        notifyAdapter();
                    } else {
                        // On any failure the list is left untouched, and only a toast is shown.
                        PromptUtil.showToast(FansActivity.this, "取消失败");
                    }
                } else {
                    PromptUtil.showToast(FansActivity.this, "取消失败");
                }
            }

            @Override
            public void onErrorData(ErrorResponse errorResponse) {
                PromptUtil.showToast(FansActivity.this, "取消失败");
            }
        });
    }

}

/*
 * Shows a swipeable list with pull-to-refresh and load-more, both fed by getSkills. Each listener
 * sets isRefresh and page before calling getSkills. getSkills clears the list on refresh, appends
 * ten new Skill objects on every call and stops the refresh animations. The adapter is created on
 * the first call with the skills list and only notified afterwards.
 */
package com.jalribex.dove.ui.mine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.fenmedex.network.entity.Skill;
import com.fenmedex.network.response.map.MerchantBean;
import com.fenmedex.network.response.map.ShopType1Bean;
import com.fenmedex.network.response.map.ShopUserInfoBean;
import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.ui.adapter.PublishManagerAdapter;
import com.jalribex.dove.view.DividerItemLinearLayoutDecoration;

import java.util.ArrayList;

/**
 *
 * 技能管理
 *
 */
public class SkillManagerActivity extends BaseActivity {


    private LinearLayout dotViews;

    private ArrayList<Skill> skills = new ArrayList<>();

    private FenmedexRecyclerView lv_list;

    private PublishManagerAdapter adapter;

    /**
     * Set by the listener that fires last; true makes getSkills clear the list before appending.
     */
    private boolean isRefresh;

    /**
     * Reset to 0 on refresh and incremented on each load-more.
     */
    private int page = 0;

    private ArrayList<MerchantBean> merchantInfo;

    private ShopUserInfoBean userInfo;
    private ArrayList<ShopType1Bean> items;
    private ViewPager videoPager;
    SmartRefreshLayout materialRefreshLayout;

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_skill_manager);
        // The activity itself is registered as the back button's click listener.
        findViewById(R.id.btn_back).setOnClickListener(this);
        setTitle("发布管理");
        lv_list = (FenmedexRecyclerView) findViewById( R.id.myPublishListView);
        //关闭嵌套滚动（旧系统上无此方法）
        try {
            lv_list.setNestedScrollingEnabled(false);
        } catch (NoSuchMethodError ignored) {
        }
        lv_list.setSwipeEnable(true);
        lv_list.setLayoutManager(new LinearLayoutManager(this));
        DividerItemLinearLayoutDecoration divider = new DividerItemLinearLayoutDecoration(this);
        // Spacing between list rows; applied to the inner RecyclerView because decorations attach
        // there.
        divider.setDividerHeight(10);
        lv_list.getRecyclerView().addItemDecoration(divider);
        materialRefreshLayout = (SmartRefreshLayout) findViewById(R.id.record_list);
        materialRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout materialRefreshLayout) {
                isRefresh = true;
                page = 0;
                // The initial load at the end of initWidget runs with isRefresh false and page 0,
                // so it appends to the empty list.
                getSkills();
            }
        });
        materialRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRefresh = false;
                page++;
                getSkills();
            }
        });

        getSkills();

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 以占位数据填充技能列表
     */
    private void getSkills() {
        //下拉刷新
        if (isRefresh && skills != null) {
            // On refresh, the list is emptied and the refresh animation stopped before refilling.
            // For example, after one load-more the list has 20 items, and a refresh brings it back
            // to 10.
            skills.clear();
            materialRefreshLayout.finishRefresh();
        }

        for (int i = 0; i < 10; i++) {
            Skill skill = new Skill();
            skills.add(skill);
        }
        // Called on every path, so a load-more spinner stops even when the call came from refresh
        // or the initial load.
        materialRefreshLayout.finishLoadMore();

        // The adapter keeps the skills list reference, so later calls only need
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new PublishManagerAdapter(this, skills, new AdapterItemViewClickListener() {
                @Override
                public void OnClickListener(int viewId, int params) {
                }

            });
            lv_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Load-more is turned off once a call leaves fewer than 10 items in the list.
        if (skills.size() < 10) {
            materialRefreshLayout.setEnableLoadMore(false);
        }

    }
}

/*
 * Lets the user pick a nearby place for a post from an asynchronous AMap POI search. When a saved
 * latitude exists, the search covers the listed categories in the saved home city, within 1000 m
 * of the saved coordinates. It returns up to 60 results from one page. Each result becomes a title
 * plus a province, city and snippet line. Picking a row writes that line into a static field of
 * PublishDoveGroupActivity and returns the title as the "address" extra; a separate button returns
 * a fixed "don't show" text. Swipe refresh and paging only end their indicators, as only one page
 * is ever fetched.
 */
package com.jalribex.dove.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fenmedex.network.entity.LocationEntity;
import com.fenmedex.recyclerview.FenmedexRecyclerView;
import com.fenmedex.utils.constract.SharedPreferenceConstant;
import com.fenmedex.widget.dialog.PromptUtil;
import com.jalribex.dove.R;
import com.jalribex.dove.base.BaseActivity;
import com.jalribex.dove.interfaces.AdapterItemViewClickListener;
import com.jalribex.dove.ui.adapter.LocationAdapter;
import com.jalribex.dove.ui.mine.PublishDoveGroupActivity;
import com.jalribex.dove.utils.CommonUtils;
import com.jalribex.dove.view.DividerItemLinearLayoutDecoration;

import java.util.ArrayList;

/**
 * 选择所在位置
 */
public class LocationActivity extends BaseActivity {


    /**
     * Results of the single search, appended in the order the search returns them; the adapter
     * reads this list.
     */
    private ArrayList<LocationEntity> mLocations = new ArrayList<>();
    private LocationAdapter adapter;
    PoiSearch poiSearch;
    PoiSearch.Query query;

    private FenmedexRecyclerView mListView;

    /**
     * Never set true, so load-more always reports no further pages.
     */
    boolean hasMoreItems = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRecycler();
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.noShowLocation).setOnClickListener(this);
        setTitle("所在位置");
        setLeftButtonText("取消");
        // Closed in notifyAdapter after the search callback, or at once when there is no fix.
        PromptUtil.createDialog(this).show();
        // Only the saved latitude is checked; without it the progress dialog closes at once, a
        // prompt asks about location permission, and no search runs.
        if(TextUtils.isEmpty(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT))){
            PromptUtil.closeProgressDialog();
            PromptUtil.showDialog(this, "未定位到您当前位置，请确定是否开启定位权限。");
        }else{
            initLocation();
        }

    }

    private void initLocation() {
        String citySearch="公司企业|道路附属设施|地名地址信息|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公共设施|汽车服务|汽车销售|汽车维修|摩托车服务";
        // The category names go in as the keyword argument, joined by "|", with an empty type and
        // the saved home city as the city.
        query = new PoiSearch.Query(citySearch, "",CommonUtils.getStringFromSP(SharedPreferenceConstant.CITY_HOME));
        query.setPageSize(60);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);// 设置查第一页
        poiSearch = new PoiSearch(this, query);
        // Both coordinates are stored as strings and parsed here; the longitude key is read
        // without its own emptiness check.
        Double lat = Double.parseDouble(CommonUtils.getStringFromSP(SharedPreferenceConstant.LAT));
        Double lon = Double.parseDouble(CommonUtils.getStringFromSP(SharedPreferenceConstant.LOT));
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), 1000));// 设置搜索区域为以经纬度点为圆心，半径1000米
        poiSearch.setOnPoiSearchListener(searchListener);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Turns each POI into a list entry and then refreshes. The result code argument is not
     * checked, so any non-null result is shown.
     */
    PoiSearch.OnPoiSearchListener searchListener  = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            if (poiResult != null) {
                ArrayList<PoiItem> listResult = poiResult.getPois();
                for (PoiItem item : listResult) {
                    LocationEntity entity = new LocationEntity();
                    entity.setTitle(item.getTitle());
                    // Joined with no separator, e.g. province "P", city "C" and snippet "S" give
                    // "PCS".
                    entity.setContent(item.getProvinceName() + item.getCityName() + item.getSnippet());
                    mLocations.add(entity);
                }
            }
            // Runs even when the result is null, so the progress dialog still closes and an empty
            // list is shown.
            notifyAdapter();
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    /**
     * 列表item点击事件
     */
    private void ItemClick(int position) {
        // The full line goes to the static publish-address field; only the short title goes back
        // in the intent.
        PublishDoveGroupActivity.mPublishAddress = mLocations.get(position).getContent();
        Intent intent = new Intent();
        intent.putExtra("address", mLocations.get(position).getTitle());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 初始化列表view
     */
    private void initRecycler() {
        mListView = (FenmedexRecyclerView) findViewById(R.id.lv_location_list);
        // Swipe is disabled, and the refresh listener below only ends the indicator.
        mListView.setSwipeEnable(false);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.getRecyclerView().addItemDecoration(
                new DividerItemLinearLayoutDecoration(this));
        mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                mListView.setOnRefreshComplete();
            }
        });
        mListView.setPagingableListener(new FenmedexRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Load-more fetches nothing and reports the end straight away.
                mListView.onFinishLoading(hasMoreItems, false);
            }
        });
        mListView.onFinishLoading(hasMoreItems, false);
        mListView.setLoadmoreString("玩命加载中...");
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_location);
    }

    /**
     * 通知刷新
     */
    private void notifyAdapter() {
        // The first call creates the adapter over mLocations; later calls hand the same list to
        // it. Only type 1 (tap) clicks are handled.
        if (adapter == null) {
            adapter = new LocationAdapter(LocationActivity.this, mLocations);
            mListView.setAdapter(adapter);
        } else {
            adapter.setData(mLocations);          //设置数据
        }
        adapter.setItemClickListener(new AdapterItemViewClickListener() {
            @Override
            public void OnClickListener(int type, int position) {
                if (type == 1) {
                    ItemClick(position);
                }
            }
        });

        mListView.setOnRefreshComplete();
        mListView.onFinishLoading(hasMoreItems, false);
        PromptUtil.closeProgressDialog();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.noShowLocation:
                // The fixed text is returned as the address, and the static publish address is
                // left unchanged.
                Intent intent = new Intent();
                intent.putExtra("address", "不显示地址");
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

}

/*
 * Searches items by the typed title and shows the results in a two-column grid. When a page of
 * search results runs short, the screen goes on to append items from a liked list. A search starts
 * from the search button or from a tapped history entry. getData loads search pages, and
 * getLikeData loads liked pages after a header item. Both write into the shared productList, and
 * notifyList pushes that list to the adapter. The counters page and pageLike decide which request
 * load-more sends and whether notifyList closes the refresh or the load-more indicator. Past
 * queries are kept as a string set in shared preferences under "historyData".
 */
package com.jalribex.dove.ui.dovelist

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.fenmedex.network.request.dove.DoveHomeListRequest
import com.fenmedex.network.request.dove.LikeListRequest
import com.fenmedex.network.response.dove.HomeDoveListResponse
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.jalribex.dove.view.DividerItemDecoration
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.jalribex.dove.R
import com.jalribex.dove.base.BaseKotlinActivity
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.home.IntentUtils
import com.jalribex.dove.ui.video.EpitomeVideoUtils
import com.jalribex.dove.utils.CommonUtils
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils
import com.jalribex.dove.view.recycleview.Item
import com.jalribex.dove.view.recycleview.ItemLarge
import com.jalribex.dove.view.recycleview.ItemTitle
import com.jalribex.dove.view.recycleview.MultiListAdapter
import kotlinx.android.synthetic.main.activity_search.*

class SearchListActivity : BaseKotlinActivity() {

    // Built in initListView around productList, so it is null until that method runs.
    private var hunterAdapter: MultiListAdapter? = null

    // Created once on the first liked response and then reused, so the contains check in
    // getLikeData can keep the header to a single entry.
    var itemTitle: ItemTitle? = null // 列表标题
    // 0 means the liked list has not started. Any value above 0 makes load-more fetch liked pages
    // instead of search pages.
    private var pageLike : Int = 0
    private var productList : ArrayList<Item> = ArrayList()
    // Current search page, starting at 1. Page 1 replaces productList instead of appending to it.
    private var page : Int = 1

    // A snapshot of the stored history taken in initHistoryListView. The click handler reads it by
    // position.
    private var mHistoryList : List<String> = ArrayList()
    private val itemViewClickListener : AdapterItemViewClickListener = object : AdapterItemViewClickListener {
        override fun OnClickListener(sourceIndex: Int, position: Int) {
            // Only type 0 entries open anything. The header item added by getLikeData falls
            // through. Type 0 entries are cast to ItemLarge.
            if(productList[position].type === 0) {
                val dove: ItemLarge = productList[position] as ItemLarge
                // Category 0 opens the video screen. Any other category opens shareUrl in a web
                // view.
                if(dove.doveInfo!!.doveInfoCategory==0){
                    EpitomeVideoUtils.gotoEpitomeVideoActivity(this@SearchListActivity,dove.doveInfo!!)
                }else{
                    IntentUtils.gotoWebView(this@SearchListActivity, dove.doveInfo!!.shareUrl)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search)
        StatusBarUtil.setHalfTransparent(this)
        StatusBarUtil.setFitSystemWindow(false, this);

        // initView sets up the list and listeners before the history list is filled.
        initView()
        initHistoryListView()
    }



    private fun initHistoryListView(){
        mHistoryList = getLocalList().toList()
        historyListView.adapter = ArrayAdapter(this,android.R.layout.simple_list_item_1,android.R.id.text1, mHistoryList)


        historyListView.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Puts the chosen entry into the query field, hides the history, runs the search
                // with the current page counters and hides the keyboard.
                et_query.setText(mHistoryList[position])
                historyListView.visibility = View.GONE
                getData()
                CommonUtils.hide(this@SearchListActivity)
            }
        }

    }

    // Always returns a new mutable list, which is empty when no set is stored, so callers can add
    // to it freely.
    private fun getLocalList(): java.util.ArrayList<String> {
         var historyList :Set<String>? = CommonUtils.getSet2SP("historyData")
        var list = java.util.ArrayList<String>()
        if(historyList == null ) return list

        for ( data in historyList ){
            list.add(data)
        }

        return list

    }

    private fun initView() {

        initListView()
        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })


        searchBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // An empty query sends no request and shows a prompt instead.
                if( !TextUtils.isEmpty(et_query.text.toString()) ){
                    historyListView.visibility = View.GONE
                    // Resetting both counters makes the reply replace the list, and makes later
                    // load-more calls go to search pages again.
                    page = 1
                    pageLike = 0
                    getData()
                    var list =  getLocalList()
                    list.add(et_query.text.toString())


                    // Turning the list into a set collapses a repeated query into one stored
                    // entry.
                    var set : Set<String> =list.toSet()


                    CommonUtils.putSet2SP("historyData",set)

                    CommonUtils.hide(this@SearchListActivity)
                }else{
                    PromptUtil.showToast(this@SearchListActivity, "请输入搜索内容")
                }

            }

        })
    }

    private fun initListView() {

        hunterAdapter =
            MultiListAdapter(
                this,
                productList,
                itemViewClickListener
            )



        // Two columns. The adapter receives the layout manager before it is attached, through
        // setSpanCount.
        val layoutManager = object : GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                return true
            }
        }

        hunterAdapter!!.setSpanCount(layoutManager)

        productListView.adapter = hunterAdapter
        productListView.layoutManager = layoutManager
        productListView.isNestedScrollingEnabled = true

        productListView.setHasTransientState(true)
        productListView.isFocusable = false


        productListView.addItemDecoration(DividerItemDecoration(this))

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Once the liked list has started, load-more only pages through it. For example,
                // pageLike 1 becomes 2 and search pages are not requested again until a refresh.
                if (pageLike > 0) {
                    pageLike++
                    getLikeData()
                } else {
                    page++
                    getData()
                }
            }

            // Pull-to-refresh starts over from search page 1 with the liked list cleared from the
            // paging state.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                pageLike = 0
                getData()
            }
        })
    }

    // 通知下拉列表重新加载
    private fun notifyList() {
        if (hunterAdapter != null) {
            hunterAdapter!!.setData(productList)
        }
        // Only the first search load, with page 1 and pageLike 0, counts as a refresh. Every other
        // load closes the load-more indicator.
        if (page == 1 && pageLike == 0) {
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }
        // Runs after each load, so an empty result shows this notice every time.
        if (productList.size == 0) {
            PromptUtil.showToastCenter(this@SearchListActivity, "你搜索的结果不存在")
        }
    }




    private fun getData() {

        var request : DoveHomeListRequest = DoveHomeListRequest()
        request.userInfoId = UserUtils.getUserId()
        // The page size of 20 is the same threshold the reply handler uses to decide that results
        // ran out.
        request.showCount = 20
        request.currentPage = page
        request.title = et_query.text.toString()
        request.saleMode = 9999
        RequestUtil.request(
            this
            , request
            , HomeDoveListResponse::class.java
            , object : RequestInterface<HomeDoveListResponse> {
                override fun onErrorData(response: ErrorResponse?) {
                    Log.e("LoginActivity", "请求失败")
                    // Stepping the page back means the next load-more asks for the same page
                    // again. Both indicators are closed because it is unknown which one was open.
                    if (page > 1) page--
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    PromptUtil.showToast(
                        this@SearchListActivity,
                        "获取数据失败，请检查网络连接"
                    )
                }

                override fun onReceivedData(response: HomeDoveListResponse?) {
                    if (response != null && response.procRespCode == "200") {
                        // A first page replaces earlier results. Later pages are appended.
                        if (page == 1) {
                            productList.clear()
                        }

                        if(response.doveInfoExpBeanList != null){
                            for ( doveInfo in response.doveInfoExpBeanList){
                                var item =  ItemLarge(doveInfo)
                                productList.add(item)

                            }
                        }
                        //搜索结果不足一页时开始加载点赞列表
                        if(response.doveInfoExpBeanList == null ||  response.doveInfoExpBeanList.size < 20) {
                            // For example, page 1 returns 12 items, so pageLike becomes 1 and
                            // notifyList would close only the load-more indicator. The refresh
                            // indicator is therefore closed here first.
                            if (page == 1) refreshLayout.finishRefresh()
                            pageLike++
                            getLikeData()
                        }

                        // Shows the search items at once. When the liked reply arrives,
                        // getLikeData calls notifyList again.
                        notifyList()

                    } else {
                        // A reply that is not "200" is handled like a network error. response is
                        // dereferenced here for its description.
                        if (page > 1) page--
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                        PromptUtil.showToast(
                            this@SearchListActivity,
                            "获取数据失败，" + response!!.procRespDesc
                        )
                    }
                }
            })
    }


    private fun getLikeData() {
        var request = LikeListRequest()
        request.userInfoId = UserUtils.getUserId()
        request.showCount = 20
        // Liked pages use their own counter, which starts at 1 when the first short search page
        // arrives.
        request.currentPage = pageLike
        RequestUtil.request(
            this
            , request
            , HomeDoveListResponse::class.java
            , object : RequestInterface<HomeDoveListResponse> {
                override fun onErrorData(response: ErrorResponse?) {
                    Log.e("LoginActivity", "请求失败")
                    PromptUtil.showToast(
                        this@SearchListActivity,
                        "获取数据失败，请检查网络连接"
                    )
                    // The counter never drops below 1, so load-more keeps going to the liked list
                    // after a failure.
                    if (pageLike > 1) pageLike--
                    refreshLayout.finishLoadMore()
                }

                override fun onReceivedData(response: HomeDoveListResponse?) {
                    if (response != null && response.procRespCode == "200") {

                        if (response.doveInfoExpBeanList != null ) {

                            // The header is inserted once, before the first liked items.
                            if(itemTitle==null){
                                itemTitle = ItemTitle()

                            }

                            // The check relies on ItemTitle equality, so a list that was not
                            // cleared keeps just one header.
                            if(!productList.contains(itemTitle!!))
                                productList.add(itemTitle!!)

                            for (doveInfo in response.doveInfoExpBeanList) {

                                var item =  ItemLarge(doveInfo)
                                productList.add(item)
                            }

                        }
                        // pageLike is above 0 here, so notifyList closes the load-more indicator.
                        notifyList()

                    } else {
                        PromptUtil.showToast(
                            this@SearchListActivity,
                            "获取数据失败，" + response!!.procRespDesc
                        )
                        // Same rollback as on a network error, so the failed liked page is retried
                        // on the next load-more.
                        if (pageLike > 1) pageLike--
                        refreshLayout.finishLoadMore()
                    }
                }
            })
    }

}

/*
 * Shows a paged list of the users the current user invited, 20 per page. Pull-to-refresh resets
 * page to 1 and load-more advances it, and both call getRecommends. Its callback clears
 * productList on page 1 or appends to it otherwise, then runs notifyAdapter on the UI thread.
 * productList is shared by that callback, the adapter and the item click handler, which opens the
 * home page of the user at the clicked position.
 */
package com.jalribex.dove.ui.user

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Button
import android.widget.TextView
import com.fenmedex.network.request.user.InviteListRequest
import com.fenmedex.network.response.usermodule.RecommendInfoBean
import com.fenmedex.network.response.usermodule.RecommendListResponse
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.adapter.RecommendAdapter
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils
import com.jalribex.dove.view.DividerItemDecoration
import kotlinx.android.synthetic.main.activity_my_recommend.*

/**
 * 我推荐的好友
 */
class MyRecommendActivity : Activity() {

    private var adapter:RecommendAdapter? = null
    // 1-based page number sent with each request; it is changed before the request is built, so
    // the request always carries the page being loaded.
    var page:Int = 1
    var productList:ArrayList<RecommendInfoBean> = ArrayList<RecommendInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_recommend)
        StatusBarUtil.setHalfTransparent(this)
        var btn_back = findViewById<Button>(R.id.btn_back)
        btn_back.setOnClickListener {
            finish()
        }

        var tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "我邀请到的鸽友"

        refreshLayout.setOnRefreshListener {
            page = 1
            getRecommends()
        }

        refreshLayout.setOnLoadMoreListener {
            // Advancing first means the request asks for the next page: after page 1 is shown,
            // this sends currentPage 2.
            page ++
            getRecommends()
        }

        getRecommends()

        productListView.layoutManager = LinearLayoutManager(this)
        productListView.isNestedScrollingEnabled = false
        productListView.setHasTransientState(true)
        productListView.isFocusable = false
        productListView.addItemDecoration(DividerItemDecoration(this))
    }

    private fun getRecommends() {
        var request = InviteListRequest()
        request.userInfoId = UserUtils.getUserId()
        request.currentPage = page
        request.showCount = 20

        RequestUtil.request(request, RecommendListResponse::class.java
                , object : RequestInterface<RecommendListResponse>{
                    // On errors the list keeps its current items; the indicators are finished and a load-more page step is undone.
                    override fun onErrorData(errorResponse: ErrorResponse?) {
                        runOnUiThread {
                            if (page > 1) page--
                            PromptUtil.closeProgressDialog()
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                        }
                    }
                    override fun onReceivedData(response: RecommendListResponse?) {
                        // A null response or a null list leaves productList and the adapter
                        // unchanged.
                        if(response?.userInfoExpBeanList!=null){
                            // Page 1 replaces the list while later pages append, so a refresh
                            // returning 20 items followed by one load-more returning 20 leaves 40
                            // items.
                            if(page==1){
                                productList.clear()
                            }
                            if(null!=response.userInfoExpBeanList){
                                productList.addAll(response.userInfoExpBeanList)
                            }
                            // Adapter and view updates from this callback are posted to the UI
                            // thread.
                            runOnUiThread{
                              notifyAdapter()
                            }
                        }
                    }
                })
    }

    // Creates the adapter over productList on the first result and afterwards only notifies it. It
    // then closes the progress dialog and ends both the refresh and load-more indicators.
    fun notifyAdapter(){
        if(null==adapter){
            adapter = RecommendAdapter(this, productList)
            productListView.adapter = adapter
        }else{
            adapter!!.notifyDataSetChanged()
        }
        PromptUtil.closeProgressDialog()

        // The listener is set again on every call; position indexes productList directly, so it
        // matches only while the adapter shows that same list.
        adapter!!.setItemClickListener(object : AdapterItemViewClickListener{
            override fun OnClickListener(id: Int, position: Int) {
                UserUtils.gotoHomePageActivity(this@MyRecommendActivity, productList[position].userInfoId)
            }
        })
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

}

/*
 * Lists the visitors of the current user page by page, 20 at a time. Refresh sets page to 1,
 * load-more increments it, and getVisitors sends the request. Results for page 1 replace
 * productList and later pages append to it before notifyAdapter updates the view on the UI thread.
 * Tapping an item opens the home page for that entry's toUserInfoId.
 */
package com.jalribex.dove.ui.user

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Button
import android.widget.TextView
import com.fenmedex.network.request.user.GetVisitorRequest
import com.fenmedex.network.response.usermodule.VisitorInfoBean
import com.fenmedex.network.response.usermodule.VisitorResponse
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.adapter.VisitorAdapter
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils
import com.jalribex.dove.view.DividerItemDecoration
import kotlinx.android.synthetic.main.activity_my_visitor.*

/**
 * 我的访客
 */
class MyVisitorActivity : Activity() {

    private var adapter:VisitorAdapter? = null
    // 1-based page of the visitor list; it is updated before each request and stepped back on
    // error.
    var page:Int = 1
    var productList:ArrayList<VisitorInfoBean> = ArrayList<VisitorInfoBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_visitor)
        StatusBarUtil.setHalfTransparent(this)
        var btn_back = findViewById<Button>(R.id.btn_back)
        btn_back.setOnClickListener {
            finish()
        }

        var tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "我的访客"

        refreshLayout.setOnRefreshListener {
            page = 1
            getVisitors()
        }

        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request so that the next page is fetched, for example page 3
            // moves to 4.
            page ++
            getVisitors()
        }

        getVisitors()

        productListView.layoutManager = LinearLayoutManager(this)
        productListView.isNestedScrollingEnabled = false
        productListView.setHasTransientState(true)
        productListView.isFocusable = false
        productListView.addItemDecoration(DividerItemDecoration(this))
    }

    private fun getVisitors() {
        var request = GetVisitorRequest()
        // The id passes through toInt() here, whereas the invite list request takes getUserId() as
        // returned.
        request.userInfoId = UserUtils.getUserId().toInt()
        request.currentPage = page
        request.showCount = 20

        RequestUtil.request(request, VisitorResponse::class.java
                , object : RequestInterface<VisitorResponse>{
            override fun onErrorData(errorResponse: ErrorResponse?) {
                runOnUiThread {
                    // A failed load-more undoes its increment so the next attempt requests the
                    // same page again; page 1 is never lowered.
                    if (page > 1) {
                        page--
                    }
                    PromptUtil.closeProgressDialog()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }
            }
            override fun onReceivedData(response: VisitorResponse?) {
                if(response?.userComeExpBeanList!=null){
                    // On page 1 the old items are dropped, so a refresh after three loaded pages
                    // shows at most the 20 new items.
                    if(page==1){
                        productList.clear()
                    }
                    if(null!=response.userComeExpBeanList){
                        productList.addAll(response.userComeExpBeanList)
                    }
                    runOnUiThread{
                        notifyAdapter()
                    }
                }
            }
        })
    }

    // The first call builds the adapter over productList, and later calls only notify it of
    // changes made in place. Both paths then close the progress dialog and finish the refresh and
    // load-more indicators.
    fun notifyAdapter(){
        if(null==adapter){
            adapter = VisitorAdapter(this, productList)
            productListView.adapter = adapter
        }else{
            adapter!!.notifyDataSetChanged()
        }
        PromptUtil.closeProgressDialog()

        adapter!!.setItemClickListener(object : AdapterItemViewClickListener{
            override fun OnClickListener(id: Int, position: Int) {
                UserUtils.gotoHomePageActivity(this@MyVisitorActivity, productList[position].toUserInfoId)
            }
        })
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

}

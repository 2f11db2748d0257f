/*
 * Shows the signed-in user's auction list in a paged ListView with pull-to-refresh and load-more.
 * onCreate wires the controls and starts the first request. getList asks for 20 items of the
 * current page. Its callback, on the UI thread, replaces the list on page 1 or appends to it, then
 * notifyAdapter rebinds and closes the refresh or load-more indicator. The listeners change the
 * shared `page` value before each request, and a failed load-more steps it back.
 */
package com.jalribex.dove.ui.order

import android.app.Activity
import android.os.Bundle
import android.widget.ListView

import com.fenmedex.network.request.order.GetAuctionRequest
import com.fenmedex.network.response.order.AuctionModel
import com.fenmedex.network.response.order.MyAuctionListResponse
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.adapter.MyAuctionAdapter
import com.jalribex.dove.utils.OrderUtils
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils

import kotlinx.android.synthetic.main.activity_my_auction.*

class MyAuctionActivity : Activity(), AdapterItemViewClickListener{

    // Shared by reference with the adapter, so it is changed in place and never reassigned; the
    // row tap handler indexes into it by position.
    private var orderListModels = arrayListOf<AuctionModel>()

    private var adapter: MyAuctionAdapter? = null
    // 1-based page number sent as currentPage; page 1 means a fresh load that clears the list
    // first.
    private var page = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_auction)
        StatusBarUtil.setHalfTransparent(this)
        btn_back.setOnClickListener { finish() }
        tv_title.text = "我的抢购"
        getList()
        val listView = findViewById<ListView>(R.id.lv_list)
        listView.setOnItemClickListener { adapterView, view, i, l ->
            if (orderListModels.get(i).auctionStatus == 2){
                PromptUtil.showDialog(this, "该抢购商品已交易结束。")
            }else{
                OrderUtils.gotoAuctionSiteDetail(this, orderListModels.get(i).doveInfoId.toString())
            }
        }

        refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the callback clear the old rows before it adds new ones.
            page = 1
            getList()
        }
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request and decremented in onErrorData, so a failed load of
            // page 3 leaves page at 2 and the next load-more asks for 3 again.
            page++
            getList()
        }
    }

    private fun getList(){

        val request = GetAuctionRequest()

        request.userInfoId = UserUtils.getUserId()

        request.currentPage = page
        request.showCount = 20

        RequestUtil.request(request, MyAuctionListResponse::class.java, object : RequestInterface<MyAuctionListResponse>{
            override fun onErrorData(errorResponse: ErrorResponse?) {
                // Both callbacks post their work through runOnUiThread before touching views or
                // the list.
                this@MyAuctionActivity.runOnUiThread {
                    PromptUtil.showToast(this@MyAuctionActivity, "获取抢购列表失败")
                    PromptUtil.closeProgressDialog()
                    // On page 1 only the refresh indicator closes; otherwise load-more closes and
                    // the page step is undone.
                    if (page == 1) refreshLayout.finishRefresh() else { page--; refreshLayout.finishLoadMore() }
                }
            }

            override fun onReceivedData(response: MyAuctionListResponse?) {
                this@MyAuctionActivity.runOnUiThread {
                // Only a response whose procRespCode is "200" changes the list.
                if (response != null && response.procRespCode == "200"){
                    if (page == 1){
                        orderListModels.clear()
                    }
                    if (response.doveAuctionItemExpBeanList != null){
                        orderListModels.addAll(response.doveAuctionItemExpBeanList)
                    }
                }
                    // Runs for any received response, so the indicators close even when the list
                    // is unchanged.
                    notifyAdapter()
                }
            }

        })
    }

    fun notifyAdapter(){
        // The adapter is created on the first result and keeps orderListModels; later calls only
        // report that the list changed.
        if (adapter == null){
            adapter = MyAuctionAdapter(this, orderListModels)
            lv_list.adapter = adapter
            adapter!!.setAdapterItemViewClickListener(this)
        }else{
            adapter!!.notifyDataSetChanged()
        }
        PromptUtil.closeProgressDialog()
        // Chooses the indicator from the current page, so page must already hold the value used
        // for this request.
        if (page == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()


    }

    override fun OnClickListener(type: Int, position: Int) {
    }
}

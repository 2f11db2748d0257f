/*
 * Shows the user's collected doves in a paged ListView with pull-to-refresh and load-more.
 * onCreate wires the listeners and loads page 1. getUserDoves requests 20 items per page, and its
 * callback clears productList on page 1 or appends to it, then calls notifyAdapter. Row taps open
 * the dove detail screen, and adapter clicks of type 1 open the edit screen. The listeners change
 * `page` before each request, and a failed load rolls it back.
 */
package com.jalribex.dove.ui.order

import android.app.Activity
import android.os.Bundle
import android.widget.Toast

import com.fenmedex.network.entity.dove.DoveInfo
import com.fenmedex.network.request.dove.MyCollectRequest
import com.fenmedex.network.response.dove.MyDoveListBean
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.adapter.MyCollectAdapter
import com.jalribex.dove.ui.adddove.EditDoveActivity
import com.jalribex.dove.ui.auction.AuctionUtils
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils

import kotlinx.android.synthetic.main.activity_my_collect.*

class MyCollectListActivity : Activity(), AdapterItemViewClickListener {
    private var adapter: MyCollectAdapter? = null
    // Shared by reference with the adapter; it is cleared and refilled in place, and positions
    // from taps index into it.
    private var productList = arrayListOf<DoveInfo>()
    // 1-based page sent as currentPage; 1 triggers clearing of the list on success.
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collect)
        StatusBarUtil.setHalfTransparent(this)
        btn_back.setOnClickListener { finish() }
        refreshLayout.setOnRefreshListener {
            page = 1
            getUserDoves()
        }
        refreshLayout.setOnLoadMoreListener {
            // Incremented before the request; onErrorData decrements it if that page fails to
            // load.
            page++
            getUserDoves()
        }

        tv_title.text = "我的收藏"
        getUserDoves()

        // Opens the detail screen for the tapped item's id, converted to Int and then to String.
        lv_list.setOnItemClickListener { adapterView, view, i, l ->
            AuctionUtils.gotoDoveDetail(this, productList[i].id.toInt().toString())
        }
    }

    private fun getUserDoves(){
        val request = MyCollectRequest()
        val userId: String = UserUtils.getUserId()
        // String.toInt throws NumberFormatException if the stored user id is not a decimal
        // integer.
        request.userInfoId = userId.toInt()
        request.currentPage = page
        request.showCount = 20
        // This overload also takes the activity; the callbacks touch views directly, without
        // runOnUiThread.
        RequestUtil.request(this, request, MyDoveListBean::class.java, object : RequestInterface<MyDoveListBean>{
            override fun onErrorData(errorResponse: ErrorResponse?) {
                PromptUtil.closeProgressDialog()
                // Page 1 only finishes the refresh; a failed load-more finishes loading and undoes
                // the page step.
                if (page == 1) refreshLayout.finishRefresh() else {
                    refreshLayout.finishLoadMore()
                    page--
                }
                Toast.makeText(this@MyCollectListActivity, "加载失败", Toast.LENGTH_SHORT).show()
            }

            override fun onReceivedData(response: MyDoveListBean?) {
                // Only a response with a non-null doveInfoExpBeanList is applied; otherwise
                // notifyAdapter is not called, so the indicators and progress dialog stay as they
                // are.
                if (response != null && response.doveInfoExpBeanList != null){
                    if (page == 1){
                        productList.clear()
                    }
                    if (response.doveInfoExpBeanList != null){
                        productList.addAll(response.doveInfoExpBeanList)
                    }
                    notifyAdapter()
                }
            }

        })
    }

    private fun notifyAdapter(){
        // The adapter is built on the first successful load around productList; later loads only
        // call notifyDataSetChanged.
        if (adapter == null){
            adapter = MyCollectAdapter(this, productList)
            lv_list.adapter = adapter
            adapter!!.setAdapterItemViewClickListener(this)
        }else{
            adapter!!.notifyDataSetChanged()
        }
        PromptUtil.closeProgressDialog()
        if (page == 1) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
    }

    // Handles only type 1, opening the editor for the item at position; other types are ignored.
    override fun OnClickListener(type: Int, position: Int) {
        if (type == 1){
            EditDoveActivity.gotoEditDoveActivity(this,productList[position].id.toInt().toString())
        }
    }
}

/*
 * Shows a paged list of bidders for one auction, fetching 20 rows per request with the auction id
 * taken from the launching intent. The field page drives every fetch: onCreate loads page 1,
 * pull-to-refresh resets it to 1, and load-more advances it before calling getList. Each reply,
 * whether success or error, ends in notifyAdapter. That method binds the adapter on first use and
 * otherwise only redraws, then stops both refresh indicators and closes the progress dialog.
 */
package com.jalribex.dove.ui.auction

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import com.fenmedex.network.request.order.DoveAuctionUserList
import com.fenmedex.network.response.order.AuctionUserListModel
import com.fenmedex.network.response.order.AuctionUserListResponse
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.jalribex.dove.R
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.adapter.AuctionerListAdapter
import com.jalribex.dove.utils.RequestUtil

import java.util.ArrayList

/**
 * 抢购人列表
 */
class AuctionerListActivity : Activity(), AdapterItemViewClickListener {

    /**
     * Rows loaded so far across pages. A successful page 1 clears it; later pages append to it.
     * The same list object is handed to the adapter and is changed in place, never reassigned
     * here.
     */
    private var bidders: ArrayList<AuctionUserListModel> = ArrayList()
    /**
     * Null until the first reply, when notifyAdapter creates it.
     */
    private var adapter: AuctionerListAdapter? = null

    /**
     * 1-based number of the last page requested. A failed load-more steps it back.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auctioner_list)
        StatusBarUtil.setHalfTransparent(this)
        findViewById<Button>(R.id.btn_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "抢购人"
        // The first fetch runs before any adapter exists, so the list shows nothing until
        // notifyAdapter runs on its reply.
        getList()
        findViewById<ListView>(R.id.lv_list).setOnItemClickListener { parent, view, position, id ->

        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advances before fetching. If the request fails, onErrorData undoes this: for
                // example, page 3 falls back to 2, so the next pull asks for 3 again.
                page++
                getList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes a successful reply replace the rows instead of appending to
                // them.
                page = 1
                getList()
            }
        })
    }

    private fun getList() {
        var request = DoveAuctionUserList()
        // A missing extra gives 0, which is sent as the string "0".
        request.doveAuctionId = intent.getIntExtra("auctionId", 0).toString()
        request.currentPage = page
        request.showCount = 20
        RequestUtil.request(
            this,
            request,
            AuctionUserListResponse::class.java,
            object : RequestInterface<AuctionUserListResponse> {
                override fun onErrorData(error: ErrorResponse?) {
                    PromptUtil.showToast(
                        this@AuctionerListActivity,
                        "获取抢购列表失败"
                    )
                    // Rolls back the load-more increment. Page 1 never goes below 1, so a failed
                    // refresh keeps the old rows.
                    if (page > 1) page--
                    notifyAdapter()
                }

                override fun onReceivedData(response: AuctionUserListResponse?) {
                    // Only a non-null response with code "200" changes the list. Any other result
                    // leaves the previous rows in place.
                    if (response != null && response.procRespCode == "200") {
                        if (page == 1) bidders.clear()
                        bidders.addAll(response.doveAuctionItemExpBeanList)
                    }
                    notifyAdapter()
                }
            })
    }

    /**
     * Called after every reply, so the indicators stop even on failure or a non-200 code.
     */
    private fun notifyAdapter() {
        if (adapter == null) {
            adapter = AuctionerListAdapter(this, bidders)
            findViewById<ListView>(R.id.lv_list).adapter = adapter
            adapter!!.setAdapterItemViewClickListener(this)
        } else {
            adapter!!.notifyDataSetChanged()
        }
        // Both finish calls run whichever gesture, or the initial load, started the fetch.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        PromptUtil.closeProgressDialog()
    }

    override fun OnClickListener(type: Int, position: Int) {

    }
}

/*
 * Shows a paged list of comments for one item, 20 rows per request, with the item id taken from
 * the intent extra doveInfoId. The field page starts at 1; load-more increments it and refresh
 * resets it, and each change triggers getList. Every reply passes through notifyAdapter, which
 * binds the adapter once and afterwards only redraws. It also stops both refresh indicators and
 * closes the progress dialog. Tapping a row opens the home page of that row's commenter.
 */
package com.jalribex.dove.ui.auction

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.ListView
import android.widget.TextView

import com.fenmedex.network.entity.dove.AuctionCommentItem
import com.fenmedex.network.entity.dove.DoveCommentListBean
import com.fenmedex.network.request.dove.DoveCommentListRequest
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.jalribex.dove.R
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.adapter.CommentListAdapter
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils

import java.util.ArrayList

/**
 * 商品评论列表
 */
class CommentListActivity : Activity(), AdapterItemViewClickListener {

    /**
     * Accumulated rows across pages, and the list that row taps index into. It is mutated in place
     * and never reassigned here.
     */
    private var comments: ArrayList<AuctionCommentItem> = ArrayList()
    /**
     * Created lazily by the first notifyAdapter call.
     */
    private var adapter: CommentListAdapter? = null

    /**
     * Current 1-based page. It is decremented after a failed load-more so the same page is asked
     * for again.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_list)
        StatusBarUtil.setHalfTransparent(this)
        findViewById<Button>(R.id.btn_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "商品评价"
        // Loads page 1. Rows appear only once notifyAdapter binds the adapter on the reply.
        getList()
        // Opens the home page of the commenter in the tapped row. The position indexes
        // comments, which holds the rows loaded so far.
        findViewById<ListView>(R.id.lv_list).setOnItemClickListener { parent, view, position, id ->
            UserUtils.gotoHomePageActivity(
                this,
                comments[position].userInfoId
            )
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request, for example from 2 to 3, and set back to 2 if
                // onErrorData runs.
                page++
                getList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Back to 1 so that a successful reply clears comments before adding rows.
                page = 1
                getList()
            }
        })
    }

    private fun getList() {
        var request = DoveCommentListRequest()
        // A missing extra yields id 0.
        request.doveInfoId = intent.getIntExtra("doveInfoId", 0)
        request.currentPage = page
        request.showCount = 20
        RequestUtil.request(
            this,
            request,
            DoveCommentListBean::class.java,
            object : RequestInterface<DoveCommentListBean> {
                override fun onErrorData(error: ErrorResponse?) {
                    PromptUtil.showToast(
                        this@CommentListActivity,
                        "获取评价列表失败"
                    )
                    // Only load-more pages roll back. A failed refresh keeps page at 1 and keeps
                    // the old rows.
                    if (page > 1) page--
                    notifyAdapter()
                }

                override fun onReceivedData(response: DoveCommentListBean?) {
                    // Only a non-null response with code "200" updates the list: page 1 replaces
                    // it and later pages append. Otherwise a
                    // centred toast says there are no comments and the previous rows stay.
                    if (response != null && response.procRespCode == "200") {
                        // In place: the adapter holds this list
                        if (page == 1) {
                            comments.clear()
                        }
                        comments.addAll(response.baseOrderCommentExpBeanList)
                    } else {
                        // Unlike onErrorData, this branch leaves page as it is. After a non-200
                        // load-more, the next pull therefore asks for the following page.
                        PromptUtil.showToastCenter(
                            this@CommentListActivity,
                            "暂无评价"
                        )
                    }
                    notifyAdapter()
                }
            })
    }

    /**
     * Runs after every reply, so the indicators and the progress dialog close on success, on a
     * non-200 code and on error alike.
     */
    private fun notifyAdapter() {
        if (adapter == null) {
            adapter = CommentListAdapter(this, comments)
            findViewById<ListView>(R.id.lv_list).adapter = adapter
            adapter!!.setAdapterItemViewClickListener(this)
        } else {
            // Later calls only redraw, since comments is changed in place rather than replaced.
            adapter!!.notifyDataSetChanged()
        }
        // Both finish calls run because the fetch may have come from either gesture or from the
        // initial load.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        PromptUtil.closeProgressDialog()
    }

    override fun OnClickListener(type: Int, position: Int) {

    }
}

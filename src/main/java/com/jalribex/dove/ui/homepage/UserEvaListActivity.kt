/*
 * Shows a paged list of evaluations, 20 per page, for the user id passed in the "userId" intent
 * extra. Pull-to-refresh resets the page to 1 and load-more advances it. Both then call
 * getUserEva, whose callback fills productList and calls notifyAdapter to redraw the list and stop
 * the matching indicator. Tapping a row opens the home page for that row's orderUserInfoId.
 */
package com.jalribex.dove.ui.homepage

import android.app.Activity
import android.os.Bundle
import com.fenmedex.network.request.user.GetUserEvaRequest
import com.fenmedex.network.response.usermodule.UserEvaBean
import com.fenmedex.network.response.usermodule.UserEvaListResponse
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.adddove.EditDoveActivity
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils
import kotlinx.android.synthetic.main.activity_user_evalist.*

class UserEvaListActivity :Activity(),AdapterItemViewClickListener{
    private var adapter: UserEvaAdapter? = null
    // The adapter holds this same list, so clearing or appending here and then calling
    // notifyDataSetChanged updates the screen.
    private var productList = ArrayList<UserEvaBean>()
    // The page number starts at 1 and is sent as currentPage; notifyAdapter also reads it to
    // decide which indicator to finish.
    private var page=1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_evalist)
        StatusBarUtil.setHalfTransparent(this)

        btn_back.setOnClickListener { finish() }

        refreshLayout.setOnRefreshListener {
            page=1
            getUserEva()
        }
        // The page advances before the request and is rolled back if it fails.
        refreshLayout.setOnLoadMoreListener {
            page++
            getUserEva()
        }

        tv_title.text="商家评价"

        getUserEva()

        lv_list.setOnItemClickListener { parent, view, position, id ->
            UserUtils.gotoHomePageActivity(this,productList.get(position).orderUserInfoId.toString())
        }


    }

    private fun getUserEva() {
        val request = GetUserEvaRequest()
        request.userInfoId=intent.getStringExtra("userId")
        request.currentPage=page
        request.showCount = 20

        RequestUtil.request(this, request, UserEvaListResponse::class.java, object : RequestInterface<UserEvaListResponse> {
            // On error the indicators stop and a failed load-more page is retried next time.
            override fun onErrorData(p0: ErrorResponse?) {
                notifyAdapter()
                if (page > 1) page--
            }

            override fun onReceivedData(p0: UserEvaListResponse?) {
                if (p0?.userOrderCommentExpBeanList != null) {
                    // Page 1 replaces the list and later pages append to it. A null list in the
                    // response leaves productList unchanged, but the indicators still stop.
                    if (page == 1) productList.clear()
                    if (p0.userOrderCommentExpBeanList != null) productList.addAll(p0.userOrderCommentExpBeanList)
                }
                notifyAdapter()
            }
        })
    }

    private fun notifyAdapter() {
        // The adapter is created on the first response, whether it succeeds or fails, so the list
        // view has no adapter until then.
        if (adapter ==null){
            adapter = UserEvaAdapter(this, productList)
            lv_list.adapter=adapter
        }else{
            adapter!!.notifyDataSetChanged()
        }
        PromptUtil.closeProgressDialog()


        // onErrorData calls this before it decrements the page, so a failed load of page 2 still
        // sees 2 here and finishes load-more.
        if (page == 1) {
            refreshLayout.finishRefresh()
        } else {
            refreshLayout.finishLoadMore()
        }



    }

    // Type 1 opens EditDoveActivity with the row's id; any other type does nothing.
    override fun OnClickListener(type: Int, position: Int) {
        when (type) {
            1 -> EditDoveActivity.gotoEditDoveActivity(this,productList[position].id.toString())
        }
    }
}

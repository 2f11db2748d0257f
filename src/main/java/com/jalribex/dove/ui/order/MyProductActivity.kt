/*
 * Shows the signed-in user's own doves in a paged list with pull-to-refresh and load-more, under a
 * profile header filled from a separate user-detail request. The shared page counter decides both
 * the request and the outcome: page 1 replaces productList and ends the refresh, while any later
 * page appends and ends the load-more. Button taps on list rows come back through OnClickListener.
 * They either open an edit screen, send a refresh request, or send an update whose success is
 * mirrored into productList. When an edit screen returns RESULT_OK, onActivityResult reloads page
 * 1.
 */
package com.jalribex.dove.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button

import com.fenmedex.network.entity.dove.DoveInfo
import com.fenmedex.network.request.dove.DoveMyListRequest
import com.fenmedex.network.request.dove.DoveUpdateRequest
import com.fenmedex.network.request.dove.RefreshRequest
import com.fenmedex.network.request.user.UserDetailRequest
import com.fenmedex.network.response.dove.DoveAddBean
import com.fenmedex.network.response.dove.MyDoveListBean
import com.fenmedex.network.response.usermodule.UserInfoBean
import com.fenmedex.network.response.usermodule.UserResponse
import com.fenmedex.widget.dialog.DialogClickListener
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.fenmedex.widget.utils.UiOps
import com.fenmedex.widget.views.ObservableScrollView
import com.fenmedex.widget.views.ScrollViewListener
import com.bumptech.glide.Glide
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.jalribex.dove.R
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.adapter.MyProductAdapter
import com.jalribex.dove.ui.adddove.EditDoveActivity
import com.jalribex.dove.ui.adddove.EditDovePriceActivity
import com.jalribex.dove.ui.auction.AuctionUtils
import com.jalribex.dove.ui.dovegroup.DoveGroupUtils
import com.jalribex.dove.ui.user.MainActivity
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils
import kotlinx.android.synthetic.main.activity_my_product.*

class MyProductActivity : Activity(), AdapterItemViewClickListener {
    // Backing list handed to MyProductAdapter. It is reused and mutated in place, so row positions
    // from the adapter index straight into it.
    private var productList = ArrayList<DoveInfo>()
    private var adapter: MyProductAdapter? = null
    // 1-based page sent as currentPage. onRefresh resets it, onLoadMore increments it, and a
    // failed load-more decrements it again.
    var page = 1
    // Filled only by getUserInfo. The badge click handlers read it at click time, so they see the
    // latest value.
    var mUserInfoBean: UserInfoBean? = null

    companion object {
        /**
         * onActivityResult reloads the list from page 1 when either of these request codes comes
         * back with RESULT_OK.
         */
        var REQUESTRESULT_EDIT = 1
        var REQUESTRESULT_EDIT_PRICE = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_product)
        StatusBarUtil.setHalfTransparent(this)
        findViewById<Button>(R.id.backBtn).setOnClickListener {
            this@MyProductActivity.finish()
        }
        doveGroupView.setOnClickListener {
            DoveGroupUtils.gotoDoveGroupActivity(this@MyProductActivity,UserUtils.getUserId())
        }
        // The dove list and the profile are fetched independently, so either can arrive first.
        getUserDoves()
        getUserInfo()
        // The dove id is converted to Int and then to String before being passed to the detail
        // screen.
        lv_list.setOnItemClickListener { _, _, position, _ ->
            AuctionUtils.gotoDoveDetail(this@MyProductActivity,productList[position].id.toInt().toString())
        }
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes getUserDoves clear productList on success instead of
                // appending to it.
                page = 1
                getUserDoves()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getUserDoves()
            }
        })
        // Fade the header background in between 120dp and 200dp of scroll, hide it below 100dp
        scrollView.setScrollViewListener(object : ScrollViewListener {
            override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
                // y is in pixels and is converted to dp, so the thresholds below do not depend on
                // screen density.
                var scrollY =  UiOps.px2dip(this@MyProductActivity,y)
                Log.e("scrollY","scrollY === "+scrollY)
                if (scrollY>120){
                    if (bgView.alpha != 1f) {
                        // (scrollY - 120) / 80 maps 120dp to 0 and 200dp to 1. For example, 160dp
                        // gives 40 / 80 = 0.5.
                        var alpha =( scrollY-(200-80)) / 80.0f
                        bgView.alpha = alpha
                    }
                }else if (scrollY<100){
                    if (bgView.alpha != 0f) {
                        bgView.alpha = 0.0f
                    }
                }
            }
        })


    }


    private fun getUserDoves(){
        var doveMyListRequest = DoveMyListRequest()
        // The same user id fills both the owner and the viewer fields, so the list is the user's
        // own doves, 20 per page.
        doveMyListRequest.userInfoId = UserUtils.getUserId().toInt()
        doveMyListRequest.currentPage = page
        doveMyListRequest.showCount = 20
        doveMyListRequest.localUserInfoId = UserUtils.getUserId().toInt()
        RequestUtil.request(this,doveMyListRequest,MyDoveListBean::class.java,object : RequestInterface<MyDoveListBean>{
            override fun onReceivedData(response: MyDoveListBean?) {
                if (response!=null&&response.doveInfoExpBeanList!=null){
                    // A first page replaces the list, while later pages append to it, so
                    // pull-to-refresh does not duplicate rows.
                    if (page == 1){
                        productList.clear()
                    }
                    if (response.doveInfoExpBeanList!=null){
                        productList.addAll(response.doveInfoExpBeanList)
                    }
                    notifyAdapter()
                }
            }
            // Only the spinner that matches the current page is stopped.
            override fun onErrorData(response: ErrorResponse?) {
                if (page == 1){
                    refreshLayout.finishRefresh()
                }else {
                    refreshLayout.finishLoadMore()
                    // Rolling page back means the next load-more asks for the same page again
                    // instead of skipping it.
                    page--
                }
                PromptUtil.closeProgressDialog()
            }
        })
    }


    private fun getUserInfo(){
        var userDetailRequest = UserDetailRequest()
        userDetailRequest.userInfoId = UserUtils.getUserId().toInt()
        userDetailRequest.localUserInfoId = UserUtils.getUserId().toInt()
        RequestUtil.request(this,userDetailRequest,UserResponse::class.java,object : RequestInterface<UserResponse>{
            override fun onReceivedData(bean: UserResponse?) {
                // Only the first entry of userInfoExpBeanList is used. An empty list or an error
                // leaves the header unchanged.
                if (bean!=null&&bean.userInfoExpBeanList!=null&&bean.userInfoExpBeanList.size>0){
                    mUserInfoBean = bean!!.userInfoExpBeanList[0]
                    setUserInfoView()
                }
            }
            override fun onErrorData(response: ErrorResponse?) {
            }
        })
    }


    // This must run after mUserInfoBean is set, because every access uses !!.
    private fun setUserInfoView(){
        Glide.with(this)
            .load(mUserInfoBean!!.faceImage)
            .into(ivHeadView)

        nickNameTv.text = mUserInfoBean!!.nickName
        userIDTv.text = "鸽市号： "+ mUserInfoBean!!.id.toString()
        addressTv.text = mUserInfoBean!!.province+mUserInfoBean!!.city+mUserInfoBean!!.district
        // A positive total is shown as is. Zero or a negative value shows the fixed placeholder
        // text instead.
        sellerAmountTv.text = "累计销售金额："+  (if (mUserInfoBean!!.totalSaleAmount>0) mUserInfoBean!!.totalSaleAmount else "000000.00") +"元"

        // A sex value of 1 gets the male icon and background, and any other value gets the female
        // styling.
        if (mUserInfoBean!!.sex == 1 ){
            sexView.setImageResource(R.drawable.male)
            sexView.setBackgroundResource(R.drawable.male_male_bg)
        }else{
            sexView.setImageResource(R.drawable.icon_female_n)
            sexView.setBackgroundResource(R.drawable.male_female_bg)
        }


        // For each of the three badges, a flag of 1 shows the yellow icon and any other value
        // shows the gray one.
        if (mUserInfoBean!!.isRanking == 1) star1Iv.setImageResource(R.drawable.icon_yellow_start1)
        else star1Iv.setImageResource(R.drawable.icon_gray_start1)


        if (mUserInfoBean!!.isFansMember == 1 ) star2Iv.setImageResource(R.drawable.icon_yellow_start2)
        else star2Iv.setImageResource(R.drawable.icon_gray_start2)


        if (mUserInfoBean!!.isGuarantee == 1 ) star3Iv.setImageResource(R.drawable.icon_yellow_start3)
        else star3Iv.setImageResource(R.drawable.icon_gray_start3)
        // An owned badge only shows a toast. A missing one offers a dialog that leads to
        // gotoPayGuarantee with that badge's index, 1, 2 or 3.
        star1Iv.setOnClickListener {
            if (mUserInfoBean!!.isRanking == 1) PromptUtil.showToastCenter(this,"排名王会员")
            else {
                PromptUtil.showDialog(this,"还没开通排名王会员","去开通",object : DialogClickListener{
                    override fun onClick(type: Int) {
                        // Only TYPE_OK leads to payment. The argument is the badge index that
                        // gotoPayGuarantee matches against the account category.
                        if (type == PromptUtil.TYPE_OK){
                            gotoPayGuarantee(1)
                        }
                    }

                })
            }
        }
        star2Iv.setOnClickListener {
            if (mUserInfoBean!!.isFansMember == 1 )PromptUtil.showToastCenter(this,"粉丝通会员")
            else {
                PromptUtil.showDialog(this,"还没开通粉丝通","去开通",object : DialogClickListener{
                    override fun onClick(type: Int) {
                        if (type == PromptUtil.TYPE_OK){
                            gotoPayGuarantee(2)
                        }
                    }

                })
            }
        }
        star3Iv.setOnClickListener {
            if (mUserInfoBean!!.isGuarantee == 1)PromptUtil.showToastCenter(this,"诚信商家")
            else{
                PromptUtil.showDialog(this,"还没开通诚信商家会员","去开通",object : DialogClickListener{
                    override fun onClick(type: Int) {
                        if (type == PromptUtil.TYPE_OK){
                            gotoPayGuarantee(3)
                        }
                    }

                })
            }
        }
    }

    // The payment price comes from the account list that MainActivity.mBaseData holds.
    internal fun gotoPayGuarantee(payType: Int) {
        var mDatas = MainActivity.mBaseData.baseAccountBeanList
        var amount = 0
        var intent = Intent(this, PayActivity::class.java)
        // Every entry is scanned and the last one whose category equals payType wins. If nothing
        // matches, the price stays 0.
        for (data in mDatas){
            if (data.category == payType){
                amount = data.amount
            }
        }
        // The Int amount is sent as a Double under the price extra.
        intent.putExtra("price", amount.toDouble())
        // Badge index maps to a different PayActivity payType: 1 becomes 5, 2 becomes 6, and 3
        // stays 3. Any other index starts PayActivity without payType or payName.
        when (payType){
            1->{
                intent.putExtra("payType", 5)
                intent.putExtra("payName", "排名王会员费")
            }
            2->{
                intent.putExtra("payType", 6)
                intent.putExtra("payName", "粉丝通会员费")
            }
            3->{
                intent.putExtra("payType", 3)
                intent.putExtra("payName", "商家保证金")
            }
        }
        startActivity(intent)
    }



    private fun notifyAdapter() {
        // The adapter is built once over productList and registers this activity as its row-button
        // listener. Later calls only hand it the same list again.
        if (adapter == null){
            adapter = MyProductAdapter(this,productList)
            lv_list.adapter = adapter
            adapter!!.setAdapterItemViewClickListener(this)
        }else {
            adapter!!.setListData(productList)
        }

        // This ends the spinner that started the load and closes the progress dialog. It runs only
        // when a non-null page arrived.
        if (page == 1){
            refreshLayout.finishRefresh()
        }else {
            refreshLayout.finishLoadMore()
        }
        PromptUtil.closeProgressDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed edits leave the list as it is.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == REQUESTRESULT_EDIT
                ||requestCode == REQUESTRESULT_EDIT_PRICE){
                page = 1
                getUserDoves()
            }
        }
    }

    // type 1 edits the dove, 5 refreshes it on the server, and every other type goes through
    // sendData as an update.
    override fun OnClickListener(type: Int, position: Int) {
        when (type){
            1->{
                // A doveAuctionStatus of 1 opens the price editor with bazaarAmount formatted as a
                // Double string. Any other status opens the full editor.
                if (productList[position].doveAuctionStatus == 1){
                    EditDovePriceActivity.gotoEditDovePriceActivity(this,productList[position].bazaarAmount.toDouble().toString(),productList[position].id.toInt().toString())
                }else{
                    EditDoveActivity.gotoEditDoveActivity(this,productList[position].id.toInt().toString())
                }
            }
            5->{
                var id  = productList[position].id
                updateData(id,type);
            }
            else->{
                sendData(position,type)
            }
        }
    }


    private fun updateData(id: Int,action:Int){
        var doveUpdateRequest = RefreshRequest()
        // getDoveInfo with action 5 sets only id, userInfoId and isUse = 1 and leaves status
        // untouched.
        doveUpdateRequest.doveInfoBean = getDoveInfo(id,action)
        // This overload takes no Activity, and both callbacks post their toasts with
        // runOnUiThread. Only a procRespCode of "200" counts as success.
        RequestUtil.request(doveUpdateRequest,DoveAddBean::class.java,object : RequestInterface<DoveAddBean>{
            override fun onReceivedData(response: DoveAddBean?) {
                if (response!=null&&response.procRespCode.equals("200")){
                    runOnUiThread {
                        PromptUtil.showToast(this@MyProductActivity,"更新成功")
                    }
                }else if (response != null){
                    runOnUiThread {
                        PromptUtil.showToast(this@MyProductActivity,response.procRespDesc)
                    }
                }
            }
            override fun onErrorData(response: ErrorResponse?) {
                runOnUiThread {
                    PromptUtil.showToast(this@MyProductActivity,response!!.msg)
                }
            }
        })
    }

    private fun sendData(position: Int,action:Int){
        var doveEditRequest = DoveUpdateRequest()
        // position is captured at click time and used again when the response arrives.
        var id  = productList[position].id
        doveEditRequest.doveInfoBean = getDoveInfo(id,action)
        RequestUtil.request(doveEditRequest,DoveAddBean::class.java,object : RequestInterface<DoveAddBean>{
            override fun onReceivedData(response: DoveAddBean?) {
                if (response!=null&&response.procRespCode.equals("200")){
                    runOnUiThread {
                        var msg = "修改成功"
                        // On success the local list is patched instead of reloaded: 2 removes the
                        // row, 3 sets status 1, and 4 sets status 0. Other actions change nothing
                        // locally and show the generic message.
                        when (action){
                            2->{
                                msg = "删除成功"
                                productList.removeAt(position)
                            }
                            3->{
                               msg = "上架成功"
                                productList[position].status = 1
                            }
                            4->{
                               msg = "下架成功"
                                productList[position].status = 0
                            }
                        }
                        // The patched list is passed back to the adapter so the change shows
                        // without another request.
                        adapter!!.setListData(productList)
                        PromptUtil.showToast(this@MyProductActivity,msg)
                    }

                }else if (response != null){
                    runOnUiThread {
                        PromptUtil.showToast(this@MyProductActivity,response.procRespDesc)
                    }
                }
            }
            override fun onErrorData(response: ErrorResponse?) {
                runOnUiThread {
                    PromptUtil.showToast(this@MyProductActivity,response!!.msg)
                }
            }
        })
    }


    // action 2 marks the dove as deleted, 3 puts it on sale, 4 takes it off sale
    private fun getDoveInfo(id: Int,action:Int): DoveInfo {
        // Only id, isUse, userInfoId and, for actions 3 and 4, status are set. Every other field
        // keeps the DoveInfo default.
        var doveInfo = DoveInfo()
        doveInfo.id = id
        if (action == 2){
            doveInfo.isUse = 0
        }else{
            doveInfo.isUse = 1
            when(action){
                3->{
                    doveInfo.status = 1
                }
                4->{
                    doveInfo.status = 0
                }
            }
        }



        // The owner is always the signed-in user, whatever dove id is being changed.
        doveInfo.userInfoId = UserUtils.getUserId().toInt()
        return doveInfo
    }

}

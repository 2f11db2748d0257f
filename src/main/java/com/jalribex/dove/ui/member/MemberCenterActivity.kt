/*
 * Shows a membership purchase screen: a list of account items taken from the shared
 * MainActivity.mBaseData, plus a banner of H5 entries fetched from the server. Tapping a row the
 * user does not yet own selects it, checks only that row and shows the bottom price bar; the pay
 * button then opens PayActivity with a price and a pay type derived from the selected item's
 * category. The list beans are shared with MainActivity, so filtering and selection flags made
 * here persist there, and onDestroy clears the selection flags again. Whether a row counts as
 * owned is decided by MemberListAdapter while it draws the row.
 */
package com.jalribex.dove.ui.member

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fenmedex.network.request.user.H5LocationRequest
import com.fenmedex.network.response.usermodule.BaseAccountBean
import com.fenmedex.network.response.usermodule.H5Bean
import com.fenmedex.network.response.usermodule.H5LocationResponse
import com.fenmedex.widget.dialog.DialogClickListener
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.base.BaseKotlinActivity
import com.jalribex.dove.ui.home.IntentUtils
import com.jalribex.dove.ui.order.PayActivity
import com.jalribex.dove.ui.user.MainActivity
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.view.HomeBannerViewHolder
import kotlinx.android.synthetic.main.activity_my_huiyuan.*

/**
 * 会员充值
 */
class MemberCenterActivity : BaseKotlinActivity() {
    // Same list object as MainActivity.mBaseData.baseAccountBeanList, not a copy, so removals and
    // isChecked changes here also change the shared data.
    private var mDatas: ArrayList<BaseAccountBean>? = null
    private var adapter: MemberListAdapter? = null
    private var payMoney: Int = 0
    // Index into mDatas of the last clicked non-member row; it stays 0 until such a click, so
    // paying without a selection uses the first item.
    private var currentMemberIndex: Int = 0
    val bannerImgs = ArrayList<String>()
    // Kept beside bannerImgs so that a banner click at position i maps to the h5Url of the same
    // entry.
    var h5LocationExpBeanList: ArrayList<H5Bean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_huiyuan)
        StatusBarUtil.setHalfTransparent(this)

        // initView loads the list synchronously before getH5List starts the asynchronous banner
        // request.
        initView()
        getH5List()
    }

    private fun getH5List() {
        val infoReq = H5LocationRequest()
        // Requests the entries for location 3. The banner is shown only for procRespCode "200"
        // with a non-empty list; errors, other codes and empty lists all hide topSpinnerLayout.
        infoReq.location = 3
        RequestUtil.request(this, infoReq, H5LocationResponse::class.java, object : RequestInterface<H5LocationResponse> {
            override fun onErrorData(error: ErrorResponse?) {
                topSpinnerLayout.visibility = View.GONE
            }

            override fun onReceivedData(response: H5LocationResponse?) {
                if (response != null && response.procRespCode == "200") {
                    if (response.h5LocationExpBeanList != null && response.h5LocationExpBeanList.size > 0) {
                        h5LocationExpBeanList = response.h5LocationExpBeanList
                        // Each entry's content becomes one banner image in list order, which keeps
                        // banner positions aligned with h5LocationExpBeanList indices.
                        for (elem in h5LocationExpBeanList!!) {
                            bannerImgs.add(elem.content)
                        }


                        getBannerView()
                    } else {
                        topSpinnerLayout.visibility = View.GONE
                    }
                } else {
                    topSpinnerLayout.visibility = View.GONE
                }
            }

        })
    }

    private fun initView() {
        btn_back.setOnClickListener {
            finish()
        }
        tv_title.text = "会员中心"
        getMemberData()
        btn_pay.setOnClickListener {
            var type = mDatas!![currentMemberIndex].category
//            1排名王
//            2粉丝通
//            3商家保证金
            gotoPayGuarantee(type)
        }
    }

    private fun gotoPayGuarantee(type: Int) {
        val newIntent = Intent(this, PayActivity::class.java)
        // The Int amount is sent as a Double, e.g. 365 becomes 365.0.
        newIntent.putExtra("price", mDatas!![currentMemberIndex].amount.toDouble())
        // Category picks the payType extra: 1 gives 5, 2 gives 6, 3 gives 3. Any other category
        // still starts PayActivity, with only the price extra.
        when (type) {
            1 -> {
                //排名王
                newIntent.putExtra("payType", 5)
                newIntent.putExtra("payName", "排名王会员费")
            }
            2 -> {
                //粉丝通
                newIntent.putExtra("payType", 6)
                newIntent.putExtra("payName", "粉丝通会员费")
            }
            3 -> {
                //商家保证金
                newIntent.putExtra("payType", 3)
                newIntent.putExtra("payName", "商家保证金")
            }
            else -> {
            }
        }
        startActivity(newIntent)
    }

    private fun getMemberData() {

        // Without base data a reload is triggered and a dialog is shown. Any click on it finishes
        // the activity, and the early return leaves the list without an adapter.
        if (MainActivity.mBaseData == null || MainActivity.mBaseData.baseAccountBeanList == null) {
            MainActivity.getBaseDatas()
            PromptUtil.showDialog(this, "未获取到会员数据，请重试。", object : DialogClickListener {
                override fun onClick(it: Int) {
                    finish()
                }

            })
            return
        }
        mDatas = MainActivity.mBaseData.baseAccountBeanList

        if (mDatas == null || mDatas!!.size == 0) {
            return
        }
        //只显示启用状态的
        mDatas!!.removeAll { it.state == 0 }
        // The adapter receives the filtered list, so its positions match the mDatas indices used
        // in the click handler.
        adapter = MemberListAdapter(this, mDatas!!)
        huiyuanLayout.adapter = adapter
        // isMember is written by the adapter's getView, so this branch depends on the row having
        // been drawn. Clicking an owned row hides the bottom bar but leaves currentMemberIndex at
        // its earlier value.
        huiyuanLayout.setOnItemClickListener { parent, view, position, id ->
            if (!mDatas!![position].isMember) {
                //非会员
                currentMemberIndex = position
                bottomLayout.visibility = View.VISIBLE
                bottomTypeTv.text = mDatas!![position].name
                payMoneyTv.text = "${mDatas!![position].amount}元"
                payMoney = mDatas!![position].amount
                // Leaves exactly one bean checked; clicking position 2 of three rows sets false,
                // false, true.
                for (i in 0 until mDatas!!.size) {
                    mDatas!![i].isChecked = i == position
                }
                adapter!!.notifyDataSetChanged()
            } else {
                bottomLayout.visibility = View.GONE
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Selection flags live on the shared beans, so they would otherwise survive into the next
        // opening of this screen.
        if (MainActivity.mBaseData != null && MainActivity.mBaseData.baseAccountBeanList != null) {
            //移除以前的选择状态
            for (bean in MainActivity.mBaseData.baseAccountBeanList) {
                bean.isChecked = false
            }
        }
    }

    private fun getBannerView() {
        //设置banner图片
        topSpinnerLayout.visibility = View.VISIBLE

        topSpinnerLayout.setScrollDuration(500)
        topSpinnerLayout.setMinimumHeight(1000)

        // With two or more images the banner shows its indicator and auto-turns every 3000 ms. A
        // single image gets no indicator and no auto-turning but can still be swiped.
        if (bannerImgs.size > 1) {
            topSpinnerLayout.setPointViewVisible(true)

            topSpinnerLayout.startTurning(3000)
            topSpinnerLayout.setManualPageable(true)
        } else {
            topSpinnerLayout.setPointViewVisible(false)
            topSpinnerLayout.setManualPageable(true)
        }
        topSpinnerLayout.setPages(object : CBViewHolderCreator<HomeBannerViewHolder> {
            override fun createHolder(): HomeBannerViewHolder {
                return HomeBannerViewHolder()
            }
        }, bannerImgs)

        topSpinnerLayout.setOnItemClickListener {
            // The clicked position indexes h5LocationExpBeanList because bannerImgs was built in
            // the same order.
            IntentUtils.gotoWebView(this, h5LocationExpBeanList!![it].h5Url)
        }
    }


}

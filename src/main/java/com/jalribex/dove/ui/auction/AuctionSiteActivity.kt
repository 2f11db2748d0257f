/*
 * Shows one auction item and lets the user bid on it. onCreate wires the views, then fires two
 * independent requests: the dove-detail request fills mDoveInfo and the end time, and the
 * auction-detail request fills mAuctionDetailBean and then calls setView to draw price, bid list
 * and avatars. Their completion order is not fixed, and bidding needs both. The bid button checks
 * the typed price against getMinPrice and opens PayActivity with request code 1. An OK result from
 * it reloads the auction detail so the screen shows the new bid.
 */
package com.jalribex.dove.ui.auction

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.fenmedex.network.entity.dove.AuctionItem
import com.fenmedex.network.entity.dove.DoveDetailBean
import com.fenmedex.network.entity.dove.DoveInfo
import com.fenmedex.network.request.dove.DoveDetailRequest
import com.fenmedex.network.request.order.GetAuctionDetail
import com.fenmedex.network.response.dove.AuctionDetailBean
import com.fenmedex.network.response.dove.AuctionDetailResponse
import com.fenmedex.utils.util.InputMethodUtils
import com.fenmedex.widget.dialog.DialogClickListener
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.jalribex.dove.view.DividerItemDecoration
import com.bumptech.glide.Glide
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.base.BaseKotlinActivity
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.order.PayActivity
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils
import kotlinx.android.synthetic.main.activity_auction_site.*


class AuctionSiteActivity : BaseKotlinActivity() {

    // Set only by the dove-detail response; gotoPay refuses to open payment while it is still
    // null.
    var mDoveInfo: DoveInfo? = null
    // First entry of the auction-detail response, null until that request succeeds; most methods
    // below force-unwrap it, so they may run only after the response arrives.
    var mAuctionDetailBean: AuctionDetailBean? = null
    // Same list instance the adapter is built on; setView clears and refills it in place rather
    // than replacing it.
    var mPriceList: ArrayList<AuctionItem>? = ArrayList()
    var mAddPriceAdapter: AddPriceAdapter? = null

    // The position indexes mPriceList, and the click opens the home page of that bidder's
    // userInfoId; the type argument is ignored.
    private val itemViewClickListener: AdapterItemViewClickListener = object : AdapterItemViewClickListener {
        override fun OnClickListener(type: Int, position: Int) {
            UserUtils.gotoHomePageActivity(this@AuctionSiteActivity, mPriceList!!.get(position).userInfoId)
        }
    }

    // Views are wired before the requests start, so callbacks always find listeners and layout in
    // place.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auction_site)
        StatusBarUtil.setHalfTransparent(this)
        initView()
        getDoveDetailData()
        getDetailData()
    }


    private fun initView() {
        controlPriceTv.setOnClickListener {
            setPriceLayoutStatus()
        }
        btn_back.setOnClickListener { finish() }

        addPriceBtn.setOnClickListener {
            gotoPay(this)
        }
        productVideo.setOnClickListener {
            mAuctionDetailBean?.let { AuctionUtils.gotoPlayVideo(this, it.videoUrl, false) }
        }

        gotoAuctionSiteLayout.setOnClickListener {
            gotoAuctionerList()
        }
        tv_title.setText("抢购场");

        InputMethodUtils.resetInputHeight(this, addPriceLayout);
    }

    private fun gotoAuctionerList() {
        val bean = mAuctionDetailBean ?: return
        val intent = Intent(this, AuctionerListActivity::class.java)
        intent.putExtra("auctionId", bean.id)
        startActivity(intent)
    }

    private fun getDetailData() {
        val request: GetAuctionDetail = GetAuctionDetail()
        // The intent extra must hold a numeric string, since it is converted with toInt here,
        // while getDoveDetailData sends it as a string.
        request.doveInfoId = intent.getStringExtra(FLAG_DOVE_ID).toInt()
        request.userInfoId = UserUtils.getUserId().toInt()

        RequestUtil.request(this, request, AuctionDetailResponse::class.java,
                object : RequestInterface<AuctionDetailResponse> {
                    override fun onReceivedData(response: AuctionDetailResponse?) {
                        // Success is the string "200"; a success with an empty list only shows a
                        // toast and leaves any earlier bean and view untouched.
                        if (response!!.procRespCode == "200") {
                            if (response.doveAuctionExpBeanList.isNullOrEmpty()) {
                                PromptUtil.showToast(this@AuctionSiteActivity, "请求异常")
                                return
                            }
                            // Only the first auction entry is used.
                            mAuctionDetailBean = response.doveAuctionExpBeanList.get(0)
                            setView();
                        } else {
                            PromptUtil.showDialog(this@AuctionSiteActivity, response!!.procRespDesc, object : DialogClickListener {
                                override fun onClick(type: Int) {
                                    // The confirm button closes the screen; other types leave it
                                    // open.
                                    if (type == PromptUtil.TYPE_OK)
                                        finish()
                                }
                            })
                        }
                    }


                    // A network failure keeps the screen open with whatever data it already had.
                    override fun onErrorData(error: ErrorResponse?) {
                        PromptUtil.showToast(this@AuctionSiteActivity, "请求异常")
                    }

                })
    }

    // The minimum bid is currentAmount minus userTotalOfferAmount, truncated toward zero: 500.0
    // and 119.5 give 380.5, which becomes 380.
    private fun getMinPrice(): Int {
        return (mAuctionDetailBean!!.currentAmount - mAuctionDetailBean!!.userTotalOfferAmount).toInt()
    }

    fun setView() {
        Glide.with(this@AuctionSiteActivity).load(mAuctionDetailBean!!.homeImage).into(productVideo);
        CountTv.setText(mAuctionDetailBean!!.saleNum.toString() + mAuctionDetailBean!!.goodsUnit)
        productDescriptionTv.setText(mAuctionDetailBean!!.title);
        currentPriceTv.setText(mAuctionDetailBean!!.currentAmount.toString())
        // The hint uses the same minimum that gotoPay enforces.
        addPriceTv.setHint("请输入高于" + getMinPrice() + "元的价格")
        // The bid list is replaced only when the server sends one; a missing list keeps the
        // previous bids on screen.
        if (mAuctionDetailBean!!.doveAuctionItemExpBeanList != null) {
            if (mPriceList != null && mPriceList!!.size > 0)
                mPriceList!!.clear()
            mPriceList!!.addAll(mAuctionDetailBean!!.doveAuctionItemExpBeanList)
            initListView()
        }
        if (mAuctionDetailBean != null) {
            // A flag of 0 selects one button label and any other value the other; the same flag
            // picks the payType in gotoPay.
            if (mAuctionDetailBean!!.isDoveAuction == 0) {
                payTypeView.setText("出价");
            } else {
                payTypeView.setText("加价");
            }
        } else payTypeView.setText("加价");


        setGuessLike();
    }

    private fun gotoPay(context: Context) {
        val price = addPriceTv.text.toString()
        val value = price.toDoubleOrNull()
        // Empty or non-numeric text gives null and falls to the toast; a value equal to the
        // minimum is accepted, so with a minimum of 380, "380" passes and "379.5" does not.
        if (value != null && !(value < getMinPrice())) {
            val intent = Intent(context, PayActivity::class.java)
            val doveInfo = mDoveInfo
            if (doveInfo == null) {
                PromptUtil.showToast(this, "请求异常")
                return
            }
            intent.putExtra("doveInfo", doveInfo)
            if (mAuctionDetailBean != null) {
                // payType is 1 when isDoveAuction is 0 and 7 otherwise.
                if (mAuctionDetailBean!!.isDoveAuction == 0) {
                    intent.putExtra("payType", 1);
                } else {
                    intent.putExtra("payType", 7);
                }
            } else intent.putExtra("payType", 7);
            intent.putExtra("price", value)
            // The auction id is passed as a string under "auctionDoveId".
            intent.putExtra("auctionDoveId", mAuctionDetailBean!!.id.toString())
            // Request code 1 is the one onActivityResult checks before reloading.
            startActivityForResult(intent, 1)
        } else {
            PromptUtil.showToast(this, "请输入高于" + getMinPrice() + "元的价格")
        }
    }

    private fun getDoveDetailData() {
        val request: DoveDetailRequest = DoveDetailRequest()
        request.doveInfoId = intent.getStringExtra(FLAG_DOVE_ID)
        request.userInfoId = UserUtils.getUserId()

        RequestUtil.request(this, request, DoveDetailBean::class.java,
                object : RequestInterface<DoveDetailBean> {
                    override fun onReceivedData(response: DoveDetailBean?) {

                        // A null or empty response is ignored silently, leaving mDoveInfo null so
                        // gotoPay keeps showing its toast.
                        if (response == null || response.doveInfoExpBeanList == null || response.doveInfoExpBeanList.size == 0)
                            return

                        mDoveInfo = response.doveInfoExpBeanList.get(0)
                        auctionEndTimeTv.setText(mDoveInfo!!.doveAuctionExpirationTime)
                    }

                    // Errors here are not reported; the end time stays blank.
                    override fun onErrorData(error: ErrorResponse?) {

                    }
                })
    }


    // Only RESULT_OK for request code 1 triggers a reload, which redraws price, hint, list and
    // avatars through setView.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            getDetailData()
        }
    }

    private fun setGuessLike() {
        // Fills up to three avatar views from the first three bid entries in order; with fewer
        // entries the remaining views keep whatever they showed before.
        if (mAuctionDetailBean!!.doveAuctionItemExpBeanList != null && mAuctionDetailBean!!.doveAuctionItemExpBeanList.size > 0) {
            Glide.with(this@AuctionSiteActivity).load(mAuctionDetailBean!!.doveAuctionItemExpBeanList.get(0).faceImage).into(head1)
            if (mAuctionDetailBean!!.doveAuctionItemExpBeanList.size > 1) {
                val head2Url = mAuctionDetailBean!!.doveAuctionItemExpBeanList.get(1).faceImage
                Glide.with(this@AuctionSiteActivity).load(head2Url).into(head2)
                if (mAuctionDetailBean!!.doveAuctionItemExpBeanList.size > 2) {
                    val head3Url = mAuctionDetailBean!!.doveAuctionItemExpBeanList.get(2).faceImage
                    Glide.with(this@AuctionSiteActivity).load(head3Url).into(head3)
                }
            }
        }
    }

    //初始化出价列表的Adapter
    private fun initListView() {
        // A new adapter is built on every refresh, but the divider is added only the first time so
        // decorations do not stack up across reloads.
        val firstInit = mAddPriceAdapter == null
        mAddPriceAdapter = AddPriceAdapter(this, mPriceList, itemViewClickListener)
        addPriceListView.adapter = mAddPriceAdapter

        addPriceListView.layoutManager = LinearLayoutManager(this)
        addPriceListView.isNestedScrollingEnabled = false
        addPriceListView.setHasTransientState(true)
        addPriceListView.isFocusable = false
        if (firstInit)
            addPriceListView.addItemDecoration(DividerItemDecoration(this))
    }

    // Toggles the bidding panel between VISIBLE and GONE and swaps the toggle label to match.
    private fun setPriceLayoutStatus() {
        if (priceControlLayout.visibility == View.VISIBLE) {
            priceControlLayout.visibility = View.GONE
            controlPriceTv.text = "展开出价"
        } else {
            priceControlLayout.visibility = View.VISIBLE
            controlPriceTv.text = "收起"

        }
    }

    companion object {
        /**
         * Intent extra key holding the dove id as a string; both requests read it, one converting
         * it to Int.
         */
        const val FLAG_DOVE_ID: String = "doveInfoID"
    }
}

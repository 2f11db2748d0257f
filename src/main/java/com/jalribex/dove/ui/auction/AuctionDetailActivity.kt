/*
 * Shows the detail page for one listed item whose id arrives in the "doveInfoId" intent extra.
 * onCreate wires the click handlers first and then requests the detail. The reply is stored in
 * mDoveDetailBean, and setView copies its first doveInfoExpBeanList entry into mDoveInfo, which
 * every later handler reads. saleMode 1 selects the auction path (bid screen, rules dialog, bidder
 * avatars); any other value selects direct ordering through a quantity popup. Collect and
 * add-friend actions change local state only after a "200" reply, and returning from the bid
 * screen reloads the whole detail.
 */
package com.jalribex.dove.ui.auction

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.imui.request.AddFriendRequest
import cn.jiguang.imui.request.SendMsgRequest
import cn.jiguang.imui.response.ConversationBean

import com.fenmedex.network.entity.dove.AuctionCommentItem
import com.fenmedex.network.entity.dove.AuctionItem
import com.fenmedex.network.entity.dove.DoveDetailBean
import com.fenmedex.network.entity.dove.DoveInfo
import com.fenmedex.network.entity.dove.ImageResourceExpBeanList
import com.fenmedex.network.request.dove.DoveCollectRequest
import com.fenmedex.network.request.dove.DoveDetailRequest
import com.fenmedex.network.response.BaseBean
import com.fenmedex.network.response.user.GetChatIdResponse
import com.fenmedex.network.response.usermodule.AddFriendsResponse
import com.fenmedex.utils.constract.SharedPreferenceConstant
import com.fenmedex.utils.util.TimeUtils
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.fenmedex.widget.utils.UiOps
import com.fenmedex.widget.views.CircleImageView
import com.jalribex.dove.view.DividerItemDecoration
import com.bumptech.glide.Glide
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.base.BaseKotlinActivity
import com.jalribex.dove.events.AddfriendsEvent
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.interfaces.DialogViewClickListener
import com.jalribex.dove.ui.adddove.AddDoveActivity
import com.jalribex.dove.ui.homepage.HomePageGridAdapter
import com.jalribex.dove.ui.im.messages.MessageListActivity
import com.jalribex.dove.ui.im.messages.MessageUtil
import com.jalribex.dove.ui.mine.ViewPagerActivity
import com.jalribex.dove.ui.order.PayPopupWindow
import com.jalribex.dove.ui.user.MainActivity
import com.jalribex.dove.ui.video.EpitomeVideoUtils
import com.jalribex.dove.utils.CommonUtils
import com.jalribex.dove.utils.DeviceUtils
import com.jalribex.dove.utils.OrderUtils
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserRequestUtils
import com.jalribex.dove.utils.UserUtils
import com.jalribex.dove.view.ShareCenterWindow

import java.io.Serializable

import org.greenrobot.eventbus.EventBus

/**
 * Mutable state here is shared between view setup and the click handlers. The detail and item
 * fields start null and are filled only when a detail reply arrives, so handlers that use !!
 * assume that has happened.
 */
class AuctionDetailActivity : BaseKotlinActivity() {
    /**
     * Set only in setView from index 0 of doveInfoExpBeanList; collectDove also changes its
     * doveInfoCollectStatus in place.
     */
    var mDoveInfo: DoveInfo? = null
    private var productAdapter: HomePageGridAdapter? = null
    /**
     * Replaced by every detail reply, including the reload after the bid screen returns;
     * addFriends also changes its userFriendStatus in place.
     */
    var mDoveDetailBean: DoveDetailBean? = null
    /**
     * The adapter and itemViewClickListener use this same list instance, and the listener indexes
     * it by adapter position. It is therefore cleared and refilled, never reassigned.
     */
    private var productList = ArrayList<DoveInfo>()

    private var itemViewClickListener = object : AdapterItemViewClickListener {
        override fun OnClickListener(type: Int, position: Int) {
            // position comes from the adapter built over productList, so it indexes the item that
            // was shown in that grid cell.
            EpitomeVideoUtils.gotoEpitomeVideoActivity(this@AuctionDetailActivity,productList[position])
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jingjia_detail)
        StatusBarUtil.setHalfTransparent(this)
        // Listeners are attached before any data exists; the ones that read mDoveInfo only
        // dereference it when tapped.
        initClickFun()
        // The request is asynchronous, so views keep their layout defaults until the reply reaches
        // setView.
        getDetailData()
    }

    /**
     * Sends the item id from the intent and the current user id. A reply is stored and rendered.
     * Errors are ignored, so a failed load leaves the page unfilled. onActivityResult also calls
     * this, which reruns setView on views that are already filled.
     */
    private fun getDetailData() {
        val doveDetailRequest = DoveDetailRequest()
        doveDetailRequest.doveInfoId = intent.getStringExtra("doveInfoId")
        doveDetailRequest.userInfoId = UserUtils.getUserId()
        RequestUtil.request(this,
            doveDetailRequest,
            DoveDetailBean::class.java,
            object : RequestInterface<DoveDetailBean> {
                // Empty on purpose as written: no toast, no retry, and mDoveDetailBean keeps its
                // previous value.
                override fun onErrorData(error: ErrorResponse?) {
                }

                override fun onReceivedData(response: DoveDetailBean?) {
                    mDoveDetailBean = response
                    setView()
                }
            })
    }

    /**
     * Joins all baseTextBeanList contents with a spacer line between entries but not after the
     * last. Three entries A, B, C give "A\n      \nB\n      \nC". It reads MainActivity.mBaseData
     * with !!, so that data must already be loaded.
     */
    private fun initDialog() {
        val list = MainActivity.mBaseData!!.baseTextBeanList
        val msgStr = StringBuffer()
        for (i in 0 until list.size) {
            msgStr.append(list[i].content)
            if (i < (list.size - 1)) {
                msgStr.append("\n").append("      ").append("\n")
            }
        }
        val content = msgStr.toString()

        // The dialog appears only while the stored flag is false. setProductType calls this on
        // every auction-mode render, so it reappears on each load until the flag is set.
        if (!CommonUtils.getBooleanFromSP(SharedPreferenceConstant.ISNOSHOWAUCTIONSITEWARNING)) {
            showNoShowDialog(
                content,
                "抢购规则",
                object : DialogViewClickListener {
                    override fun OnClickListener(type: Int) {
                        // Callback type 1 stores true, which suppresses later dialogs. Any other
                        // type stores false, so the dialog will show again.
                        if (type == 1) {
                            CommonUtils.putBoolean2SP(
                                SharedPreferenceConstant.ISNOSHOWAUCTIONSITEWARNING,
                                true
                            )
                        } else {
                            CommonUtils.putBoolean2SP(
                                SharedPreferenceConstant.ISNOSHOWAUCTIONSITEWARNING,
                                false
                            )
                        }
                    }

                })
        }
    }

    /**
     * A null reply renders nothing. Otherwise index 0 of doveInfoExpBeanList is read unguarded, so
     * the list must be non-empty.
     */
    private fun setView() {
        if (mDoveDetailBean == null) {
            return
        }
        mDoveInfo = mDoveDetailBean!!.doveInfoExpBeanList[0] as DoveInfo

        Glide.with(this).load(mDoveInfo!!.homeImage).into(findViewById<ImageView>(R.id.thumbImage))
        Glide.with(this).load(mDoveInfo!!.faceImage).into(findViewById<CircleImageView>(R.id.iv_head))
        findViewById<TextView>(R.id.tv_shop_name).text = mDoveInfo!!.nickName
        findViewById<TextView>(R.id.tv_ID).text = "鸽市号：" + mDoveInfo!!.userInfoId.toString()
        findViewById<TextView>(R.id.currentCount).text = mDoveInfo!!.saleNum.toString()
        // The sold-count row appears only for a positive saleOrderNum. Its text is the number
        // directly followed by the unit, so 3 gives "3" plus goodsUnit.
        if (mDoveInfo!!.saleOrderNum > 0) {
            findViewById<TextView>(R.id.countSaleTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.saleCountTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.saleCountTv).text =
                mDoveInfo!!.saleOrderNum.toString() + mDoveInfo!!.goodsUnit
        } else {
            findViewById<TextView>(R.id.countSaleTv).visibility = View.GONE
            findViewById<TextView>(R.id.saleCountTv).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_desc).text = mDoveInfo!!.presentation
        findViewById<TextView>(R.id.doveTitle).text =
            mDoveInfo!!.title + "(" + mDoveInfo!!.doveClassName + ")"
        // A non-empty vaccine date is reformatted to yyyy-MM-dd. An empty or null date, like an
        // empty vaccine site below, shows the same fallback text.
        if (!TextUtils.isEmpty(mDoveInfo!!.vaccineDate)) {
            findViewById<TextView>(R.id.fangyiTimeTv).text =
                TimeUtils.StringToFormatStr(mDoveInfo!!.vaccineDate,"yyyy-MM-dd")
        }else{
            findViewById<TextView>(R.id.fangyiTimeTv).text = "无"
        }
        if (!TextUtils.isEmpty(mDoveInfo!!.vaccineSite)) {
            findViewById<TextView>(R.id.fangyiNameTv).text = mDoveInfo!!.vaccineSite
        }else{
            findViewById<TextView>(R.id.fangyiNameTv).text = "无"
        }
        findViewById<TextView>(R.id.currentPrice).text = "¥" + mDoveInfo!!.bazaarAmount.toString()
        findViewById<TextView>(R.id.unitTv).text = mDoveInfo!!.goodsUnit
        // Only the collected icon is set here; otherwise the drawable from the layout stays.
        // collectDove swaps the icon after each successful toggle.
        if (mDoveInfo!!.doveInfoCollectStatus != null && mDoveInfo!!.doveInfoCollectStatus == 1) {
            val drawTop = resources.getDrawable(R.drawable.icon_collected_big)
            findViewById<TextView>(R.id.collectDoveBtn).setCompoundDrawablesWithIntrinsicBounds(
                null,
                drawTop,
                null,
                null
            )
        }
        // Integer.parseInt throws NumberFormatException when the stored user id is not a decimal
        // integer. When the viewer is the seller, both the bottom action bar and the seller row
        // are hidden.
        val currentUserId = Integer.parseInt(UserUtils.getUserId())
        if (mDoveInfo!!.userInfoId != null && mDoveInfo!!.userInfoId == currentUserId) {
            findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.userLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.userLayout).visibility = View.VISIBLE
        }

        // logisticsMode 1 selects one shipping label; any other value selects the other.
        if (mDoveInfo!!.logisticsMode == 1){
            findViewById<TextView>(R.id.expressWayTv).text = "客车托运"
        }else{
            findViewById<TextView>(R.id.expressWayTv).text = "快递物流"
        }
        // These helpers all read mDoveInfo with !!, so they must run after its assignment above.
        setGuessLike()
        setImageView()
        setProductType()
        setScoreLayout()
        // Items replace the contents of productList, which the adapter and the click listener
        // share by index.
        if (mDoveDetailBean!!.guessLikeList!=null){
            productList.clear()
            productList.addAll(mDoveDetailBean!!.guessLikeList)
            initListView()
        }

    }

    /**
     * The block is visible only with at least one comment. The header count comes from
     * baseOrderCommentNum, while the rating, score text, avatar and nickname all come from the
     * first comment.
     */
    private fun setScoreLayout() {
        val data = mDoveDetailBean!!
        if (data.baseOrderCommentExpBeanList != null && data.baseOrderCommentExpBeanList.size > 0) {
            findViewById<LinearLayout>(R.id.commentLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.commentCountTv).text = "商品评价(" + data.baseOrderCommentNum + ")"
            findViewById<RatingBar>(R.id.commentRatingBar).rating = (data.baseOrderCommentExpBeanList[0] as AuctionCommentItem).score.toFloat()
            findViewById<TextView>(R.id.scoreTv).text = (data.baseOrderCommentExpBeanList[0] as AuctionCommentItem).score + "分"
            Glide.with(this).load((data.baseOrderCommentExpBeanList[0] as AuctionCommentItem).faceImage)
                .into(findViewById<ImageView>(R.id.commentUserHeader))
            findViewById<TextView>(R.id.commentNickName).text =
                (data.baseOrderCommentExpBeanList[0] as AuctionCommentItem).nickName
            // mDoveInfo is read when tapped, so after a reload the comment list opens for the
            // current item id.
            findViewById<LinearLayout>(R.id.commentLayout).setOnClickListener {
                val intent = Intent(this, CommentListActivity::class.java)
                intent.putExtra("doveInfoId", mDoveInfo!!.id)
                startActivity(intent)
            }
            // Opens the home page of the first comment's author, captured from this render's
            // detail.
            findViewById<RelativeLayout>(R.id.commentUserLayout).setOnClickListener {
                UserUtils.gotoHomePageActivity(
                    this,
                    (data.baseOrderCommentExpBeanList[0] as AuctionCommentItem).userInfoId
                )
            }
        } else {
            findViewById<LinearLayout>(R.id.commentLayout).visibility = View.GONE
        }

    }

    /**
     * Each call builds a new adapter over the shared productList, but the divider is added only on
     * the first call. addItemDecoration stacks decorations, so repeat renders would otherwise draw
     * extra dividers.
     */
    private fun initListView() {

        val firstInit = productAdapter == null
        productAdapter = HomePageGridAdapter(this, productList, itemViewClickListener)
        productAdapter!!.setShowNum(2)
        // Two columns with vertical scrolling disabled, and nested scrolling turned off below, so
        // the grid never scrolls on its own.
        val myGridLayoutManager =object: GridLayoutManager(this, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.productListView).adapter = productAdapter
        findViewById<RecyclerView>(R.id.productListView).layoutManager = myGridLayoutManager
        findViewById<RecyclerView>(R.id.productListView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.productListView).setHasTransientState(true)
        findViewById<RecyclerView>(R.id.productListView).isFocusable = false
        if (firstInit) {
            findViewById<RecyclerView>(R.id.productListView).addItemDecoration(DividerItemDecoration(this))
        }
    }


    /**
     * Chooses between fixed-price and auction presentation. A null saleMode counts as fixed price,
     * the same rule the buy button and setGuessLike use.
     */
    private fun setProductType() {
        val auctionInfo = mDoveInfo!!
            //是否是竞拍 1是
        if (auctionInfo.saleMode == null || auctionInfo.saleMode != 1) {
            findViewById<RelativeLayout>(R.id.biddingTimeLayout).visibility = View.GONE
            findViewById<TextView>(R.id.bidAuctionBtn).text = "下单购买"
            // Reads the same first entry as mDoveInfo and formats its price for display. For
            // example, "120.0" becomes "¥120/" plus the unit, while "99.5" stays unchanged.
            var price = (mDoveDetailBean!!.doveInfoExpBeanList[0] as DoveInfo).bazaarAmount.toString()
            if (price.endsWith(".0") || price.endsWith(".00")) {
                // substringBefore keeps only the integer part, and only after the check above
                // confirms the fraction is zero.
                price = price.substringBefore(".")
            }
            findViewById<TextView>(R.id.unitPriceTv).text = "¥" + price + "/" + auctionInfo.goodsUnit
            findViewById<TextView>(R.id.unitPriceTv).visibility = View.VISIBLE
        } else {
            // userDoveAuctionStatus 1 picks the first button label. gotoBidAuction uses the same
            // status to send the user to the auction site instead of the bid screen.
            if (auctionInfo.userDoveAuctionStatus==1){
                findViewById<TextView>(R.id.bidAuctionBtn).text = "去加价"
            }else{
                findViewById<TextView>(R.id.bidAuctionBtn).text = "出价抢购"
            }
            initDialog()
            findViewById<TextView>(R.id.typeTv).text = "竞品数量"
            findViewById<RelativeLayout>(R.id.biddingTimeLayout).visibility = View.GONE
            // Shows expirationTime followed by a day suffix, so 3 renders as "3天".
            findViewById<TextView>(R.id.biddingTimeTv).text = auctionInfo.expirationTime.toString() + "天"

        }
    }

    /**
     * Adds one 300dp-high image per resource to doveImageLayout. Each call clears the layout
     * first.
     */
    private fun setImageView() {
        findViewById<LinearLayout>(R.id.doveImageLayout).removeAllViews()
        val imageList = mDoveDetailBean!!.imageResourceExpBeanList
        if (imageList != null && imageList.size > 0) {
            // Each view is built with its index, which the full-screen viewer later uses as its
            // starting image.
            for (i in 0 until imageList.size) {
                findViewById<LinearLayout>(R.id.doveImageLayout).addView(getImageView(i))
            }
        }
    }

    /**
     * Runs only for auction items with a non-empty auction item list. It reveals the auction-site
     * row with its end time and loads the faceImage of up to the first three entries into head1 to
     * head3. Heads with no matching entry are left as they were.
     */
    private fun setGuessLike() {
        val auctionInfo = mDoveInfo!!
        //是否是竞拍 1是
        if (auctionInfo.saleMode != null && auctionInfo.saleMode == 1) {
            if (mDoveDetailBean!!.baseDoveAuctionItemExpBeanList != null) {
                if (mDoveDetailBean!!.baseDoveAuctionItemExpBeanList.size > 0) {
                    findViewById<LinearLayout>(R.id.gotoAuctionSiteLayout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.auctionEndTimeTv).text = auctionInfo.doveAuctionExpirationTime
                    Glide.with(this).load((mDoveDetailBean!!.baseDoveAuctionItemExpBeanList[0] as AuctionItem).faceImage)
                        .into(findViewById<CircleImageView>(R.id.head1))
                    if (mDoveDetailBean!!.baseDoveAuctionItemExpBeanList.size > 1) {
                        val headUrl2 =
                            (mDoveDetailBean!!.baseDoveAuctionItemExpBeanList[1] as AuctionItem).faceImage
                        Glide.with(this).load(headUrl2)
                            .into(findViewById<CircleImageView>(R.id.head2))
                        if (mDoveDetailBean!!.baseDoveAuctionItemExpBeanList.size > 2) {
                            val headUrl3 =
                                (mDoveDetailBean!!.baseDoveAuctionItemExpBeanList[2] as AuctionItem).faceImage
                            Glide.with(this).load(headUrl3)
                                .into(findViewById<CircleImageView>(R.id.head3))
                        }
                    }
                }
            }
        }

    }

    /**
     * Logs the share operation, then toggles. If a share window is already showing, the tap only
     * dismisses it. Otherwise a new window is created, filled with the current item and shown.
     */
    private fun shareVideo() {
        UserRequestUtils.addOperation(this, "鸽市模块", "分享")
        if (share != null && share!!.isShowing) {
            share!!.dismiss()
            return
        }
        share = ShareCenterWindow(this)
        share!!.initShareData(mDoveInfo)
        share!!.show()
    }

    /**
     * Kept so that a second tap can find and dismiss the window that is open.
     */
    private var share: ShareCenterWindow? = null

    private fun initClickFun() {
        findViewById<TextView>(R.id.tv_title).text = "详情"
        findViewById<ImageView>(R.id.btn_right).setImageResource(R.drawable.icon_share_n)
        findViewById<ImageView>(R.id.btn_right).setOnClickListener {
            shareVideo()
        }
        findViewById<Button>(R.id.btn_back).setOnClickListener { finish() }
        // Publishing requires login; otherwise the login screen opens instead.
        findViewById<ImageView>(R.id.publishBtn).setOnClickListener {
            if (UserUtils.isLogin()) {
                AddDoveActivity.gotoAddDoveActivity(this)
            } else {
                UserUtils.gotoLoginActivity(this)
            }
        }
        findViewById<LinearLayout>(R.id.userLayout).setOnClickListener {

            // mDoveInfo is read at tap time, so this needs the detail to have loaded.
            UserUtils.gotoHomePageActivity(this, mDoveInfo!!.userInfoId.toString())
        }

        findViewById<LinearLayout>(R.id.gotoAuctionSiteLayout).setOnClickListener {
            OrderUtils.gotoAuctionSiteDetail(this, mDoveInfo!!.id.toString())
        }

        // Checks run in this order: login, then a sold-out stop when saleNum is exactly 0, then
        // the route by saleMode. A null saleNum passes the stock check.
        findViewById<TextView>(R.id.bidAuctionBtn).setOnClickListener {
            if (!UserUtils.isLogin()) {
                UserUtils.gotoLoginActivity(this)
                return@setOnClickListener
            }
            if (mDoveInfo!!.saleNum != null && mDoveInfo!!.saleNum == 0) {
                PromptUtil.showToastCenter(this@AuctionDetailActivity, "此商品数量已不足或售罄")
                return@setOnClickListener
            }
            //是否是竞拍 1是
            if (mDoveInfo!!.saleMode == null || mDoveInfo!!.saleMode != 1) {
                // Fixed-price items open the quantity popup, and the operation is logged after it
                // is shown.
                showSelectCategory()
                UserRequestUtils.addOperation(this, "鸽市模块", "下单购买")
            } else {
                // Auction items go to the bid screen or the auction site, depending on
                // userDoveAuctionStatus.
                gotoBidAuction()
                UserRequestUtils.addOperation(this, "鸽市模块", "抢购")
            }
        }

        findViewById<TextView>(R.id.collectDoveBtn).setOnClickListener {
            collectDove()
        }

        findViewById<TextView>(R.id.addFriendsBtn).setOnClickListener {
            addFriends()
        }

        findViewById<TextView>(R.id.sendMsgBtn).setOnClickListener {
            gotoSendMsg()
        }

        findViewById<ImageView>(R.id.playVideoBtn).setOnClickListener {
            // Passes the item's videoUrl to the player with the flag false.
            AuctionUtils.gotoPlayVideo(this, mDoveInfo!!.videoUrl,false)
        }

    }

    /**
     * Builds the conversation header from the seller's face image, nickname and user id, plus the
     * given chat id. It also passes the whole item to the message screen.
     */
    private fun gotoMsg(chatId: Int) {
        val intent = Intent(this, MessageListActivity::class.java)
        val bean = ConversationBean()
        bean.setChatFaceImage(mDoveInfo!!.faceImage)
        bean.setChatId(chatId)
        bean.setChatNickName(mDoveInfo!!.nickName)
        bean.setChatUserInfoId(mDoveInfo!!.userInfoId)
        intent.putExtra("chatBean", bean)
        intent.putExtra("doveInfo", mDoveInfo)
        startActivity(intent)
    }

    private fun gotoSendMsg() {
        if (UserUtils.isLogin()) {
            // A chatId of 0 means the detail carries no existing chat, so one is requested first.
            // Any other value opens the chat directly.
            if (mDoveDetailBean!!.chatId == 0) {
                getChatId()
            } else {
                gotoMsg(mDoveDetailBean!!.chatId)
            }
        } else {
            UserUtils.gotoLoginActivity(this)
        }
    }

    /**
     * Asks the server for the chat id between the current user and the seller. Only a non-null
     * reply with procRespCode equal to the string "200" opens the chat. Error replies and any
     * other code show the same failure toast.
     */
    private fun getChatId() {
        val sendKeFuMsgRequest = SendMsgRequest()
        sendKeFuMsgRequest.chatUserInfoIdOne = UserUtils.getUserId()
        sendKeFuMsgRequest.chatUserInfoIdTwo = mDoveInfo!!.userInfoId.toString()
        RequestUtil.request(this,
            sendKeFuMsgRequest,
            GetChatIdResponse::class.java,
            object : RequestInterface<GetChatIdResponse> {
                override fun onErrorData(error: ErrorResponse?) {


                    PromptUtil.showToast(this@AuctionDetailActivity, "添加鸽友失败。")

                }

                override fun onReceivedData(`object`: GetChatIdResponse?) {

                    if (`object` != null && `object`.procRespCode == "200") {
                        gotoMsg(`object`.chatId)
                    } else {
                        PromptUtil.showToast(this@AuctionDetailActivity, "添加鸽友失败。")
                    }
                }
            })
    }

    /**
     * Returns early on a fast repeat tap or when userFriendStatus is already 1, and only then
     * checks login. On a "200" reply the friend branch sends a greeting over the returned chatId.
     * It marks the local detail as a friend, relabels friendStatusTv and posts AddfriendsEvent
     * with true for other screens.
     */
    private fun addFriends() {
        if (DeviceUtils.isFastClick()) {
            return
        }
        if (mDoveDetailBean!!.userFriendStatus == 1) {
            PromptUtil.showToast(this, "对方已是你的好友")
            return
        }
        if (UserUtils.isLogin()) {
            val request = AddFriendRequest()
            request.userInfoId = UserUtils.getUserId()
            request.toUserInfoId = mDoveInfo!!.userInfoId.toString()
            RequestUtil.request(this, request, AddFriendsResponse::class.java,
                object : RequestInterface<AddFriendsResponse> {
                    override fun onErrorData(error: ErrorResponse?) {
                        PromptUtil.showToast(this@AuctionDetailActivity, "添加鸽友失败。")
                    }

                    override fun onReceivedData(`object`: AddFriendsResponse?) {

                        if (`object` != null && `object`.procRespCode == "200") {
                            if (mDoveDetailBean!!.userFriendStatus == 1) {
                                PromptUtil.showToast(this@AuctionDetailActivity, "取消关注成功。")
                                mDoveDetailBean!!.userFriendStatus = 0
                                findViewById<TextView>(R.id.friendStatusTv).text = "加鸽友"
                                EventBus.getDefault().post(AddfriendsEvent(mDoveInfo!!.userInfoId.toString(), false))
                            } else {
                                PromptUtil.showToast(this@AuctionDetailActivity, "添加鸽友成功。")
                                MessageUtil.sendMsg(this@AuctionDetailActivity, `object`.chatId, "我加你鸽友嘛", mDoveInfo!!.userInfoId.toString())
                                mDoveDetailBean!!.userFriendStatus = 1
                                findViewById<TextView>(R.id.friendStatusTv).text = "已添加"
                                // The event carries the seller id and the new friend state so that
                                // listeners can update their own copies.
                                EventBus.getDefault().post(AddfriendsEvent(mDoveInfo!!.userInfoId.toString(), true))
                            }
                        } else {
                            PromptUtil.showToast(this@AuctionDetailActivity, "添加鸽友失败。")
                        }
                    }

                })
        } else {
            UserUtils.gotoLoginActivity(this)
        }
    }

    /**
     * Requires login and a loaded item. The user id comes from the MEMBER_ID preference via
     * parseInt, which throws NumberFormatException if that value is not numeric.
     */
    private fun collectDove() {
        if (!UserUtils.isLogin()) {
            UserUtils.gotoLoginActivity(this)
            return
        }
        if (mDoveInfo == null) {
            return
        }
        val request = DoveCollectRequest()
        request.doveInfoId = mDoveInfo!!.id
        // This reads the MEMBER_ID preference, while other requests here use
        // UserUtils.getUserId().
        request.userInfoId = Integer.parseInt(CommonUtils.getStringFromSP(SharedPreferenceConstant.MEMBER_ID))
        RequestUtil.request(this, request, BaseBean::class.java, object : RequestInterface<BaseBean> {
            override fun onErrorData(error: ErrorResponse?) {
                PromptUtil.showToast(this@AuctionDetailActivity, "收藏失败")
            }

            override fun onReceivedData(`object`: BaseBean?) {
                if (`object` != null && `object`.procRespCode == "200") {
                    // Status 1 becomes 0 with the plain icon; any other status, null included,
                    // becomes 1 with the collected icon.
                    if (mDoveInfo!!.doveInfoCollectStatus != null && mDoveInfo!!.doveInfoCollectStatus == 1) {
                        mDoveInfo!!.doveInfoCollectStatus = 0
                        val drawTop = resources.getDrawable(R.drawable.icon_detail_collect)
                        findViewById<TextView>(R.id.collectDoveBtn).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            drawTop,
                            null,
                            null
                        )
                    } else {
                        mDoveInfo!!.doveInfoCollectStatus = 1
                        val drawTop = resources.getDrawable(R.drawable.icon_collected_big)
                        findViewById<TextView>(R.id.collectDoveBtn).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            drawTop,
                            null,
                            null
                        )
                    }
                } else {
                    PromptUtil.showToast(this@AuctionDetailActivity, "收藏失败")
                }
            }
        })
    }

    /**
     * The popup reports the chosen quantity, and the total is the unit price times that number.
     * For example, a bazaarAmount of 150 with num 2 gives 300. That total goes to the order screen
     * with the item and its transport options.
     */
    private fun showSelectCategory() {
        val payPopupWindow =
            PayPopupWindow(
                this,
                mDoveInfo,
                object : PayPopupWindow.PaySelectInterface {
                    override fun onSelect(num: Int) {
                        val totalPrice = mDoveInfo!!.bazaarAmount * num
                        OrderUtils.gotoPayBuyerOrder(
                            this@AuctionDetailActivity,
                            mDoveInfo,
                            totalPrice,
                            mDoveDetailBean!!.doveInfoTransportationExpBeanList
                        )
                    }

                })
        payPopupWindow.showWindow()
        payPopupWindow.show()
    }

    private fun gotoBidAuction() {
        // Status 1 sends the user to the auction site page. Other users open the bid screen with
        // request code 1, which onActivityResult watches.
        if (mDoveInfo!!.userDoveAuctionStatus == 1){
            OrderUtils.gotoAuctionSiteDetail(this, mDoveInfo!!.id.toString())
        }else{
            val intent = Intent()
            intent.setClass(this, AuctionBidActivity::class.java)
            intent.putExtra("doveInfo", mDoveInfo)
            // The cast throws ClassCastException if the runtime list type does not implement
            // Serializable.
            intent.putExtra("exp", mDoveDetailBean!!.doveInfoTransportationExpBeanList as Serializable)
            intent.putExtra("doveInfoId", mDoveInfo!!.id)
            startActivityForResult(intent,1)
        }

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Reloads the detail on request code 1 whatever the resultCode, so leaving the bid screen
        // in any way refreshes prices and status.
        if (requestCode == 1){
            getDetailData()
        }
    }

    /**
     * Builds one full-width image 300dp high, converted to pixels by dip2px. setMargins takes raw
     * pixels: 20 on the left, top and right and none at the bottom. The image loads from the
     * entry's imageOss at this position.
     */
    private fun getImageView(position: Int): ImageView {
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val params =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UiOps.dip2px(this, 300f)
            )
        params.setMargins(20, 20, 20, 0)
        imageView.layoutParams = params
        Glide.with(this).load(
            (mDoveDetailBean!!.imageResourceExpBeanList[position] as ImageResourceExpBeanList).imageOss
        ).into(imageView)
        imageView.setOnClickListener {
            val i = Intent(this, ViewPagerActivity::class.java)
            val images = java.util.ArrayList<String>()
            // The URL list is collected at tap time from the current detail. A reload between
            // building the view and the tap therefore opens the newer image list.
            for (mImageByte in mDoveDetailBean!!.imageResourceExpBeanList) {
                images.add(mImageByte.imageOss)
            }
            i.putExtra("images_array", images)
            i.putExtra("type", 1)
            // currIndex is this view's position, so the viewer starts on the tapped image. The
            // type value 1 is passed through unchanged.
            i.putExtra("currIndex", position)
            startActivity(i)
        }
        return imageView
    }


}

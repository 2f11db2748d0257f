/*
 * Shows dove videos as full-screen vertical pages and lets the viewer chat with, report, buy from,
 * share, follow or open the profile of the owner of the video on screen. onCreate wires the views
 * and calls getDetailData, which puts the video named by the "firstDoveVideo" extra into mAllList.
 * It then always calls initData, which loads 20-item pages of the same dove class into the same
 * list. setVideoAdapter hands mAllList to TikTokAdapter, and the ViewPagerLayoutManager callbacks
 * drive startPlay and setCurrentView. mCurrentPosition is the shared index into mAllList that
 * every button action reads, and one IjkVideoView is moved into whichever page is current.
 */
package com.jalribex.dove.ui.video

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jiguang.imui.request.AddFriendRequest
import cn.jiguang.imui.response.ConversationBean

import com.fenmedex.network.entity.dove.DoveDetailBean
import com.fenmedex.network.entity.dove.DoveInfo
import com.fenmedex.network.request.dove.DoveDetailRequest
import com.fenmedex.network.request.dove.DoveHomeListRequest
import com.fenmedex.network.request.dove.DoveReportRequest
import com.fenmedex.network.request.dove.WantDoveRequest
import com.fenmedex.network.response.BaseBean
import com.fenmedex.network.response.dove.HomeDoveListResponse
import com.fenmedex.network.response.dove.WantDoveResponse
import com.fenmedex.network.response.usermodule.AddFriendsResponse
import com.fenmedex.utils.constract.SharedPreferenceConstant
import com.fenmedex.widget.dialog.DialogClickListener
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.fenmedex.widget.views.CircleImageView
import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.player.IjkVideoView
import com.jph.takephoto.app.TakePhotoActivity
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.TResult
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jalribex.dove.R
import com.jalribex.dove.events.AddfriendsEvent
import com.jalribex.dove.ui.adddove.AddDoveActivity
import com.jalribex.dove.ui.auction.AuctionUtils
import com.jalribex.dove.ui.im.messages.MessageListActivity
import com.jalribex.dove.ui.im.messages.MessageUtil
import com.jalribex.dove.utils.CommonUtils
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserRequestUtils
import com.jalribex.dove.utils.UserUtils
import com.jalribex.dove.view.ShareCenterWindow
import com.jalribex.dove.view.dialog.CallbackDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Extends TakePhotoActivity so that the picture picked from the report dialog comes back through
 * takeSuccess.
 */
class EpitomeVideoActivity : TakePhotoActivity() {
    /**
     * Videos in page order. When the detail request succeeds, its video is index 0 and list pages
     * follow it. Each action reads the entry at mCurrentPosition.
     */
    private var mAllList: ArrayList<DoveInfo>? = ArrayList()
    /**
     * Index of the page on screen. It starts at 0 and changes only in onPageSelected, so actions
     * before the first swipe use entry 0.
     */
    private var mCurrentPosition: Int? = 0
    private var mPlayingPosition: Int? = 0
    private var mIsRefreshing: Boolean? = true
    /**
     * One-based page number. Load-more increments it before requesting, and a failed request
     * decrements it again. Its value also decides whether finishRefresh or finishLoadMore is
     * called.
     */
    private var page = 1
    private var mDoveDetailBean: DoveDetailBean? = null

    /**
     * The only player. startPlay detaches it from the previous page's container and adds it to the
     * current one.
     */
    var mVideoView: IjkVideoView? = null
    /**
     * True between onPause and onResume. startPlay checks it so a page change while paused sets
     * the URL without starting playback.
     */
    var isPause = false
    private var mController: TikTokController? = null
    var layoutManager: ViewPagerLayoutManager? = null
    var tikTokAdapter: TikTokAdapter? = null

    private var share: ShareCenterWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_epitome_video)
        initView()
        // Loading starts with the detail request. Its callback calls initData, so the list request
        // is only sent after the detail answer or error arrives.
        getDetailData()
        StatusBarUtil.setHalfTransparent(this)//透明化状态栏
        // Registration is needed for onEventMainThread to receive AddfriendsEvent, and it is
        // undone in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Marks every loaded video by that user as a friend's, then shows or hides the add and friend
     * views on the current page from event.isFriend. Integer.parseInt throws NumberFormatException
     * if useId is not a plain integer.
     */
    @Subscribe
    fun onEventMainThread(event: AddfriendsEvent) {
        val useId = event.useId
        setAllDataFriendsStatus(Integer.parseInt(useId))
        findViewById<ImageView>(R.id.addFriendsBtn).visibility = if (event.isFriend) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.focusFlag).visibility = if (event.isFriend) View.VISIBLE else View.GONE
    }

    private fun initView() {
        // Built in code instead of the layout so startPlay can move it between page containers.
        mVideoView = IjkVideoView(this)

        mVideoView!!.isLooping = true

        mController = TikTokController(this)

        // Used after stopVideo has paused playback and shown this button. It hides the button
        // again once playback restarts.
        findViewById<ImageView>(R.id.startPlayerBtn).setOnClickListener {
            mVideoView!!.replay(false)
            findViewById<ImageView>(R.id.startPlayerBtn).visibility = View.GONE
        }

        // Pull-to-refresh restarts from page 1. getHomeListData then clears the list only if it
        // holds more than one video.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            mIsRefreshing = true
            page = 1
            getHomeListData()
        }

        // The page number is advanced before the request. onErrorData steps it back so the next
        // attempt asks for the same page.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            mIsRefreshing = false
            page++
            getHomeListData()
        }

        findViewById<ImageView>(R.id.addFriendsBtn).setOnClickListener {
            addFriends()
        }
        findViewById<CircleImageView>(R.id.headerView).setOnClickListener {
            gotoUserEpitome()
        }
        findViewById<LinearLayout>(R.id.shareLayout).setOnClickListener {
            shareVideo()
        }
        findViewById<LinearLayout>(R.id.buyLayout).setOnClickListener {
            gotoBuy()
        }
        findViewById<LinearLayout>(R.id.reportLayout).setOnClickListener {
            reportVideo()
        }

        findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.publishLayout).setOnClickListener {
            // Logged-out users get a dialog. Only logged-in users reach AddDoveActivity.
            if (!UserUtils.isLogin()) {
                PromptUtil.showDialog(this, resources.getString(R.string.login_warning), "去登录", "再逛逛", object : DialogClickListener {
                    override fun onClick(type: Int) {
                        // TYPE_OK opens login. Any other value records a "再逛逛" operation.
                        if (type == PromptUtil.TYPE_OK) {
                            UserUtils.gotoLoginActivity(this@EpitomeVideoActivity)
                        } else {
                            UserRequestUtils.addOperation(this@EpitomeVideoActivity, "鸽市模块", "再逛逛")
                        }

                    }
                })
            } else {
                startActivity(Intent(this, AddDoveActivity::class.java))
            }
        }

        // wantDove only logs its result, so the chat screen opens at once without waiting for that
        // request.
        findViewById<Button>(R.id.gotoIm).setOnClickListener {
            if (!UserUtils.isLogin()) {
                UserUtils.gotoLoginActivity(this)
                return@setOnClickListener
            }
            wantDove()
            gotoMsg()
        }

        // Tapping the video area pauses playback through stopVideo.
        mController!!.setOnClickListener {
            stopVideo()
        }
        // Shows the guide overlay only while the preference flag is unset. The flag is written as
        // soon as the overlay appears, so the guide never shows again even if it is not tapped.
        if (!CommonUtils.getBooleanFromSP(SharedPreferenceConstant.ISFIST_EPITOME)) {
            findViewById<View>(R.id.guideLayout).visibility = View.VISIBLE
            CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISFIST_EPITOME, true)
            findViewById<View>(R.id.guideLayout).setOnClickListener {
                findViewById<View>(R.id.guideLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Builds the chat partner from the current video and also passes that video itself.
     * Integer.parseInt throws if chatId is not a plain integer, for example the text "null".
     */
    private fun gotoMsg() {
        val intent = Intent(this, MessageListActivity::class.java)
        val bean = ConversationBean()
        bean.chatFaceImage = mAllList!![mCurrentPosition!!].faceImage
        bean.chatId = Integer.parseInt(mAllList!![mCurrentPosition!!].chatId)
        bean.chatNickName = mAllList!![mCurrentPosition!!].nickName
        bean.chatUserInfoId = mAllList!![mCurrentPosition!!].userInfoId
        intent.putExtra("chatBean", bean)
        intent.putExtra("doveInfo", mAllList!![mCurrentPosition!!])
        startActivity(intent)
    }


    /**
     * Reads the launch extra on every call, and the cast throws if it is missing. Requests 20
     * videos per page, limited to the dove class of the first video.
     */
    private fun getHomeListData() {
        val doveInfo = intent.getSerializableExtra("firstDoveVideo") as DoveInfo
        val request = DoveHomeListRequest()
        request.userInfoId = UserUtils.getUserId()
        request.showCount = 20
        request.browseMode = 2
        request.currentPage = page
        request.doveClassId = doveInfo.doveClassId.toString()
        RequestUtil.request(this, request, HomeDoveListResponse::class.java, object : RequestInterface<HomeDoveListResponse> {
            override fun onErrorData(response: ErrorResponse) {
                Log.e("LoginActivity", "请求失败")
                PromptUtil.showToast(this@EpitomeVideoActivity, "获取数据失败，请检查网络连接")
                // Page 1 means a refresh or the first load is pending. Otherwise the load-more
                // increment is undone before the footer is closed.
                if (page == 1) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    page--
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            }

            override fun onReceivedData(response: HomeDoveListResponse?) {
                // A code other than "200" adds nothing, but setVideoAdapter still runs so the
                // refresh or load-more indicator is closed.
                if (response?.procRespCode == "200") {
                    // Example: the detail call added 1 video, so the first page-1 load keeps it
                    // and appends up to 20 after it, giving 21 entries. A later pull-to-refresh
                    // sees 21 entries, clears them all and reloads without the detail video.
                    if (page == 1 && mAllList!!.size > 1) {
                        mAllList!!.clear()
                    }
                    if (response.getDoveInfoExpBeanList() != null) {
                        mAllList!!.addAll(response.getDoveInfoExpBeanList())
                        if (mAllList!!.isNotEmpty()) {
                            // Updates the owner-dependent buttons using the entry at
                            // mCurrentPosition.
                            isMe()
                        }
                    }
                }
                setVideoAdapter()
            }
        })
    }

    /**
     * Shows a progress dialog that both callbacks close. Both also call initData, so the list
     * loads whether the detail call succeeds or fails.
     */
    private fun getDetailData() {
        PromptUtil.createDialog(this).show()
        val doveInfo = intent.getSerializableExtra("firstDoveVideo") as DoveInfo
        val request = DoveDetailRequest()
        request.doveInfoId = doveInfo.id.toString()
        request.userInfoId = UserUtils.getUserId()
        RequestUtil.request(this, request, DoveDetailBean::class.java, object : RequestInterface<DoveDetailBean> {
            override fun onErrorData(response: ErrorResponse) {
                initData()
                PromptUtil.closeProgressDialog()
            }

            override fun onReceivedData(response: DoveDetailBean?) {
                if (response?.procRespCode == "200" && response.getDoveInfoExpBeanList() != null && response.getDoveInfoExpBeanList().size > 0) {
                    mDoveDetailBean = response
                    //加上是否是好友的状态
                    response.getDoveInfoExpBeanList()[0].userFriendStatus = response.userFriendStatus
                    // The chat id is stored as text because gotoMsg parses it back into an
                    // integer.
                    response.getDoveInfoExpBeanList()[0].chatId = response.chatId.toString()
                    // mAllList is still empty here, so the detail video becomes index 0.
                    mAllList!!.add(response.getDoveInfoExpBeanList()[0])
                    // Creates the adapter with this single video before list data arrives. Because
                    // page is 1, it also calls finishRefresh.
                    setVideoAdapter()
                }
                initData()
                PromptUtil.closeProgressDialog()
            }
        })
    }


    /**
     * Sends the "want" request for the current video. Success and failure are only logged.
     */
    private fun wantDove() {
        val doveInfo = mAllList!![mCurrentPosition!!]
        val request = WantDoveRequest()
        request.doveInfoId = doveInfo.id.toString()
        request.userInfoId = UserUtils.getUserId()
        RequestUtil.request(this, request, WantDoveResponse::class.java, object : RequestInterface<WantDoveResponse> {
            override fun onErrorData(response: ErrorResponse) {
                Log.d("wantDove", "fail")
            }

            override fun onReceivedData(response: WantDoveResponse?) {
                if (response?.procRespCode == "200") {
                    Log.d("wantDove", "success")
                } else {
                    Log.d("wantDove", "fail")
                }
            }
        })
    }

    /**
     * Cached across calls so the selected image survives reopening the dialog. It is cleared after
     * a successful report, so the next report starts with a new dialog.
     */
    private var callbackDialog: CallbackDialog? = null
    private fun reportVideo() {
        if (!UserUtils.isLogin()) {
            UserUtils.gotoLoginActivity(this)
            return
        }
        if (callbackDialog == null) {
            callbackDialog = CallbackDialog(this, 1)
            callbackDialog!!.setListener(object : CallbackDialog.CallbackListener {
                override fun onCommit(content: String, img: String) {
                    reportRequest(content, img)
                }
            })
            callbackDialog!!.setOnImageAddClickListener(object : CallbackDialog.OnImageAddClickListener {
                override fun onImageAddClick() {
                    // Picks one image, compressed to at most 720 pixels. The result arrives in
                    // takeSuccess.
                    takePhoto.onEnableCompress(CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create(), true).onPickMultiple(1)
                }

            })
        }

        callbackDialog!!.show()

    }

    /**
     * Both ids come from the current video entry, so userInfoId is the video owner, not the
     * logged-in user.
     */
    private fun reportRequest(content: String, img: String) {
        val request = DoveReportRequest()
        request.content = content
        request.imageList = img
        request.doveInfoId = mAllList!![mCurrentPosition!!].id
        request.userInfoId = mAllList!![mCurrentPosition!!].userInfoId
        RequestUtil.request(this, request, BaseBean::class.java, object : RequestInterface<BaseBean> {
            override fun onErrorData(response: ErrorResponse) {
                PromptUtil.showToastCenter(this@EpitomeVideoActivity, "举报失败")
                PromptUtil.closeProgressDialog()
            }

            override fun onReceivedData(response: BaseBean?) {
                // The null assertion throws if the callback gets a null response. On a code other
                // than "200" the dialog stays open with its content.
                if (response!!.procRespCode == "200") {
                    PromptUtil.showToastCenter(this@EpitomeVideoActivity, "举报成功")
                    callbackDialog!!.dismiss()
                    callbackDialog = null
                    PromptUtil.closeProgressDialog()
                } else {
                    PromptUtil.showToastCenter(this@EpitomeVideoActivity, "举报失败")
                    PromptUtil.closeProgressDialog()
                }
            }
        })
    }

    /**
     * Opens the detail screen for the current video by its id.
     */
    private fun gotoBuy() {
        AuctionUtils.gotoDoveDetail(this, mAllList!![mCurrentPosition!!].id.toString())
    }

    /**
     * The operation is recorded on every tap. A tap while the window is showing only closes it.
     * Otherwise a new window is built for the current video.
     */
    private fun shareVideo() {
        UserRequestUtils.addOperation(this, "鸽市模块", "分享")
        if (share != null) {
            if (share!!.isShowing) {
                share!!.dismiss()
                return
            }
        }
        share = ShareCenterWindow(this)
        share!!.initShareData(mAllList!![mCurrentPosition!!])
        share!!.show()
    }

    /**
     * Hides report, friend views and buy for the viewer's own video. For another user's video it
     * shows buy and sets report visibility from reportState. That branch does not restore the
     * friend views, which setCurrentView sets before calling this.
     */
    private fun isMe() {
        if (CommonUtils.isMe(mAllList!![mCurrentPosition!!].userInfoId.toString())) {
            //如果是当前用户，不可举报，不可购买，也不可加好友
            findViewById<LinearLayout>(R.id.reportLayout).visibility = View.GONE
            findViewById<ImageView>(R.id.addFriendsBtn).visibility = View.GONE
            findViewById<TextView>(R.id.focusFlag).visibility = View.GONE
            findViewById<TextView>(R.id.fansFlag).visibility=View.GONE
            findViewById<TextView>(R.id.nearbyFlag).visibility=View.GONE
            findViewById<LinearLayout>(R.id.buyLayout).visibility = View.GONE
        } else {
            var position = mCurrentPosition
            // Example: on page 0 with 21 loaded videos, reportState is read from mAllList[1], not
            // mAllList[0]. With only one video, index 0 is used.
            if (position != null && position == 0) {
                if (mAllList!!.size > 1) {
                    position = 1
                }
            }
            if(mAllList!![position!!].reportState==1){
                findViewById<LinearLayout>(R.id.reportLayout).visibility=View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.reportLayout).visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.buyLayout).visibility = View.VISIBLE
        }
    }

    //添加好友
    fun addFriends() {
        if (!UserUtils.isLogin()) {
            UserUtils.gotoLoginActivity(this)
            return
        }
        val request = AddFriendRequest()
        request.userInfoId = UserUtils.getUserId()
        request.toUserInfoId = mAllList!![mCurrentPosition!!].userInfoId.toString()
        RequestUtil.request(this, request, AddFriendsResponse::class.java,
                object : RequestInterface<AddFriendsResponse> {
                    override fun onErrorData(response: ErrorResponse) {
                        PromptUtil.showToast(this@EpitomeVideoActivity, "加鸽友失败。")
                    }

                    override fun onReceivedData(response: AddFriendsResponse?) {
                        if (response?.procRespCode == "200") {
                            PromptUtil.showToast(this@EpitomeVideoActivity, "加鸽友成功。")
                            val userId = mAllList!![mCurrentPosition!!].userInfoId
                            // The null assertion throws if the owner id is missing. The same id is
                            // used to flag every video by that owner.
                            setAllDataFriendsStatus(userId!!)
                            findViewById<ImageView>(R.id.addFriendsBtn).visibility = View.GONE
                            findViewById<TextView>(R.id.focusFlag).visibility = View.VISIBLE
                            // response.chatId must not be null here, or the assertion throws
                            // before the message is sent.
                            MessageUtil.sendMsg(this@EpitomeVideoActivity, response.chatId!!, "我加你鸽友噢", mAllList!![mCurrentPosition!!].userInfoId.toString())
                        } else {
                            PromptUtil.showToast(this@EpitomeVideoActivity, "加鸽友失败。")
                        }
                    }
                })
    }

    /**
     * Marks every video by that user, so swiping to another of their videos shows the friend flag
     * without a new request. Entries with a null owner id are skipped.
     */
    private fun setAllDataFriendsStatus(userId: Int) {
        for (bean in mAllList!!) {
            if (bean.userInfoId != null && bean.userInfoId == userId) {
                bean.userFriendStatus = 1
            }
        }
    }

    /**
     * Pauses only if playing and shows the start button that replays the video.
     */
    fun stopVideo() {
        if (mVideoView != null) {
            if (mVideoView!!.isPlaying) {
                mVideoView!!.pause()
                findViewById<ImageView>(R.id.startPlayerBtn).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Returns without action on an empty list. Otherwise it opens the current video owner's home
     * page.
     */
    private fun gotoUserEpitome() {
        if (mAllList == null || mAllList!!.size == 0) {
            return
        }
        UserUtils.gotoHomePageActivity(this, mAllList!![mCurrentPosition!!].userInfoId.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * The image picker is launched only from the report dialog, so the dialog exists when this
     * path is stored into it.
     */
    override fun takeSuccess(result: TResult) {
        val image = result.image
        callbackDialog!!.setSelectedImage(image.path)

    }


    /**
     * Attaches the controller before the first startPlay, which loads the thumbnail into
     * mController.thumb. It then loads list page 1.
     */
    private fun initData() {
        mVideoView!!.setVideoController(mController)
        page = 1
        getHomeListData()
    }


    /**
     * Fills the overlay for the video at index. saleMode 1 shows the auction labels. Any other
     * value shows direct-sale labels with a price, or hides the price when the amount is null or
     * not above 0.
     */
    private fun setCurrentView(index: Int) {
        val bean = mAllList!![index] ?: return
        if (bean.saleMode != null && bean.saleMode == 1) {
            findViewById<ImageView>(R.id.buyTypeImg).setImageResource(R.drawable.icon_paimai)
            findViewById<TextView>(R.id.buyTypeTv).text = "查看详情"
            findViewById<TextView>(R.id.doveTypeTv).text = "抢购"
            findViewById<TextView>(R.id.priceTv).text = "抢购商品"
            findViewById<TextView>(R.id.priceTv).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.buyTypeImg).setImageResource(R.drawable.icon_sale_logo)
            findViewById<TextView>(R.id.buyTypeTv).text = "查看详情"
            findViewById<TextView>(R.id.doveTypeTv).text = "直售"
            val bazaarAmount = bean.bazaarAmount
            if (bazaarAmount != null && bazaarAmount > 0) {
                findViewById<TextView>(R.id.priceTv).visibility = View.VISIBLE
                var priceStr = bazaarAmount.toString()
                // Example: an amount whose text is "120.0" becomes "120/" plus goodsUnit, while
                // "99.5" is kept as is.
                if (priceStr.endsWith(".0") || priceStr.endsWith(".00")) {
                    priceStr = priceStr.substringBefore(".")
                }
                findViewById<TextView>(R.id.priceTv).text = priceStr + "/" + bean.goodsUnit
            } else {
                findViewById<TextView>(R.id.priceTv).visibility = View.GONE
            }
        }
        if (TextUtils.isEmpty(bean.lookNumStr)) {
            findViewById<TextView>(R.id.lookNumberTv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.lookNumberTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.lookNumberTv).text = bean.lookNumStr
        }

        if (bean.userFriendStatus == 1) {
            findViewById<TextView>(R.id.focusFlag).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.addFriendsBtn).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.focusFlag).visibility = View.GONE
            findViewById<ImageView>(R.id.addFriendsBtn).visibility = View.VISIBLE
        }

        if (TextUtils.isEmpty(bean.userAddress)) {
            findViewById<TextView>(R.id.epitomeAddressTv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.epitomeAddressTv).text = bean.userAddress
            findViewById<TextView>(R.id.epitomeAddressTv).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.nickNameTv).text = bean.nickName
        findViewById<TextView>(R.id.epitomeContentTv).text = bean.getTitle()
        Glide.with(this).load(bean.faceImage).into(findViewById<CircleImageView>(R.id.headerView))

        // Runs last so the owner checks can hide the friend and buy views this method has just
        // shown.
        isMe()
    }


    /**
     * Updates whether refresh is allowed, then creates the adapter once or passes it the list
     * again. It then closes the indicator that matches page.
     */
    private fun setVideoAdapter() {
        setRefreshEnable()
        if (tikTokAdapter == null) {
            initAdapter()
        } else {
            tikTokAdapter!!.setVideos(mAllList!!)
        }
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    /**
     * Sets up the vertical paging list. Its listener starts playback and fills the overlay once at
     * startup and again on each new page.
     */
    private fun initAdapter() {
        tikTokAdapter = TikTokAdapter(mAllList!!, this)
        layoutManager = ViewPagerLayoutManager(this, OrientationHelper.VERTICAL)
        findViewById<RecyclerView>(R.id.shopVideoView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.shopVideoView).adapter = tikTokAdapter

        layoutManager!!.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
                //自动播放第一条
                startPlay(mCurrentPosition!!)
                setCurrentView(mCurrentPosition!!)
            }

            // Releases the player only when the page leaving the screen is the one it is playing
            // on.
            override fun onPageRelease(isNext: Boolean, position: Int) {
                if (mCurrentPosition != null && mCurrentPosition == position) {
                    mVideoView!!.release()
                }
            }

            // A repeated callback for the current page is ignored. Playback starts before
            // mCurrentPosition moves, and then the overlay and refresh state follow the new index.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                if (mCurrentPosition != null && mCurrentPosition == position) {
                    return
                }
                startPlay(position)
                mCurrentPosition = position
                setCurrentView(mCurrentPosition!!)
                setRefreshEnable()
            }
        })
    }

    /**
     * Pull-to-refresh is allowed only while the first video is on screen.
     */
    private fun setRefreshEnable() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(mCurrentPosition!! == 0)
    }

    /**
     * Uses the RecyclerView's first attached child as the current page. The player is removed from
     * its old FrameLayout first, because addView throws IllegalStateException for a view that
     * already has a parent. While paused, the URL is set but playback does not start and
     * mPlayingPosition keeps its old value.
     */
    private fun startPlay(position: Int) {
        val view = findViewById<RecyclerView>(R.id.shopVideoView).getChildAt(0)
        val frameLayout = view.findViewById<FrameLayout>(R.id.container)
        Glide.with(this).load(mAllList!![position].homeImage).into(mController!!.thumb)
        val videoView = mVideoView
        val parent = videoView!!.parent
        if (parent is FrameLayout) {
            parent.removeView(videoView)
        }
        frameLayout.addView(videoView)
        findViewById<ImageView>(R.id.startPlayerBtn).visibility = View.GONE
        mVideoView!!.setUrl(mAllList!![position].videoUrl)
        mVideoView!!.setScreenScale(5)
        if (isPause) {
            return
        }
        mVideoView!!.start()
        mPlayingPosition = position
    }

    /**
     * Pauses the player and sets isPause so startPlay will not auto-start while the screen is in
     * the background.
     */
    override fun onPause() {
        super.onPause()
        mVideoView!!.pause()
        isPause = true
    }

    /**
     * Resumes the player and clears isPause so page changes start playback again.
     */
    override fun onResume() {
        super.onResume()
        mVideoView!!.resume()
        isPause = false
    }

    /**
     * Releases the player and matches the EventBus registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mVideoView!!.release()
        EventBus.getDefault().unregister(this)
    }
}

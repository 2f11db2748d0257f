/*
 * Shows another user's profile page: their avatar, name, id, location, badges and sales total,
 * with their doves listed below in a three-column grid. On creation the activity sends a login
 * check, then reads the target user id, then starts one request whose response fills both the dove
 * grid and the profile, held in mUserInfoBean. The friend, chat and call buttons all read
 * mUserInfoBean, so they do nothing or fail until that first response has arrived. Friend actions
 * post an AddfriendsEvent on the default EventBus so other screens can update their state.
 */
package com.jalribex.dove.ui.homepage

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jiguang.imui.request.AddFriendRequest
import cn.jiguang.imui.request.SendMsgRequest
import cn.jiguang.imui.response.AddFriendBean
import cn.jiguang.imui.response.ConversationBean

import com.fenmedex.network.entity.dove.DoveInfo
import com.fenmedex.network.request.dove.DoveMyListRequest
import com.fenmedex.network.response.dove.MyDoveListBean
import com.fenmedex.network.response.usermodule.AddFriendsResponse
import com.fenmedex.network.response.usermodule.UserInfoBean
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.fenmedex.widget.views.CircleImageView
import com.bumptech.glide.Glide
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.base.BaseKotlinActivity
import com.jalribex.dove.events.AddfriendsEvent
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.auction.AuctionUtils
import com.jalribex.dove.ui.dovegroup.DoveGroupUtils
import com.jalribex.dove.ui.im.messages.MessageListActivity
import com.jalribex.dove.ui.im.messages.MessageUtil
import com.jalribex.dove.ui.mine.ViewPagerActivity
import com.jalribex.dove.ui.user.LoginActivity
import com.jalribex.dove.utils.OrderUtils
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils
import com.jalribex.dove.view.DividerItemDecoration

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

class HomePageActivity : BaseKotlinActivity() {

    /**
     * Profile of the viewed user, filled only from the dove-list response; every later action
     * dereferences it.
     */
    private var mUserInfoBean: UserInfoBean? = null
    /**
     * Id of the user being viewed; it is sent as the request's userInfoId and passed on to the
     * dove-group and evaluation screens.
     */
    private var mUserInfoId: Int? = null

    /**
     * Backing list shared with HomePageGridAdapter; it is changed in place, so the adapter must be
     * notified after each change.
     */
    private var productList = ArrayList<DoveInfo>()
    private var hunterAdapter: HomePageGridAdapter? = null
    /**
     * When a response arrives while this is 1, the list is cleared before new items are added, so
     * a reload replaces the items instead of appending them.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homepage)

        // Checked before reading any extras; finish plus return makes sure no request is sent for
        // a logged-out user.
        if (!UserUtils.isLogin()) {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
            return
        }

        // The user id may arrive either as an int or as a string extra
        mUserInfoId = intent.getIntExtra("userId", 0);
        // 0 is the getIntExtra default, so the caller must supply one of the two forms; if neither
        // is present the !! on the string extra throws.
        if (mUserInfoId == 0) {
            mUserInfoId = intent.getStringExtra("userId")!!.toInt();
        }

        StatusBarUtil.setHalfTransparent(this)
        StatusBarUtil.setFitSystemWindow(false, this)

        initWidget()
    }

    /**
     * getData is called before initListView, yet the response handler uses hunterAdapter!!, so it
     * relies on the callback running only after this method has returned.
     */
    fun initWidget() {
        getData()
        initListView()

        findViewById<Button>(R.id.backBtn).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.addFriendsBtn).setOnClickListener {
            addFriends()
        }
        findViewById<ImageView>(R.id.doveGroupView).setOnClickListener {
            DoveGroupUtils.gotoDoveGroupActivity(this, mUserInfoId.toString())
        }
        findViewById<LinearLayout>(R.id.check_command).setOnClickListener {
            gotoEvaList()
        }

        // With an existing chatId (> 0) the chat opens directly; otherwise addFriend first asks
        // the server for a chat and opens it with the returned id.
        findViewById<LinearLayout>(R.id.sendMsgBtn).setOnClickListener {
            if (mUserInfoBean == null) return@setOnClickListener
            if (mUserInfoBean!!.chatId > 0) {
                sendMsg(mUserInfoBean!!.chatId)
            } else {
                addFriend()
            }
        }

        // Fades the header background in as the page scrolls. Above 120 px the alpha is (scrollY -
        // 120) / 80, so 140 gives 0.25 and 200 gives 1; below 100 it snaps back to 0, and between
        // 100 and 120 it is left unchanged.
        findViewById<NestedScrollView>(R.id.scrollLayout).setOnScrollChangeListener { _, _, scrollY, _, _ ->
            Log.e("scrollY", "scrollY === " + scrollY)
            if (scrollY > 120 && findViewById<TextView>(R.id.bgView).alpha != 1f) {
                findViewById<TextView>(R.id.bgView).alpha = (80 - (200 - scrollY)) / 80f
            } else if (scrollY < 100 && findViewById<TextView>(R.id.bgView).alpha != 0f) {
                findViewById<TextView>(R.id.bgView).alpha = 0f
            }
        }
    }


    /**
     * Toggles the friend relation with one request. The success branch reads the local
     * userFriendStatus to decide whether the call removed or added the friend, then flips it and
     * updates the label to match.
     */
    private fun addFriends() {
        if (mUserInfoBean == null) return
        if (UserUtils.isLogin()) {
            val addFriendsRequest = AddFriendRequest()
            addFriendsRequest.userInfoId = UserUtils.getUserId()
            addFriendsRequest.toUserInfoId = mUserInfoBean!!.id
            RequestUtil.request(this, addFriendsRequest,
                    AddFriendsResponse::class.java, object : RequestInterface<AddFriendsResponse> {
                override fun onErrorData(p0: ErrorResponse?) {
                    PromptUtil.showToast(this@HomePageActivity, "添加鸽友失败。")
                }

                override fun onReceivedData(p0: AddFriendsResponse?) {
                    // Only procRespCode "200" counts as success; a null body or any other code
                    // shows the failure toast.
                    if (p0 != null && p0.procRespCode == "200") {
                        if (mUserInfoBean!!.userFriendStatus == 1) {
                            PromptUtil.showToast(this@HomePageActivity, "取消关注成功。")
                            mUserInfoBean!!.userFriendStatus = 0
                            findViewById<TextView>(R.id.friendStatusTv).text = "加鸽友"
                            EventBus.getDefault().post(AddfriendsEvent(mUserInfoBean!!.id, false))
                        } else {
                            PromptUtil.showToast(this@HomePageActivity, "添加鸽友成功。")
                            // After adding a friend, a greeting is sent through the chat id that
                            // this response returns.
                            MessageUtil.sendMsg(this@HomePageActivity, p0.chatId, "我加你鸽友喽", mUserInfoBean!!.id.toString())
                            mUserInfoBean!!.userFriendStatus = 1
                            findViewById<TextView>(R.id.friendStatusTv).text = "已添加"
                            EventBus.getDefault().post(AddfriendsEvent(mUserInfoBean!!.id, true))
                        }
                    } else {
                        PromptUtil.showToast(this@HomePageActivity, "添加鸽友失败。")
                    }
                }
            })
        } else {
            UserUtils.gotoLoginActivity(this)
        }
    }

    private fun gotoEvaList() {
        val i = Intent(this, UserEvaListActivity::class.java)
        i.putExtra("userId", mUserInfoId.toString())
        startActivity(i)
    }

    companion object {

        /**
         * Same key that onCreate reads as a literal.
         */
        const val FLAG_USERID = "userId"

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the int form of the extra is read here; the new id replaces the old one before the
        // reload.
        mUserInfoId = intent!!.getIntExtra(FLAG_USERID, 0)
        getData()
    }

    private fun getData() {
        getUserDoves()
    }

    private fun getUserDoves() {
        val request = DoveMyListRequest()
        request.userInfoId = mUserInfoId!!
        request.currentPage = page
        // Asks for up to 100 doves in one page.
        request.showCount = 100
        // The viewer's own id goes with the request alongside the viewed user's id.
        request.localUserInfoId = UserUtils.getUserId().toInt()
        RequestUtil.request(this, request, MyDoveListBean::class.java, object : RequestInterface<MyDoveListBean> {
            override fun onErrorData(p0: ErrorResponse?) {
                PromptUtil.closeProgressDialog()
                PromptUtil.showToast(this@HomePageActivity, "加载失败。")
            }

            override fun onReceivedData(p0: MyDoveListBean?) {
                if (p0 != null && p0.procRespCode == "200") {
                    // Clearing happens only on success, so a failed reload leaves the previous
                    // grid in place.
                    if (page== 1) productList.clear()
                    if (p0.doveInfoExpBeanList != null) {
                        productList.addAll(p0.doveInfoExpBeanList)
                        hunterAdapter!!.notifyDataSetChanged()
                    }
                    // The profile arrives with the dove list, so mUserInfoBean stays null until
                    // the first successful load. Until then the message and add-friend buttons
                    // do nothing.
                    mUserInfoBean = p0.userInfoExpBean
                    setUserInfoView()
                    PromptUtil.closeProgressDialog()
                } else {
                    PromptUtil.closeProgressDialog()
                    PromptUtil.showToast(this@HomePageActivity, "加载失败。")
                }
            }
        })
    }

    /**
     * Creates or fetches a chat between the current user and the viewed user, then opens it via
     * sendMsg with the returned chatId.
     */
    private fun addFriend() {
        val request = SendMsgRequest()
        request.chatUserInfoIdOne = UserUtils.getUserId()
        request.chatUserInfoIdTwo = mUserInfoBean!!.id.toString()
        RequestUtil.request(request, AddFriendBean::class.java, object : RequestInterface<AddFriendBean> {
            override fun onErrorData(error: ErrorResponse?) {
                // The toast is posted with runOnUiThread because this overload of
                // RequestUtil.request takes no activity.
                runOnUiThread {
                    PromptUtil.showToast(this@HomePageActivity, error!!.msg)
                }
            }

            override fun onReceivedData(response: AddFriendBean?) {
                if (response != null && response.procRespCode == "200") {
                    sendMsg(response.chatId.toInt())
                }
            }
        })
    }

    /**
     * Builds the conversation header from mUserInfoBean, so it must only be called after the
     * profile has loaded.
     */
    internal fun sendMsg(chatId: Int) {
        val intent = Intent(this, MessageListActivity::class.java)
        val b = ConversationBean()
        b.chatFaceImage = mUserInfoBean!!.faceImage
        b.chatId = chatId
        b.chatNickName = mUserInfoBean!!.nickName
        b.chatUserInfoId = mUserInfoBean!!.id.toInt()
        intent.putExtra("chatBean", b)
        startActivity(intent)

    }

    /**
     * Runs after every successful load and rebinds all views and click listeners from the current
     * mUserInfoBean.
     */
    private fun setUserInfoView() {
        //头像
        Glide.with(this).load(mUserInfoBean!!.faceImage).into(findViewById<CircleImageView>(R.id.ivHeadView))

        //昵称
        findViewById<TextView>(R.id.nickNameTv).text = mUserInfoBean!!.nickName

        //鸽号
        findViewById<TextView>(R.id.userIDTv).text = "鸽市号： ${mUserInfoBean!!.id.toString()}"

        //所在地
        findViewById<TextView>(R.id.addressTv).text = "${mUserInfoBean!!.province}${mUserInfoBean!!.city}${mUserInfoBean!!.district}"

        // Province, city and district are joined with no separator; the line just above sets the
        // green call icon.
        findViewById<ImageView>(R.id.callPhoneView).setImageResource(R.drawable.icon_call_green)

        //性别
        if (mUserInfoBean!!.sex == 1) {
            findViewById<ImageView>(R.id.sexView).setImageResource(R.drawable.male)
            findViewById<ImageView>(R.id.sexView).setBackgroundResource(R.drawable.male_male_bg)
        } else {
            findViewById<ImageView>(R.id.sexView).setImageResource(R.drawable.icon_female_n)
            findViewById<ImageView>(R.id.sexView).setBackgroundResource(R.drawable.male_female_bg)
        }

        findViewById<CircleImageView>(R.id.ivHeadView).setOnClickListener {
            val i = Intent(this, ViewPagerActivity::class.java)
            val images1 = ArrayList<String>()
            images1.add(mUserInfoBean!!.faceImage)
            i.putExtra("images_array", images1 as java.io.Serializable)
            i.putExtra("type", 2)
            i.putExtra("currIndex", 0)
            startActivity(i)
        }

        // userName is used as the phone number; when it is empty the user signed in through a
        // third party and a notice is shown instead of dialling.
        findViewById<ImageView>(R.id.callPhoneView).setOnClickListener {
            if (TextUtils.isEmpty(mUserInfoBean!!.userName)) {
                PromptUtil.showToastCenter(this, "由于对方使用第三方登录，暂不能拨打电话")
            }else {
                OrderUtils.callPhone(this, mUserInfoBean!!.userName)
            }
        }

        if (mUserInfoBean!!.userFriendStatus == 1) {
            findViewById<TextView>(R.id.friendStatusTv).text = "已添加"
        } else {
            findViewById<TextView>(R.id.friendStatusTv).text = "加鸽友"
        }

        // Hidden when the total is zero or negative, e.g. a total of 0.00 gives GONE; the text is
        // still set either way.
        findViewById<TextView>(R.id.sellerAmountTv).visibility = if (mUserInfoBean!!.totalSaleAmount.toDouble() <= 0) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.sellerAmountTv).text = "累计销售金额：${mUserInfoBean!!.totalSaleAmount}元"

        // Each of the three badges is yellow when its flag equals 1 and gray otherwise.
        if(mUserInfoBean!!.isRanking == 1) {
            findViewById<ImageView>(R.id.star1Iv).setImageResource(R.drawable.icon_yellow_start1)
        } else {
            findViewById<ImageView>(R.id.star1Iv).setImageResource(R.drawable.icon_gray_start1)
        }

        if(mUserInfoBean!!.isFansMember == 1) {
            findViewById<ImageView>(R.id.star2Iv).setImageResource(R.drawable.icon_yellow_start2)
        } else {
            findViewById<ImageView>(R.id.star2Iv).setImageResource(R.drawable.icon_gray_start2)
        }

        if(mUserInfoBean!!.isGuarantee == 1) {
            findViewById<ImageView>(R.id.star3Iv).setImageResource(R.drawable.icon_yellow_start3)
        } else {
            findViewById<ImageView>(R.id.star3Iv).setImageResource(R.drawable.icon_gray_start3)
        }

        // Tapping a badge shows its name only when that badge is active; inactive badges do
        // nothing.
        findViewById<ImageView>(R.id.star1Iv).setOnClickListener {
            if(mUserInfoBean!!.isRanking == 1) {
                PromptUtil.showToastCenter(this, "排名王会员")
            }
        }
        findViewById<ImageView>(R.id.star2Iv).setOnClickListener {
            if(mUserInfoBean!!.isFansMember == 1) {
                PromptUtil.showToastCenter(this, "粉丝通会员")
            }
        }
        findViewById<ImageView>(R.id.star3Iv).setOnClickListener {
            if(mUserInfoBean!!.isGuarantee == 1) {
                PromptUtil.showToastCenter(this, "诚信商家")
            }
        }
    }

    /**
     * Indexes productList with childPosition rather than position, and sends the dove id on as a
     * string.
     */
    private var itemViewClickListener: AdapterItemViewClickListener = object : AdapterItemViewClickListener {
        override fun OnClickListener(position: Int, childPosition: Int) {
            AuctionUtils.gotoDoveDetail(this@HomePageActivity, productList[childPosition].id.toInt().toString())
        }
    }

    /**
     * The grid is made non-scrolling, non-nested and unfocusable so the outer NestedScrollView
     * scrolls the whole page and the header fade above keeps working.
     */
    private fun initListView() {
        hunterAdapter = HomePageGridAdapter(this, productList, itemViewClickListener)
        hunterAdapter!!.setShowNum(3)
        findViewById<RecyclerView>(R.id.productListView).adapter = hunterAdapter
        // Three columns here match the three passed to DividerItemDecoration and setShowNum.
        val layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.productListView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.productListView).isNestedScrollingEnabled = false;
        findViewById<RecyclerView>(R.id.productListView).setHasTransientState(true)
        findViewById<RecyclerView>(R.id.productListView).isFocusable = false
        findViewById<RecyclerView>(R.id.productListView).addItemDecoration(DividerItemDecoration(this, 3))


    }


}

/*
 * Shows the user's profile page. Cached preferences fill the header first. Then, on each resume, a
 * user-info request refreshes the name, counters and unread badges, and an H5 location request
 * fills a web view. onViewCreated builds the view from preferences, wires the click entries and
 * registers with EventBus; onDestroyView unregisters. onResume starts both requests, and their
 * callbacks write the fields mUserInfoBean and h5LocationExpBeanList. Other screens later read
 * these fields: the wallet and user-info screens, and the banner click. Most entries check login
 * first and show the "请先登录" toast when no user is signed in.
 */
package com.jalribex.dove.ui.mine

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import com.fenmedex.network.request.user.H5LocationRequest
import com.fenmedex.network.response.usermodule.H5Bean
import com.fenmedex.network.response.usermodule.H5LocationResponse
import com.fenmedex.network.response.usermodule.UserInfoBean
import com.fenmedex.network.response.usermodule.UserResponse
import com.fenmedex.utils.constract.SharedPreferenceConstant
import com.fenmedex.widget.dialog.PromptUtil
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bumptech.glide.Glide
import com.gzsll.jsbridge.WVJBWebView
import com.gzsll.jsbridge.WVJBWebViewClient
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.events.NewTopicEvent
import com.jalribex.dove.events.NewVisiterEvent
import com.jalribex.dove.ui.adddove.AddDoveActivity
import com.jalribex.dove.ui.auction.AuctionUtils
import com.jalribex.dove.ui.dovegroup.DoveGroupUtils
import com.jalribex.dove.ui.fragment.BaseFragment
import com.jalribex.dove.ui.home.IntentUtils
import com.jalribex.dove.ui.member.MemberCenterActivity
import com.jalribex.dove.ui.order.MyCollectListActivity
import com.jalribex.dove.ui.order.OrderListActivity
import com.jalribex.dove.ui.user.MainActivity
import com.jalribex.dove.ui.user.MyVisitorActivity
import com.jalribex.dove.ui.user.MyWalletActivity
import com.jalribex.dove.ui.user.UserInfoActivity
import com.jalribex.dove.utils.BaseDataUtils
import com.jalribex.dove.utils.CommonUtils
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserRequestUtils
import com.jalribex.dove.utils.UserUtils
import com.jalribex.dove.view.HomeBannerViewHolder

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class MineFragment : BaseFragment() {

    /**
     * Null until the first user-info response that has a non-empty list; setUserInfoView
     * dereferences it with !!, so it must be assigned first. goMyWallet and goUserInfo pass it as
     * an extra even while it is still null.
     */
    var mUserInfoBean: UserInfoBean? = null
    /**
     * Once this holds a non-empty list, getH5List returns without a request. The banner click also
     * indexes into it by position.
     */
    var h5LocationExpBeanList: ArrayList<H5Bean>? = null
    /**
     * Request code 1 used when starting the user-info screen from this fragment.
     */
    var type_intent_home = 1
    /**
     * Images handed to the banner in getBannerView; more than one image turns on auto-turning and
     * indicator dots.
     */
    val bannerImgs = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, null)
    }

    /**
     * The synthetic view accessors need the inflated view, so initView and initClick must run here
     * or later. Registration comes after them so an incoming event finds the badge views present.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initClick()
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering before super keeps subscribers from touching badge views once the view is torn
     * down; it pairs with the register call in onViewCreated.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Gives an immediate header from shared preferences before the network refresh arrives;
     * setUserInfoView later overwrites these fields with server data.
     */
    private fun initView() {
        if (UserUtils.isLogin()) {
            tv_name.text = CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_NIKE_NAME)
            Glide.with(this).load(CommonUtils.getStringFromSP(SharedPreferenceConstant.FACEIMAGE)).into(iv_head_login)
            rl_login.visibility = View.VISIBLE
            rl_logout.visibility = View.GONE
            tv_member_id.text = "鸽市号：" + UserUtils.getUserId()
        } else {
            rl_login.visibility = View.GONE
            rl_logout.visibility = View.VISIBLE

        }
    }

    /**
     * Each entry delegates to a go* helper. The collect list, visitor list and rl_login entries
     * open their screens without checking login. rl_login is only visible while logged in.
     */
    private fun initClick() {
        btn_login.setOnClickListener {
            UserUtils.gotoLoginActivityFromFragment(this)
        }

        ib_setting.setOnClickListener {
            goSettingActivity()
        }

        ll_publish.setOnClickListener {
            goAddDove()
        }

        ll_jingjia_layout.setOnClickListener {
            goMyAuction()
        }

        ll_sale_layout.setOnClickListener {
            goOrderList(OrderListActivity.TYPE_SALE)
        }

        ll_my_index.setOnClickListener {
            gotoDoveGroup()
        }

        ll_buyer_layout.setOnClickListener {
            goOrderList(OrderListActivity.TYPE_BUYER)
        }

        ll_collect_view.setOnClickListener {
            gotoCollectList()
        }

        ll_my_visitor.setOnClickListener {
            gotoVisitorList()
        }

        ll_faq.setOnClickListener {
            goFaq()
        }

        ll_recommend.setOnClickListener {
            goRecommend()
        }

        ll_wallet.setOnClickListener {
            goMyWallet()
        }

        ll_my_huiyuan.setOnClickListener {
            goMemberCenter()
        }

        ll_skill_manager.setOnClickListener {
            goSkillManager()
        }

        rl_login.setOnClickListener {
            goUserInfo()
        }

    }

    /**
     * When logged in, it starts settings through the activity with request code 1000, so the
     * result is routed back to this fragment. activity!! throws if the fragment is detached.
     */
    private fun goSettingActivity() {
        if (!UserUtils.isLogin()) {
            UserUtils.gotoLoginActivity(activity)
            return
        } else {
            val intent = Intent(activity, SettingActivity::class.java)
            activity!!.startActivityFromFragment(this, intent, 1000)
        }


    }

    /**
     * Runs on every return to this page, so counters reflect changes made in other screens. The H5
     * request stops repeating once its list is loaded.
     */
    override fun onResume() {
        super.onResume()
        getUserInfo()
        getH5List()

    }

    /**
     * Hides the reply badge before opening the group, treating replies as seen. A later
     * setUserInfoView shows it again if the server count is still above zero.
     */
    private fun gotoDoveGroup() {
        if (UserUtils.isLogin()) {
            iv_replay.visibility = View.GONE
            DoveGroupUtils.gotoDoveGroupActivity(activity, UserUtils.getUserId())
        } else {
            PromptUtil.showToastCenter(activity, "请先登录")
        }
    }

    /**
     * Clears only the badge that matches type (buyer or seller); any other type just navigates.
     */
    private fun goOrderList(type: Int) {
        if (UserUtils.isLogin()) {
            if (type == OrderListActivity.TYPE_BUYER) {
                tv_unread_buyer.visibility = View.GONE
            } else if (type == OrderListActivity.TYPE_SALE) {
                tv_unread_seller.visibility = View.GONE
            }
            IntentUtils.gotoOrderList(activity, type)
        } else {
            PromptUtil.showToastCenter(activity, "请先登录")
        }
    }

    /**
     * The operation is logged before the login check, so taps by logged-out users are recorded
     * too.
     */
    private fun goMemberCenter() {
        UserRequestUtils.addOperation(activity, "个人模块", "会员")
        if (UserUtils.isLogin()) {
            startActivity(Intent(activity, MemberCenterActivity::class.java))
        } else {
            PromptUtil.showToastCenter(activity, "请先登录")
        }
    }

    private fun goMyAuction() {
        if (UserUtils.isLogin()) {
            AuctionUtils.gotoDoveMyAuction(activity)
        } else {
            PromptUtil.showToastCenter(activity, "请先登录")
        }

    }

    private fun goAddDove() {
        if (UserUtils.isLogin()) {
            AddDoveActivity.gotoAddDoveActivity(activity!!)
        } else {
            PromptUtil.showToastCenter(activity, "请先登录")
        }

    }

    private fun goMyWallet() {
        UserRequestUtils.addOperation(activity, "个人模块", "钱包")
        if (UserUtils.isLogin()) {
            val intent = Intent(activity, MyWalletActivity::class.java)
            intent.putExtra(USERBEAN_KEY, mUserInfoBean)
            startActivity(intent)
        } else {
            PromptUtil.showToastCenter(activity, "请先登录")
        }
    }

    /**
     * Uses the literal "userBean", which equals USERBEAN_KEY. The log call runs after the screen
     * has been started.
     */
    private fun goUserInfo() {
        var intent = Intent(activity, UserInfoActivity::class.java)
        intent.putExtra("userBean", mUserInfoBean)
        activity!!.startActivityFromFragment(this, intent, type_intent_home)
        UserRequestUtils.addOperation(activity, "个人模块", "个人信息")
    }

    private fun goFaq() {

        if (UserUtils.isLogin()) {
            // Opens the base-data link chosen by index 5; MainActivity.mBaseData must already be
            // loaded, or this line fails.
            IntentUtils.gotoWebView(activity, BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList, 5))
        } else {
            PromptUtil.showToastCenter(activity, "请先登录")
        }
    }

    private fun goRecommend() {
        if (UserUtils.isLogin()) {
            // Same as goFaq but with link index 6.
            IntentUtils.gotoWebView(activity, BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList, 6))
        } else {
            PromptUtil.showToastCenter(activity, "请先登录")
        }
    }

    private fun gotoCollectList() {
        val intent = Intent(activity, MyCollectListActivity::class.java)
        startActivity(intent)
    }

    private fun gotoVisitorList() {
        val intent = Intent(activity, MyVisitorActivity::class.java)
        startActivity(intent)
        // Hides the new-visitor dot once the list has been opened; a later NewVisiterEvent can
        // show it again.
        iv_visiter.visibility = View.GONE
    }

    private fun goSkillManager() {
        if (UserUtils.isLogin()) {
            AuctionUtils.gotoMyProduct(activity)
        } else {
            PromptUtil.showToastCenter(activity, "请先登录")
        }
    }

    /**
     * Requires a non-null mUserInfoBean and a live view. Each unread badge shows its count when it
     * is above zero and is hidden otherwise; for example, sellerOrderNum 3 shows "3" and 0 hides
     * the badge.
     */
    fun setUserInfoView() {
        rl_login.visibility = View.VISIBLE
        rl_logout.visibility = View.GONE
        tv_name.text = mUserInfoBean!!.nickName
        Glide.with(this).load(mUserInfoBean!!.faceImage).into(iv_head_login)
        tv_member_id.text = "鸽市号：" + mUserInfoBean!!.id.toString()
        tv_wallet.text = "¥" + mUserInfoBean!!.wallet.toString()
        myPublishCount.text = mUserInfoBean!!.doveNum.toString()
        myCollectCount.text = mUserInfoBean!!.doveCollectNum.toString()
        myVisitCount.text = mUserInfoBean!!.userComeNum.toString()
        val sellerOrderNum = mUserInfoBean!!.sellerOrderNum
        val buyerOrderNum = mUserInfoBean!!.buyerOrderNum
        if (sellerOrderNum > 0) {
            tv_unread_seller.visibility = View.VISIBLE
            tv_unread_seller.text = sellerOrderNum.toString()
        } else {
            tv_unread_seller.visibility = View.GONE
        }

        val mCommentCountNum = mUserInfoBean!!.doveGroupCommentNotificationNum
        // Stores the comment count under "replay_num_b" before displaying it, so other code can
        // read the latest server value from preferences.
        CommonUtils.putInt2SP("replay_num_b", mCommentCountNum)
        if (mCommentCountNum > 0) {
            iv_replay.visibility = View.VISIBLE
            iv_replay.text = mCommentCountNum.toString()
        } else {
            iv_replay.visibility = View.GONE
        }

        if (buyerOrderNum > 0) {
            tv_unread_buyer.visibility = View.VISIBLE
            tv_unread_buyer.text = buyerOrderNum.toString()
        } else {
            tv_unread_buyer.visibility = View.GONE
        }

        // Sums both order counts for the main activity's indicator; for example, buyer 2 plus
        // seller 3 passes 5.
        val orderCount = buyerOrderNum + sellerOrderNum
        MainActivity.setOrderNewMsgCountView(orderCount)
    }

    /**
     * Returns early when detached. When logged out, it only swaps the login and logout blocks, and
     * rl_login is null-checked because synthetic accessors return null without a view. Errors are
     * ignored, so the current header stays as it is.
     */
    fun getUserInfo() {
        if (activity == null) return
        if (!UserUtils.isLogin()) {
            if (rl_login != null) {
                rl_login.visibility = View.GONE
                rl_logout.visibility = View.VISIBLE
            }
            return
        }

        UserRequestUtils.getUserInfo(activity, object : RequestInterface<UserResponse> {
            override fun onErrorData(error: ErrorResponse?) {

            }

            override fun onReceivedData(bean: UserResponse?) {
                if (bean != null && bean.userInfoExpBeanList != null && bean.userInfoExpBeanList.size > 0) {
                    // Only the first element of the returned list is used. setUserInfoView runs
                    // only if the view still exists, because the callback can arrive after the
                    // view is destroyed.
                    mUserInfoBean = bean.userInfoExpBeanList.get(0)
                    if (view != null) setUserInfoView()
                }
            }

        }, UserUtils.getUserId())
    }

    /**
     * Shows or hides the new-visitor dot from the event, independent of any counters.
     */
    @Subscribe fun onEventMainThread(event: NewVisiterEvent) {
        if (event.HasVisiter()) {
            iv_visiter.visibility = View.VISIBLE
        } else {
            iv_visiter.visibility = View.GONE
        }
    }

    /**
     * Toggles only the visibility of the reply badge; its text keeps the last count set by
     * setUserInfoView.
     */
    @Subscribe
    fun onEventMainThread(event: NewTopicEvent) {
        iv_replay.visibility = if (event.isShow()) View.VISIBLE else View.GONE
    }

    /**
     * On success, meaning code "200" and a non-empty list, it configures the web view and loads
     * the first entry's h5Url. Any other response hides the web view and leaves the field
     * unchanged, so the next resume requests again. An error hides topSpinnerLayout instead.
     */
    private fun getH5List() {
        // Only request the H5 list while nothing has been loaded yet
        if (h5LocationExpBeanList != null) {
            if (h5LocationExpBeanList!!.size > 0) {
                return
            }
        }
        var request = H5LocationRequest()
        request.location = 4
        RequestUtil.request(activity, request, H5LocationResponse::class.java, object : RequestInterface<H5LocationResponse> {
            override fun onErrorData(error: ErrorResponse?) {
                // The callback can outlive the view, and the synthetic accessors below would then
                // fail.
                if (view == null) return
                topSpinnerLayout.visibility = View.GONE
            }

            override fun onReceivedData(response: H5LocationResponse?) {
                if (view == null) return
                if (response != null && response.procRespCode == "200" && response.h5LocationExpBeanList != null && response.h5LocationExpBeanList.size > 0) {
                    h5LocationExpBeanList = response.h5LocationExpBeanList
                    if (h5LocationExpBeanList != null) {
                        if (h5LocationExpBeanList!!.size > 0) {
                            // Settings and the bridge handler are applied before loadUrl, so the
                            // first page already runs with JavaScript enabled and with JSOpenPage
                            // registered.
                            initWebView()
                            fullWebView.visibility = View.VISIBLE
                            fullWebView.loadUrl(h5LocationExpBeanList!!.get(0).h5Url)
                        }
                    }
                } else {
                    fullWebView.visibility = View.GONE
                }
            }

        })
    }

    private fun initWebView() {
        val webSettings = fullWebView.settings
        webSettings.javaScriptEnabled = true
        fullWebView.settings.domStorageEnabled = true

        fullWebView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        fullWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        fullWebView.settings.domStorageEnabled = true
        fullWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        fullWebView.settings.allowFileAccess = true
        fullWebView.settings.allowFileAccessFromFileURLs = false
        fullWebView.settings.allowUniversalAccessFromFileURLs = false

        fullWebView.addJavascriptInterface(activity, "android")
        registerWbHandler()
    }

    /**
     * Handles the JavaScript call "JSOpenPage" with a JSON payload. A non-empty shareUrl opens in
     * the app's web view; a missing or empty one is ignored. Null or malformed data fails to parse
     * and is caught, and the callback is never invoked.
     */
    private fun registerWbHandler() {
        fullWebView.registerHandler("JSOpenPage", object : WVJBWebView.WVJBHandler {
            override fun request(data: Any?, callback: WVJBWebView.WVJBResponseCallback?) {
                var shareUrl = ""
                try {
                    val jsonObject = JSONObject(data.toString())
                    shareUrl = jsonObject.optString("shareUrl")
                    if (!TextUtils.isEmpty(shareUrl)) {
                        IntentUtils.gotoWebView(activity, shareUrl)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
    }

    /**
     * Every override only calls super, so this client behaves exactly like WVJBWebViewClient.
     */
    class CustomWebViewClient(webView: WVJBWebView) : WVJBWebViewClient(webView) {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }
    }

    /**
     * With more than one image, the banner shows dots and turns every 3000 ms; with one or none,
     * dots are hidden. Both cases allow manual paging. A click opens the h5Url at the same
     * position in h5LocationExpBeanList, so the two lists must line up by index.
     */
    private fun getBannerView() {
        topSpinnerLayout.visibility = View.VISIBLE
        topSpinnerLayout.setScrollDuration(500)
        topSpinnerLayout.setMinimumHeight(1000)
        if(bannerImgs.size>1){
            topSpinnerLayout.setPointViewVisible(true)
            topSpinnerLayout.startTurning(3000)
            topSpinnerLayout.setManualPageable(true)
        }else{
            topSpinnerLayout.setPointViewVisible(false)
            topSpinnerLayout.setManualPageable(true)
        }
        topSpinnerLayout.setPages(object : CBViewHolderCreator<Any> {
            override fun createHolder(): HomeBannerViewHolder {
                return HomeBannerViewHolder()
            }
        }, bannerImgs)

        topSpinnerLayout.setOnItemClickListener {
            IntentUtils.gotoWebView(activity, h5LocationExpBeanList!!.get(it).h5Url)
        }
    }

    companion object {
        /**
         * Intent extra key under which goMyWallet passes mUserInfoBean.
         */
        var USERBEAN_KEY = "userBean"
    }

}

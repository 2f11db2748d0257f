/*
 * Builds the home screen: a paged two-column product grid, a category list used by the three
 * module shortcuts, a scrolling notice marquee, an image banner and a popup menu behind the
 * scanner button. The fields page, pageSize and saleMode are shared state that getHomeListData
 * reads for every list request. Tab changes, pull-to-refresh, load-more and a returning video
 * screen each set those fields first and then call getHomeListData. Each list response fills
 * productList, which the adapter displays, and then ends the refresh or load-more gesture. The
 * banner waits 2 seconds after the view is created and reads MainActivity.mBaseData instead of
 * making a request.
 */
package com.jalribex.dove.ui.fragment.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenmedex.network.entity.dove.DoveClassExpBeanList
import com.fenmedex.network.entity.dove.DoveInfo
import com.fenmedex.network.request.dove.DoveHomeListRequest
import com.fenmedex.network.request.dove.DoveTypeRequest
import com.fenmedex.network.request.dove.HomeTvBannerRequest
import com.fenmedex.network.response.DoveTypeListBean
import com.fenmedex.network.response.dove.HomeDoveListResponse
import com.fenmedex.network.response.dove.TvBannerResponse
import com.fenmedex.utils.util.PermissionCheckUtil
import com.fenmedex.widget.dialog.DialogClickListener
import com.fenmedex.widget.dialog.PromptUtil
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jalribex.dove.R
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.qrcode.QrCodeActivity
import com.jalribex.dove.ui.dovelist.ProductListActivity
import com.jalribex.dove.ui.fragment.BaseFragment
import com.jalribex.dove.ui.home.IntentUtils
import com.jalribex.dove.ui.homepage.HomePageGridAdapter
import com.jalribex.dove.ui.mine.ShouActivity
import com.jalribex.dove.ui.publish.SearchContactActivity
import com.jalribex.dove.ui.user.MainActivity
import com.jalribex.dove.ui.video.EpitomeVideoActivity
import com.jalribex.dove.utils.BaseDataUtils
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserRequestUtils
import com.jalribex.dove.utils.UserUtils
import com.jalribex.dove.view.DividerItemDecoration
import com.jalribex.dove.view.HomeBannerViewHolder
import com.jalribex.dove.view.ScrollTextView

import java.io.Serializable

class HomeFragment : BaseFragment() {

    /**
     * Built on the first showPop call and reused afterwards, so the menu listeners are attached
     * only once.
     */
    private var mCategoryWindow: PopupWindow? = null
    /**
     * Wraps productList itself, so changes to that list appear after notifyDataSetChanged without
     * a new adapter.
     */
    internal var productAdapter: HomePageGridAdapter? = null
    private var productList = ArrayList<DoveInfo>()
    /**
     * Filled by getDoveTypeData and searched by gotoProductList; entries are appended and never
     * cleared.
     */
    internal var doveClassExpBeanList = ArrayList<DoveClassExpBeanList>()


    /**
     * One-based page index sent as currentPage; paging handlers move it before each request and
     * the list error handler moves it back.
     */
    private var page = 1
    /**
     * Sent as showCount; normally 20, but onActivityResult widens it to the number of items
     * already loaded.
     */
    private var pageSize = 20
    /**
     * Starts with the same value the first tab maps to, so the initial load and a "推荐" selection
     * send the same saleMode.
     */
    private var saleMode: Int = 9999

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
    }

    private fun initView() {
        // Delayed by 2000 ms rather than run immediately; getBannerView reads
        // MainActivity.mBaseData and hides the banner if that is still null at that point.
        requireView().findViewById<ConvenientBanner>(R.id.topSpinnerLayout).postDelayed(Runnable { this.getBannerView() }, 2000)
        getData()
        initListView()

        initTableView()
        requireView().findViewById<RelativeLayout>(R.id.modelLayout1).setOnClickListener {
            gotoProductList("观赏鸽")
        }
        requireView().findViewById<RelativeLayout>(R.id.modelLayout2).setOnClickListener {
            gotoProductList("赛鸽")
        }
        requireView().findViewById<RelativeLayout>(R.id.modelLayout3).setOnClickListener {

            gotoProductList("鸽辅材")
        }

        //有无登录 扫码
        requireView().findViewById<ImageView>(R.id.scannerBtn).setOnClickListener {
            // A logged-in user gets the popup menu; anyone else gets a two-button prompt instead.
            if (UserUtils.isLogin()) {
                showPop()
            } else {
                PromptUtil.showDialog(
                    activity, "登录后才能操作哦！", "去登录", "再逛逛",
                    object : DialogClickListener {
                        override fun onClick(type: Int) {
                            // TYPE_OK is the "去登录" button; any other choice just closes the dialog.
                            if (type == PromptUtil.TYPE_OK) {
                                UserUtils.gotoLoginActivity(activity)
                            }
                        }
                    })
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            IntentUtils.gotoSearch(activity)
        }
        // Load-more asks for the next page of 20 and also refreshes the marquee text;
        // pull-to-refresh below reloads only the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            page += 1
            pageSize = 20
            getHomeListData()
            getHomeTvBannerData()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Refresh restarts at page 1, and the response handler clears productList before
            // appending, so the list is replaced rather than extended.
            page = 1
            pageSize = 20
            getHomeListData()

        }

    }

    /**
     * Null or empty input returns early and leaves whatever text the marquee already shows.
     */
    private fun initMarquee(texts: ArrayList<String>?) {
        if (texts != null && texts.size > 0) {

            val realTextList = ArrayList<String>()
            var textReal = ""

            // Joins all notices into one long line, each followed by 20 spaces; for ["A","B"] this
            // gives "A", 20 spaces, "B" after the trailing padding is trimmed.
            for (text in texts) {
                textReal += text
                textReal += "                    "
            }

            realTextList.add(textReal.trim())
            // The marquee receives a one-element list, so all notices scroll past as a single
            // continuous string.
            requireView().findViewById<ScrollTextView>(R.id.tvBanner).setText(realTextList)
        }
    }

    private fun initTableView() {
        requireView().findViewById<TabLayout>(R.id.orderTypeLayout).tabMode = TabLayout.MODE_FIXED
        requireView().findViewById<TabLayout>(R.id.orderTypeLayout).setSelectedTabIndicatorColor(
            resources.getColor(android.R.color.holo_blue_dark)
        )
        // Tags are not in position order: tab 0 carries tag 0, tab 1 carries tag 2 and tab 2
        // carries tag 1.
        requireView().findViewById<TabLayout>(R.id.orderTypeLayout).addTab(
            requireView().findViewById<TabLayout>(R.id.orderTypeLayout).newTab().setTag(0)
        )
        requireView().findViewById<TabLayout>(R.id.orderTypeLayout).addTab(
            requireView().findViewById<TabLayout>(R.id.orderTypeLayout).newTab().setTag(2)
        )
        requireView().findViewById<TabLayout>(R.id.orderTypeLayout).addTab(
            requireView().findViewById<TabLayout>(R.id.orderTypeLayout).newTab().setTag(1)
        )

        // Custom views are attached by position after all three tabs exist; getTabAt would return
        // null earlier, and the !! would then throw.
        requireView().findViewById<TabLayout>(R.id.orderTypeLayout).getTabAt(0)!!
            .setCustomView(getTabLayout("推荐"))
        requireView().findViewById<TabLayout>(R.id.orderTypeLayout).getTabAt(1)!!
            .setCustomView(getTabLayout("直售"))
        requireView().findViewById<TabLayout>(R.id.orderTypeLayout).getTabAt(2)!!
            .setCustomView(getTabLayout("抢购"))

        requireView().findViewById<TabLayout>(R.id.orderTypeLayout).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                // The selected tab's tag becomes the sale mode; for example "直售" at position 1
                // sends saleMode 2 and "抢购" sends 1, while tag 0 becomes 9999.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    saleMode = tab!!.tag as Int
                    if (saleMode == 0) {
                        saleMode = 9999
                    }
                    // Changing the mode restarts paging from page 1 so items from the previous
                    // mode are cleared on response.
                    page = 1
                    pageSize = 20
                    getHomeListData()
                }


            })

    }

    /**
     * Inflated without a parent; the returned view only supplies the label shown inside a tab.
     */
    private fun getTabLayout(name: String): View {
        val tabView = LayoutInflater.from(activity).inflate(R.layout.layout_table_tag, null)
        val tv = tabView.findViewById<TextView>(R.id.tabTv)
        tv.text = name
        return tabView
    }

    private fun getData() {
        getHomeListData()
        getDoveTypeData()
        getHomeTvBannerData()
    }

    /**
     * Picks the first loaded category whose name contains typeStr as a substring. If categories
     * have not arrived yet or none match, typeId stays 2 and typeName stays empty.
     */
    private fun gotoProductList(typeStr: String) {
        var typeId = 2
        var typeName = ""
        for (i in 0 until doveClassExpBeanList.size) {
            val name = doveClassExpBeanList[i].name
            if (name.contains(typeStr)) {
                typeId = doveClassExpBeanList[i].id
                typeName = doveClassExpBeanList[i].name
                break
            }
        }
        val intent = Intent(activity, ProductListActivity::class.java)
        intent.putExtra(ProductListActivity.typeIdFlag, typeId)
        intent.putExtra(ProductListActivity.typeNameFlag, typeName)
        startActivity(intent)

        // Logs the shortcut tap with the module label after the product list screen is started.
        UserRequestUtils.addOperation(activity, "首页模块",typeStr)
    }

    private fun initListView() {
        productAdapter = HomePageGridAdapter(activity, productList, itemViewClickListener)
        productAdapter!!.showNum = 2
        requireView().findViewById<RecyclerView>(R.id.productListView).adapter = productAdapter
        // Vertical scrolling is turned off for the grid itself, and nested scrolling is disabled
        // below, so the grid does not scroll inside whatever contains it.
        val layoutManager1 = object : GridLayoutManager(activity, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.productListView).layoutManager = layoutManager1
        requireView().findViewById<RecyclerView>(R.id.productListView).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.productListView).setHasTransientState(true)
        requireView().findViewById<RecyclerView>(R.id.productListView).isFocusable = false
        requireView().findViewById<RecyclerView>(R.id.productListView).addItemDecoration(
            DividerItemDecoration(
                activity
            )
        )
    }

    /**
     * Property initializers run when the fragment is constructed, so this listener already exists
     * when initListView passes it to the adapter.
     */
    private var itemViewClickListener: AdapterItemViewClickListener = object : AdapterItemViewClickListener {
        override fun OnClickListener(viewId: Int, position: Int) {
            // Only position is used; category 0 opens the video screen, and every other category
            // opens the item's shareUrl in a web view.
            if (productList[position].doveInfoCategory == 0) {
                gotoEpitomeVideoActivity(activity!!, productList[position])
            } else {
                IntentUtils.gotoWebView(activity, productList[position].shareUrl)
            }
        }
    }

    private fun gotoEpitomeVideoActivity(context: Context, doveInfo: DoveInfo) {
        val i = Intent(context, EpitomeVideoActivity::class.java)
        // The item goes along whole as a Serializable extra, together with the current sale mode,
        // so the video screen starts from the tapped item.
        i.putExtra("firstDoveVideo", doveInfo as Serializable)
        i.putExtra("saleMode", saleMode)
        // Starting through the activity on behalf of this fragment with request code 1 routes the
        // result back to this fragment's onActivityResult.
        activity!!.startActivityFromFragment(this, i, 1)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //注意requestCode 要与请求时送的值一致
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Reloads everything shown so far in one request. For example, after three pages of
            // 20, page becomes 1 and pageSize becomes 60. The next load-more resets pageSize to
            // 20.
            page = 1
            pageSize = productList.size
            getHomeListData()

        }
    }

    private fun getHomeListData() {

        val request = DoveHomeListRequest()
        request.userInfoId = UserUtils.getUserId()
        request.showCount = pageSize
        request.currentPage = page
        request.saleMode = saleMode
        // browseMode is always 1 here; only page, pageSize and saleMode vary between calls.
        request.browseMode = 1
        RequestUtil.request(
            activity,
            request,
            HomeDoveListResponse::class.java,
            object : RequestInterface<HomeDoveListResponse> {
                override fun onErrorData(response: ErrorResponse?) {
                    Log.e("LoginActivity", "请求失败")
                    // Returns early once the fragment's view is gone, so no toast or refresh call
                    // touches a destroyed layout.
                    if (view == null) return
                    PromptUtil.showToast(activity, "获取数据失败，请检查网络连接")
                    if (page == 1) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    } else {
                        // A failed load-more steps page back. For example, a failure loading page
                        // 3 leaves page at 2, so the next pull asks for page 3 again.
                        page -= 1
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()

                    }

                }

                override fun onReceivedData(response: HomeDoveListResponse?) {
                    // A null response or any code other than "200" leaves productList untouched,
                    // but the adapter is still notified and the gesture below still ends, so the
                    // spinner stops.
                    if (null != response && response.procRespCode == "200") {
                        if (page == 1) {
                            // Only a first-page response replaces the list; later pages append to
                            // it.
                            productList.clear()
                        }
                        if (response.doveInfoExpBeanList != null) {
                            productList.addAll(response.doveInfoExpBeanList!!)
                        }
                    }
                    // Uses !!, so initListView must already have run; initView calls it right
                    // after getData, before any response can arrive.
                    productAdapter!!.notifyDataSetChanged()
                    if (page == 1) {
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                    } else {
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()

                    }
                }

            })
    }

    private fun getHomeTvBannerData() {
        val request = HomeTvBannerRequest()

        RequestUtil.request(
            activity,
            request,
            TvBannerResponse::class.java,
            object : RequestInterface<TvBannerResponse> {
                override fun onErrorData(response: ErrorResponse?) {
                    // Any failure hides the marquee; a successful response with an empty list also
                    // hides it below.
                    view?.findViewById<ScrollTextView>(R.id.tvBanner)?.visibility = View.GONE
                }

                override fun onReceivedData(response: TvBannerResponse?) {
                    if (view == null) return
                    // A response with a code other than "200" changes nothing, so the marquee
                    // keeps its earlier state.
                    if (null != response && response.procRespCode == "200") {
                        if (response.informList != null && response.informList.size > 0) {
                            requireView().findViewById<ScrollTextView>(R.id.tvBanner).visibility = View.VISIBLE
                            initMarquee(response.informList)
                        } else {
                            requireView().findViewById<ScrollTextView>(R.id.tvBanner).visibility = View.GONE
                        }

                    }
                }
            })
    }


    private fun getDoveTypeData() {
        val request = DoveTypeRequest()
        // Only level 2 categories are requested; gotoProductList later matches names within this
        // set.
        request.level = 2
        RequestUtil.request(
            request,
            DoveTypeListBean::class.java,
            object : RequestInterface<DoveTypeListBean> {
                override fun onErrorData(response: ErrorResponse?) {
                    Log.e("LoginActivity", "请求失败")
                    // The toast is posted to the UI thread; if the fragment is detached, activity
                    // is null and nothing is shown.
                    activity?.runOnUiThread {
                        PromptUtil.showToast(activity, "获取数据失败，请检查网络连接")
                    }
                }

                override fun onReceivedData(response: DoveTypeListBean?) {
                    if (null != response && response.procRespCode == "200") {
                        // The response's category list is appended with !!, so a "200" response
                        // must carry a non-null list.
                        doveClassExpBeanList.addAll(response.doveClassExpBeanList!!)
                    }
                    activity?.runOnUiThread {
                        // Runs even after a failed code, so the adapter is always redrawn once
                        // this request finishes.
                        productAdapter!!.notifyDataSetChanged()

                    }
                }
            })

    }

    private fun getBannerView() {
        // Without base data or a home link list, the banner is hidden through the else branch at
        // the end.
        if (MainActivity.mBaseData != null && MainActivity.mBaseData.homeLinkList != null) {
            BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList, 4)
            BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList, 3)


            val bannerImgs = ArrayList<Any?>()

            // Images are taken in homeLinkList order, so a page position in the banner matches the
            // same index in homeLinkList for the click handler.
            for (bean in MainActivity.mBaseData.homeLinkList!!) {
                bannerImgs.add(bean.homeImage)
            }
            if (bannerImgs.size > 0) {
                requireView().findViewById<ConvenientBanner>(R.id.topSpinnerLayout).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ConvenientBanner>(R.id.topSpinnerLayout).visibility = View.GONE
            }
            requireView().findViewById<ConvenientBanner>(R.id.topSpinnerLayout).setScrollDuration(500)
            requireView().findViewById<ConvenientBanner>(R.id.topSpinnerLayout).minimumHeight = 1000

            // With two or more images, page dots show and the banner turns every 3000 ms; a single
            // image gets no dots and no automatic turning.
            if (bannerImgs.size > 1) {
                requireView().findViewById<ConvenientBanner>(R.id.topSpinnerLayout).setPointViewVisible(true)
                requireView().findViewById<ConvenientBanner>(R.id.topSpinnerLayout).startTurning(3000)
                requireView().findViewById<ConvenientBanner>(R.id.topSpinnerLayout).setManualPageable(true)
            } else {
                requireView().findViewById<ConvenientBanner>(R.id.topSpinnerLayout).setPointViewVisible(false)
                requireView().findViewById<ConvenientBanner>(R.id.topSpinnerLayout).setManualPageable(true)
            }

            requireView().findViewById<ConvenientBanner>(R.id.topSpinnerLayout).setPages(
                object : CBViewHolderCreator<Any> {
                    override fun createHolder(): HomeBannerViewHolder {
                        return HomeBannerViewHolder()
                    }
                }, bannerImgs
            )

            // Opens the linkUrl of the link at the tapped index, relying on the same order used to
            // build bannerImgs.
            requireView().findViewById<ConvenientBanner>(R.id.topSpinnerLayout).setOnItemClickListener { position ->
                IntentUtils.gotoWebView(
                    activity,
                    MainActivity.mBaseData.homeLinkList!![position].linkUrl
                )

            }


        } else {
            requireView().findViewById<ConvenientBanner>(R.id.topSpinnerLayout).visibility = View.GONE
        }

    }


    fun showPop() {
        // Builds the popup once: a tap on the root area dismisses it, and each menu item dismisses
        // it before running its own action.
        if (mCategoryWindow == null) {
            val contentView = View.inflate(context, R.layout.pop_home_menu, null)
            contentView.findViewById<RelativeLayout>(R.id.root_menu).setOnClickListener {
                mCategoryWindow!!.dismiss()
            }
            val onClickListener = View.OnClickListener { v ->
                mCategoryWindow!!.dismiss()
                when (v.id) {
                    R.id.tv_scan -> {
                        UserRequestUtils.addOperation(activity, "首页模块","扫码器")
                        val mPermissions = arrayOf(Manifest.permission.CAMERA)
                        // Without camera permission, it asks for the permission with request code
                        // 22 and returns without opening the scanner.
                        if (!PermissionCheckUtil.checkPermissions(activity, mPermissions)) {
                            ActivityCompat.requestPermissions(activity!!, mPermissions, 22)
                            return@OnClickListener
                        }
                        val intent = Intent(activity, QrCodeActivity::class.java)
                        startActivity(intent)
                    }
                    R.id.tv_getmoney -> {
                        val intent = Intent(activity, ShouActivity::class.java)
                        intent.putExtra("title", "收款")
                        startActivity(intent)
                        UserRequestUtils.addOperation(activity, "首页模块","收款码")
                    }
                    // Contact search opens directly without an operation log or login check,
                    // unlike the other entries.
                    R.id.tv_search_friend -> {
                        startActivity(Intent(activity, SearchContactActivity::class.java))
                    }
                    R.id.tv_friend -> {
                        UserRequestUtils.addOperation(activity, "首页模块","好友码")
                        // The friend-code entry checks login again, so it still works safely if
                        // the popup is reused after the user logs out.
                        if (UserUtils.isLogin()) {
                            UserUtils.gotoUserInfoActivity(activity, true)
                        } else {
                            UserUtils.gotoLoginActivity(activity)
                        }
                    }

                }
            }

            contentView.findViewById<TextView>(R.id.tv_scan).setOnClickListener(onClickListener)
            contentView.findViewById<TextView>(R.id.tv_getmoney).setOnClickListener(onClickListener)
            contentView.findViewById<TextView>(R.id.tv_friend).setOnClickListener(onClickListener)
            contentView.findViewById<TextView>(R.id.tv_search_friend).setOnClickListener(onClickListener)

            //构造PopWindow
            mCategoryWindow = PopupWindow(
                contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true
            )
            mCategoryWindow!!.isOutsideTouchable = true
        }

        // Tapping the scanner button while the menu is already open does nothing, rather than
        // showing the menu a second time.
        if (mCategoryWindow!!.isShowing) {
            return
        }

        // The menu is anchored below the scanner button.
        mCategoryWindow!!.showAsDropDown(requireView().findViewById<ImageView>(R.id.scannerBtn))

    }

}

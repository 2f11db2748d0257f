/*
 * Shows a two-column grid of listings for the category id passed in the intent, fetched 20 at a
 * time with pull-to-refresh and load-more, and lets the user narrow it by a third-level
 * subcategory chosen from a picker. On start the category id is read, then the subcategory list
 * and the first page are requested without waiting for each other. The subcategory response fills
 * typeArray, which the picker reads each time it opens. page, doveClassThreeId and productList are
 * shared by all list requests: refresh and filter changes reset page to 1 so the next response
 * replaces the list, and load-more raises page so the response is appended. A failed request steps
 * page back, and tapping an item opens a video screen for that entry.
 */
package com.jalribex.dove.ui.dovelist

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.fenmedex.network.entity.dove.DoveClassExpBeanList
import com.fenmedex.network.entity.dove.DoveInfo
import com.fenmedex.network.request.dove.DoveTypeListRequest
import com.fenmedex.network.request.dove.DoveTypeRequest
import com.fenmedex.network.response.DoveTypeListBean
import com.fenmedex.network.response.dove.HomeDoveListResponse
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.jalribex.dove.view.DividerItemDecoration
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.jalribex.dove.R
import com.jalribex.dove.base.BaseKotlinActivity
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.homepage.HomePageGridAdapter
import com.jalribex.dove.ui.video.EpitomeVideoUtils
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserRequestUtils
import com.jalribex.dove.utils.UserUtils

class ProductListActivity : BaseKotlinActivity() {

    /**
     * Shared by the adapter and the click listener, so item indexes in the grid are indexes into
     * this list.
     */
    private var productList:ArrayList<DoveInfo> = ArrayList<DoveInfo>()
    private var hunterAdapter: HomePageGridAdapter? = null
    /**
     * Sent as parentId for the subcategory query and as doveClassId for the list query; initView
     * overwrites it from the intent, using 2 if the extra is absent.
     */
    private var typeId:Int = 1
    /**
     * Filled only by successful subcategory responses; picker option i (i ≥ 1) maps to typeArray[i
     * - 1].
     */
    private var typeArray = ArrayList<DoveClassExpBeanList>()
    /**
     * One-based page number sent as currentPage; page 1 also means the response replaces
     * productList.
     */
    private var page = 1
    /**
     * An empty string sends no subcategory filter, which is what the 全部 option selects.
     */
    private var doveClassThreeId = ""
    companion object {
        var typeIdFlag = "productId"
        var typeNameFlag = "typeName"
    }
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_list)
        StatusBarUtil.setHalfTransparent(this)
        StatusBarUtil.setFitSystemWindow(false, this)

        initView()
    }
    /**
     * Asks for level-3 categories under typeId; a response without code "200" adds nothing, so the
     * picker then offers only 全部.
     */
    private fun getDoveTypeData() {
        var request = DoveTypeRequest()
        request.level = 3
        request.parentId = typeId
        RequestUtil.request(
            this,
            request,
            DoveTypeListBean::class.java,
            object : RequestInterface<DoveTypeListBean> {
                override fun onErrorData(response: ErrorResponse) {
                    Log.e("LoginActivity", "请求失败")
                    PromptUtil.showToast(this@ProductListActivity, "获取数据失败，请检查网络连接")
                }

                override fun onReceivedData(response: DoveTypeListBean?) {
                    if (response != null) {
                        if (response.procRespCode.equals("200")) {
                            typeArray.addAll(response.doveClassExpBeanList)
                        }
                    }
                }
            })
    }
    private fun initView() {
        // Must be set before getData, since both requests read typeId.
        typeId = intent.getIntExtra(typeIdFlag, 2)
        getData()
        initListView()
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra(typeNameFlag)

        // 返回
        findViewById<Button>(R.id.btnBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })

        // 分类
        findViewById<TextView>(R.id.btnFilter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                selectType()
            }

        })
    }

    /**
     * Both requests run concurrently, so the picker opened before the subcategory response arrives
     * lists only 全部.
     */
    private fun getData() {
        getDoveTypeData()
        getHomeListData()
    }

    private fun selectType() {
        // Index 0 is 全部, followed by names in typeArray order, so options1 = 2 selects
        // typeArray[1].
        val options1Items = ArrayList<Any>()
        options1Items.add("全部")
        for (type in typeArray) {
            options1Items.add(type.name)
        }
        // 条件选择器监听
        val pvOptions = OptionsPickerBuilder(this,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    v: View?
                ) {
                    // Option 0 clears the filter; any other option sends that subcategory's id as
                    // a string.
                    this@ProductListActivity.doveClassThreeId =
                        if (options1 == 0) "" else typeArray[options1 - 1].id.toString()
                    // Resets paging so the filtered result replaces the current list instead of
                    // being appended to it.
                    page = 1
                    getHomeListData()
                    UserRequestUtils.addOperation(
                        this@ProductListActivity,
                        "鸽市模块",
                        "三级分类"
                    )
                }

            }
        ).build<Any>()
        pvOptions.setPicker(options1Items)
        pvOptions.show()
    }

    private fun initListView() {
        hunterAdapter = HomePageGridAdapter(this, productList, itemViewClickListener)
        hunterAdapter!!.setShowNum(2)
        findViewById<RecyclerView>(R.id.productListView).setAdapter(hunterAdapter)
        // Two columns, so each row holds two listings.
        findViewById<RecyclerView>(R.id.productListView).setLayoutManager(object:GridLayoutManager(this, 2){
            override fun canScrollVertically(): Boolean {
                return true
            }
        } as RecyclerView.LayoutManager?)
        findViewById<RecyclerView>(R.id.productListView).setNestedScrollingEnabled(true)
        findViewById<RecyclerView>(R.id.productListView).setHasTransientState(true)
        findViewById<RecyclerView>(R.id.productListView).setFocusable(false)
        findViewById<RecyclerView>(R.id.productListView).addItemDecoration(
            DividerItemDecoration(
                this
            )
        )

        //刷新监听
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object:OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request; both failure paths step it back so a retry asks for
                // the same page.
                page++
                getHomeListData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Page 1 makes the response clear productList and stops the refresh indicator in
                // notifyList.
                page = 1
                getHomeListData()
            }

        })

    }

    /**
     * Uses page to choose which indicator to stop: page 1 ends the refresh, any later page ends
     * load-more.
     */
    private fun notifyList() {
        if (hunterAdapter != null) {
            hunterAdapter!!.setData(productList)
        }
        if (page == 1){
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }else{
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    private fun getHomeListData() {
        var request = DoveTypeListRequest()
        request.userInfoId = (UserUtils.getUserId())
        // Fixed page size of 20 per request.
        request.showCount = (20)
        request.currentPage = (page)
        request.doveClassId = (typeId.toString())
        // Reads the filter at call time, so refresh and load-more keep the last picked
        // subcategory.
        request.doveClassThreeId = this.doveClassThreeId

        RequestUtil.request(
            this,
            request,
            HomeDoveListResponse::class.java,
            object : RequestInterface<HomeDoveListResponse> {
                override fun onErrorData(response: ErrorResponse) {
                    Log.e("LoginActivity", "请求失败")
                    // Stepping back never goes below 1; both indicators are stopped because the
                    // code does not track which one started the request.
                    if (page > 1) page--
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    PromptUtil.showToast(this@ProductListActivity, "获取数据失败，请检查网络连接")

                }

                override fun onReceivedData(response: HomeDoveListResponse?) {
                    // A non-null response with code "200" counts as success even if its list is
                    // null; nothing is appended then, but notifyList still runs and stops the
                    // indicator.
                    if (response != null && response.procRespCode.equals("200")) {
                        if (page == 1) {
                            productList.clear()
                        }
                        if (response.doveInfoExpBeanList != null) {
                            productList.addAll(response.doveInfoExpBeanList)
                        }
                        notifyList()
                    } else {
                        // Same rollback as the network-error path, followed by a toast showing the
                        // server's procRespDesc.
                        if (page > 1) page--
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        PromptUtil.showToast(
                            this@ProductListActivity,
                            "获取数据失败，" + response!!.procRespDesc
                        )
                    }
                }

            })
    }

    // 列表项点击时跳转到对应的视频页面
    private var itemViewClickListener: AdapterItemViewClickListener =
        object : AdapterItemViewClickListener {

            // index is used directly as a position in productList, which the adapter displays.
            override fun OnClickListener(
                viewType: Int,
                index: Int
            ) {
                EpitomeVideoUtils.gotoEpitomeVideoActivity(
                    this@ProductListActivity,
                    productList[index]
                )
            }
        }
}

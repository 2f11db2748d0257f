/*
 * Builds and submits a new listing. The form collects a title, description, cover image, video,
 * detail images, a two-level category, sale-mode fields from one of two tab pages, a logistics
 * mode, a freight template and an agreement tick. Publishing validates the form, shows a progress
 * dialog and runs a chain of uploads driven by handler messages: the cover image (1), then the
 * video, then the detail images (2) when there are any, then the request itself (4). Any upload
 * failure goes through handMsg to message 3. The imageType field tells takeSuccess which picker a
 * returned file belongs to.
 */
package com.jalribex.dove.ui.adddove

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.jiguang.imui.chatinput.emoji.widget.MyEditText

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.fenmedex.network.entity.dove.DoveClassExpBeanList
import com.fenmedex.network.entity.dove.DoveInfo
import com.fenmedex.network.entity.dove.Items
import com.fenmedex.network.request.basedata.GetDoveTypeDataRequest
import com.fenmedex.network.request.dove.DoveAddRequest
import com.fenmedex.network.response.DoveTypeListBean
import com.fenmedex.network.response.dove.DoveAddBean
import com.fenmedex.utils.util.BitmapUtil
import com.fenmedex.utils.util.LogUtil
import com.fenmedex.widget.dialog.DialogClickListener
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.UploadTask
import com.fenmedex.widget.views.MyGridView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bumptech.glide.Glide
import com.jph.takephoto.app.TakePhotoFragment
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.TResult
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.adapter.ChooseImageThreeGridViewAdapter
import com.jalribex.dove.ui.home.IntentUtils
import com.jalribex.dove.ui.mine.PublishSuccessActivity
import com.jalribex.dove.ui.mine.ViewPagerActivity
import com.jalribex.dove.ui.order.PayActivity
import com.jalribex.dove.ui.publish.FreightModelListActivity
import com.jalribex.dove.ui.user.LoginActivity
import com.jalribex.dove.ui.user.MainActivity
import com.jalribex.dove.utils.BaseDataUtils
import com.jalribex.dove.utils.DeviceUtils
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserRequestUtils
import com.jalribex.dove.utils.UserUtils
import com.jalribex.dove.view.AutoHeightViewPager
import com.jalribex.dove.view.RoundCornerImageView

/**
 * The takePhoto helper and the takeSuccess callback come from TakePhotoFragment. Upload callbacks
 * store the object keys in fields, and getDoveInfo reads those fields when it builds the request.
 */
class AddDoveFragment : TakePhotoFragment() {
    private var mView: View? = null
    /**
     * Object key of the uploaded cover image. It is set only when the cover upload succeeds, and
     * it is what gets sent, not the local path in homeImage.
     */
    private var homeImageObjectkey: String? = null
    /**
     * Both fragments are assigned in initFragments, which runs from initView; any earlier access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var saleFragment: SaleFragment
    private lateinit var biddingFragment : BiddingFragment
    /**
     * Freight template id returned by request code 12. Zero means none is chosen, and
     * isValidUpload refuses to publish while it is zero.
     */
    private var mFreightModelId: Int = 0
    private var type1Str: String? = null
    private var type2Str: String? = null
    /**
     * Id of the chosen second-level category. selectType resolves it from the picker indices, and
     * getDoveInfo unwraps it with !!.
     */
    private var type3Id: Int? = null
    private var mVideoUrlKey: String? = null
    private var mAdapter: ChooseImageThreeGridViewAdapter? = null
    private var uploadTask: UploadTask? = null
    /**
     * mType1List and mType2List run in parallel: mType2List[i] holds the child names shown under
     * mType1List[i]. setTypeData appends to both lists and never clears them.
     */
    private val mType1List = ArrayList<String>()
    private val mType2List = ArrayList<List<String>>()
    /**
     * Page order matters: index 0 is the sale page and index 1 is the bidding page. The tab titles
     * and the saleMode mapping in getDoveInfo rely on this order.
     */
    private val fragments = ArrayList<BaseAddFragment>()
    private var homeImage: String? = null
    private var videoUrlLocal: String? = null
    /**
     * Local paths of the detail images. The grid adapter was given this same list, so adding or
     * removing an entry here and then notifying the adapter updates the grid.
     */
    private var images = ArrayList<String>()
    private var imagesObjectKey = ArrayList<String>()
    private val TAKE_IMAGE = 1
    private val TAKE_VIDEO = 2
    private val TAKE_DESCRIPT = 3
    /**
     * Set just before a picker is launched, so that takeSuccess knows whether the result is the
     * cover, the video or detail images.
     */
    private var imageType = 0
    private var doveClassExpBeanList: List<DoveClassExpBeanList> = ArrayList()
    /**
     * Becomes true only after the server accepts the listing. After that, the back-key listener
     * stops asking for confirmation.
     */
    var isPushed = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views and their listeners are wired first. The category load is asynchronous, so the
        // picker lists stay empty until it returns.
        initView()
        initData()
        getDoveType()
        showGuarantee()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mView = LayoutInflater.from(activity).inflate(R.layout.fragment_add_dove, null)
        return mView
    }


    override fun onResume() {
        super.onResume()
        // The root view must be focusable and hold focus for its OnKeyListener to receive the back
        // key. This runs on every resume because focus can be lost while another screen is on top.
        requireView().isFocusable = true
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener(backlistener)
    }

    private fun initData() {
        uploadTask =  UploadTask(activity, false)
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.type1Tv).setOnClickListener { selectType() }
        requireView().findViewById<TextView>(R.id.type2Tv).setOnClickListener { selectType() }

        requireView().findViewById<TextView>(R.id.ruleLayout).setOnClickListener {
            // Each rule link opens a web view on an entry picked out of
            // MainActivity.mBaseData.baseLinkBeanList by BaseDataUtils.
            IntentUtils.gotoWebView(activity, BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList, 7))
        }
        requireView().findViewById<TextView>(R.id.gewangRuleLayout).setOnClickListener {
            IntentUtils.gotoWebView(activity, BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList, 10))
        }
        //鸽王开关
        val isUse = BaseDataUtils.getOptionFromBase(2)
        val gewangLayout = requireView().findViewById<LinearLayout>(R.id.gewangLayout)
        // The layout is shown only when base option 2 equals 1. getDoveInfo still reads
        // gewangCheck when the layout is hidden.
        gewangLayout.visibility = if (isUse == 1) View.VISIBLE else View.GONE

        requireView().findViewById<Button>(R.id.applyGuaranteeBtn).setOnClickListener {
            gotoPayGuarantee()
        }

        requireView().findViewById<Button>(R.id.sendBtn).setOnClickListener { publish() }
        //设置邮费
        requireView().findViewById<RelativeLayout>(R.id.setPostageLayout).setOnClickListener { getPostage() }
        initTableView()
        initProductDetailImage()
        //选择首页
        requireView().findViewById<RelativeLayout>(R.id.addPicLayout).setOnClickListener {
            imageType = TAKE_IMAGE
            // Picks one image, quality-compressed with a 720 pixel cap. takeSuccess stores its
            // path as homeImage.
            takePhoto.onEnableCompress(CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create(),true).onPickMultiple(1) }
        //选择视频
        requireView().findViewById<RelativeLayout>(R.id.addVideoLayout).setOnClickListener {
            imageType = TAKE_VIDEO
            takePhoto.onPickVideo()
        }


        val titleTVContent = requireView().findViewById<TextView>(R.id.tv_title)
        titleTVContent.text = "发布供应商品"
        requireView().findViewById<Button>(R.id.btn_back).setOnClickListener {
            // Confirms before finishing the host activity, so a half-filled form is not dropped by
            // accident.
            PromptUtil.showDialog(activity, "还未发布，确定要退出吗？",object : DialogClickListener{
                override fun onClick(type: Int) {
                    if (type == PromptUtil.TYPE_OK){
                        activity!!.finish()
                    }
                }

            })
        }
    }

    /**
     * Loads the category tree. The lists are built only when the response holds at least one
     * class. Errors are ignored, so selectType later reports that no types were found. A null
     * response throws at the !!.
     */
    private fun getDoveType() {
        val request = GetDoveTypeDataRequest()
        RequestUtil.request(request, DoveTypeListBean::class.java, object : RequestInterface<DoveTypeListBean>{
            override fun onReceivedData(response: DoveTypeListBean?) {
                if (response!!.doveClassExpBeanList.size > 0){
                    doveClassExpBeanList = response.doveClassExpBeanList
                    setTypeData()
                }
            }

            override fun onErrorData(response: ErrorResponse?) {
            }

        })
    }

    /**
     * 未登录时提示登录；已登录时隐藏担保说明，资料不完整时提示完善个人资料。
     */
    fun showGuarantee() {
        // The fragment may be detached, in which case there is no activity to host a dialog.
        if (activity == null) return

        if (!UserUtils.isLogin()){
            PromptUtil.showDialog(activity, resources.getString(R.string.login_warning),"去登录", "再逛逛", object : DialogClickListener{
                override fun onClick(type: Int) {
                    if (type == PromptUtil.TYPE_OK) {
                        UserUtils.gotoLoginActivity(activity)
                    }else{
                        UserRequestUtils.addOperation(activity, "鸽市模块", "再逛逛")
                    }
                }

            })
            // A user who is not logged in sees only the login prompt. The logged-in layout changes
            // below are skipped.
            return
        }
        val dialogLayout = requireView().findViewById<RelativeLayout>(R.id.dialogLayout)
        // For a logged-in user, the guarantee dialog and its description are hidden and the send
        // button gets its plain label.
        dialogLayout.visibility = View.GONE
        val guaranteeDESTv = requireView().findViewById<TextView>(R.id.guaranteeDESTv)
        guaranteeDESTv.visibility = View.GONE
        val sendBtn = requireView().findViewById<Button>(R.id.sendBtn)
        sendBtn.text = "发布"
        // This prompt does not block anything. publish checks the same profile condition again and
        // stops there.
        if (!UserUtils.isHaveAreaAndBirthaday()){
            PromptUtil.showDialog(activity, "发布前请先完善个人资料。", "去完善", object : DialogClickListener{
                override fun onClick(type: Int) {
                    if (type == PromptUtil.TYPE_OK){
                        UserUtils.gotoUserInfoActivity(activity, false)
                    }
                }

            })
        }
    }

    /**
     * 担保按钮点击事件：未登录时提示登录，已登录则进入担保支付页面
     */
    private fun gotoPayGuarantee() {
        if (!UserUtils.isLogin()){
            PromptUtil.showDialog(activity, resources.getString(R.string.login_warning),"登录/注册", "再逛逛", object : DialogClickListener{
                override fun onClick(type: Int) {
                    if (type == PromptUtil.TYPE_OK) {
                        val intent = Intent(activity, LoginActivity::class.java)
                        startActivity(intent)
                    } else {
                        UserRequestUtils.addOperation(activity, "鸽市模块", "再逛逛")
                    }
                }

            })
            return
        }

        // Opens PayActivity with a fixed payType and price as extras.
        val intent = Intent(context, PayActivity::class.java)
        intent.putExtra("payType", 3)
        intent.putExtra("price", 300.0)
        startActivity(intent)

    }

    /**
     * Appends every top-level class name to mType1List and that class's child names to mType2List.
     * setTypeData, by contrast, starts one level lower and reads only the first class.
     */
    private fun setTypeData3() {
        for (i in 0 until doveClassExpBeanList.size) {
            mType1List.add(doveClassExpBeanList[i].name)
            val type2List = ArrayList<String>()
            val typeList = ArrayList<ArrayList<String>>()
            for (j in 0 until doveClassExpBeanList[i].items.size) {
                type2List.add((doveClassExpBeanList[i].items[j] as Items).name)
                val type4List = ArrayList<String>()
                for (k in 0 until (doveClassExpBeanList[i].items[j] as Items).items.size) {
                    type4List.add((((doveClassExpBeanList[i].items[j] as Items).items[k])as Items).name)
                }
                typeList.add(type4List)
            }
            mType2List.add(type2List)
        }

    }
    /**
     * Only the first top-level class is used. Its children become level one and their children
     * become level two. For example, if the first class has children A (a1, a2) and B (b1), the
     * lists become [A, B] and [[a1, a2], [b1]]. getDoveType calls this only after it has checked
     * that the list is not empty, so index 0 exists.
     */
    private fun setTypeData() {
        for (i in 0 until doveClassExpBeanList[0].items.size) {
            mType1List.add((doveClassExpBeanList[0].items[i] as Items).name)
            val type4List = ArrayList<String>()
            for (k in 0 until (doveClassExpBeanList[0].items[i] as Items).items.size) {
                type4List.add((((doveClassExpBeanList[0].items[i] as Items).items[k])as Items).name)
            }
            mType2List.add(type4List)
        }

    }

    private fun publish() {
        // A second tap that arrives too soon after the previous one is dropped, so the upload
        // chain is not started twice.
        if (DeviceUtils.isFastClick()) return
        if (!UserUtils.isLogin()) {
            PromptUtil.showToast(activity, resources.getString(R.string.login_warning))
            val intent = Intent(activity, LoginActivity::class.java)
            startActivity(intent)
            return
        }
        if (!UserUtils.isHaveAreaAndBirthaday()){
            PromptUtil.showDialog(activity, "发布前请先完善个人资料。", "去完善",object : DialogClickListener{
                override fun onClick(type: Int) {
                    if (type == PromptUtil.TYPE_OK){
                        UserUtils.gotoUserInfoActivity(activity, false)
                    }
                }

            })
            return
        }
        // The progress dialog opened here stays up until message 3 or the sendData callbacks close
        // it.
        if (isValidUpload()) {
            PromptUtil.createDialog(activity).show()
            uploadVideoHome()
        }
    }


    /**
     * The checks run in a fixed order. The first one that fails shows its own toast and returns
     * false, except the sale-mode page, whose isValid reports its problems itself. homeImage and
     * videoUrlLocal are local paths here; nothing has been uploaded yet.
     */
    private fun isValidUpload(): Boolean {
        //判断标题
        val titleEt = requireView().findViewById<EditText>(R.id.titleEt)
        if (TextUtils.isEmpty(titleEt.text.toString())) {
            PromptUtil.showToast(activity, "请输入标题")
            return false
        }
        //判断描述
        val descriptionEt = requireView().findViewById<MyEditText>(R.id.descriptionEt)
        if (TextUtils.isEmpty(descriptionEt.text.toString())) {
            PromptUtil.showToast(activity, "请输入描述")
            return false
        }
        //判断首页图片
        if (TextUtils.isEmpty(homeImage)) {
            PromptUtil.showToast(activity, "请上传视频首图")
            return false
        }
        //判断视频
        if (TextUtils.isEmpty(videoUrlLocal)) {
            PromptUtil.showToast(activity, "请上传视频")
            return false
        }
        //判断类型
        if (TextUtils.isEmpty(type1Str) || TextUtils.isEmpty(type2Str)) {
            PromptUtil.showToast(activity, "请选择商品类型")
            return false
        }
        //判断当前销售方式的填写内容
        if (!fragments[requireView().findViewById<AutoHeightViewPager>(R.id.fragmentViewPager).currentItem]!!.isValid()) {
            return false
        }
        //物流方式
        if (!requireView().findViewById<RadioButton>(R.id.expressBtn).isChecked && !requireView().findViewById<RadioButton>(R.id.passengerBtn).isChecked) {
            PromptUtil.showToast(activity, "请选择物流方式")
            return false
        }
        //判断邮费设置
        if (mFreightModelId==0) {
            PromptUtil.showToast(activity, "请设置快递费用")
            return false
        }
        //判断勾选
        if (!requireView().findViewById<CheckBox>(R.id.agreeBox).isChecked) {
            PromptUtil.showToast(activity, "请阅读并勾选同意\"鸽市商家规范\"")
            return false
        }
        return true
    }


    /***
     * 产品详图
     */
    private fun initProductDetailImage() {
        // The adapter shares the images list and is given a limit of 9.
        mAdapter = ChooseImageThreeGridViewAdapter(activity, images, requireView().findViewById<MyGridView>(R.id.gvTakePoto), 9, true)
        requireView().findViewById<MyGridView>(R.id.gvTakePoto).adapter = mAdapter
        mAdapter!!.setClickListener(object : AdapterItemViewClickListener{
            override fun OnClickListener(type: Int, position: Int) {
                // Click type 1 removes the image at that position and refreshes the adapter with
                // the shortened list.
                if (type == 1) {
                    images.removeAt(position)
                    mAdapter!!.setList(images)
                }

            }

        })
        requireView().findViewById<MyGridView>(R.id.gvTakePoto).onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A tap at position images.size, one past the last image, opens the picker for the
                // slots that are left. For example, 4 images allow picking up to 5 more. Any other
                // position opens ViewPagerActivity on that image.
                if (images.size == position) {
                    imageType = TAKE_DESCRIPT
                    takePhoto.onEnableCompress(CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create(),true).onPickMultiple(9-images.size)
                } else {
                    val i = Intent(activity, ViewPagerActivity::class.java)
                    i.putExtra("images_array", images)
                    i.putExtra("type", 1)
                    i.putExtra("currIndex", position)
                    startActivityForResult(i, 6)
                    activity!!.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
                }

            }

        }
    }

    /**
     * 获取图片回调
     */
    override fun takeSuccess(result: TResult) {
        // Routes the picker result by imageType. The cover takes the first image, the video takes
        // result.image, and detail images are all appended to images.
        if (imageType == TAKE_IMAGE){
            homeImage = result.images[0].path
            if (activity != null) {
                // Glide needs a live activity. If the fragment is detached, the path is still kept
                // but no preview is drawn.
                Glide.with(activity!!).load(homeImage).into(requireView().findViewById<RoundCornerImageView>(R.id.getImageView))
            }
        }else if (imageType == TAKE_VIDEO){
            videoUrlLocal = result.image.path
            // The preview is a thumbnail taken from the local video file.
            requireView().findViewById<RoundCornerImageView>(R.id.getVideoView).setImageBitmap(BitmapUtil.getVideoThumb(videoUrlLocal))

        }else if (imageType == TAKE_DESCRIPT){

            result.images.forEach {
                images.add(it.path)
            }
            LogUtil.i("返回的图片集合长度为：${images.size}")
            mAdapter!!.notifyDataSetChanged()
        }
    }


    /**
     * Clears the text fields, the uploaded object keys, type3Id, both previews, both image lists
     * and the category labels.
     */
    private fun setEmpty() {
        //清空输入框
        requireView().findViewById<EditText>(R.id.titleEt).setText("")
        requireView().findViewById<MyEditText>(R.id.descriptionEt).setText("")
        //清空文件路径
        homeImageObjectkey = null
        mVideoUrlKey = null
        type3Id = null
        //清除图片
        requireView().findViewById<RoundCornerImageView>(R.id.getImageView).setImageBitmap(null)
        requireView().findViewById<RoundCornerImageView>(R.id.getVideoView).setImageBitmap(null)
        images.clear()
        imagesObjectKey.clear()
        mAdapter!!.notifyDataSetChanged()
        //清空类型
        requireView().findViewById<TextView>(R.id.type1Tv).text = "-- 选择 --"
        requireView().findViewById<TextView>(R.id.type2Tv).text = "-- 选择 --"
    }
    /**
     * 初始化自定义导航栏Fragment
     */
    private fun initFragments() {
        // Both pages receive the ViewPager. They are added sale first and bidding second, which
        // matches the titles in initTableView.
        biddingFragment = BiddingFragment.getInstance(requireView().findViewById(R.id.fragmentViewPager)!!)
        saleFragment = SaleFragment.getInstance(requireView().findViewById(R.id.fragmentViewPager)!!)

        fragments.add(saleFragment)
        fragments.add(biddingFragment)
    }

    /**
     * Serves the pages straight from fragments, so page index and list index are always the same.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position] as Fragment
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    /**
     * 选择商品类型
     */
    private fun selectType() {
        // The lists are empty until getDoveType succeeds.
        if (mType1List.size == 0 || mType2List.size == 0) {
            Toast.makeText(activity, "未找到发布类型，请联系客服！", Toast.LENGTH_LONG).show()
            return
        }

        val optionsPickerView = OptionsPickerBuilder(activity, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                Log.e("aaaaa", (options1.toString() + "" + options2 + "" + options3))
                //返回的分别是三个级别的选中位置

                type1Str = mType1List[options1]
                // Both lists are built from the first class in the same order, so the picker
                // indices map back into doveClassExpBeanList[0]. For example, options1=1 and
                // options2=0 select B's first child b1, which gives type2Str "b1" and the id of
                // b1.
                type2Str = mType2List[options1][options2]

                requireView().findViewById<TextView>(R.id.type1Tv).text = type1Str
                requireView().findViewById<TextView>(R.id.type2Tv).text = type2Str
                type3Id =(((doveClassExpBeanList[0].items[options1])as Items).items[options2] as Items).id
            }
        }).

                build<Any>()
        // Only two levels are passed, so options3 is not used for the selection.
        optionsPickerView.setPicker(mType1List, mType2List)
        optionsPickerView.show()
    }
    /**
     * 配置标签表格布局
     */
    private fun initTableView() {

        //标签标题
        val tlTitle = ArrayList<String>()
        // The titles are set by index onto the tabs that setupWithViewPager creates, so they must
        // follow the order of fragments.
        tlTitle.add("发布直售")
        tlTitle.add("发布抢购")
        //初始化fragment
        initFragments()
        //填写fragment
        requireView().findViewById<AutoHeightViewPager>(R.id.fragmentViewPager)!!.adapter = MyPagerAdapter(activity!!.supportFragmentManager)
        requireView().findViewById<TabLayout>(R.id.businessType)!!.tabMode = TabLayout.MODE_FIXED
        requireView().findViewById<TabLayout>(R.id.businessType)!!.setSelectedTabIndicatorColor(resources.getColor(R.color.appTheme))
        requireView().findViewById<TabLayout>(R.id.businessType)!!.setSelectedTabIndicatorHeight(3)
        requireView().findViewById<TabLayout>(R.id.businessType)!!.setTabTextColors(activity!!.resources.getColor(R.color.gray), activity!!.resources.getColor(R.color.appTheme))

        // setupWithViewPager creates one tab per adapter page. getTabAt(i)!! would throw if there
        // were more titles than pages.
        requireView().findViewById<TabLayout>(R.id.businessType)!!.setupWithViewPager(requireView().findViewById<AutoHeightViewPager>(R.id.fragmentViewPager)!!)
        for (i in tlTitle.indices) {
            requireView().findViewById<TabLayout>(R.id.businessType)!!.getTabAt(i)!!.text = tlTitle[i]
        }
        requireView().findViewById<TabLayout>(R.id.businessType)!!.postInvalidateDelayed(500)

        //高度设置
        requireView().findViewById<AutoHeightViewPager>(R.id.fragmentViewPager)!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // AutoHeightViewPager recomputes its height for the newly selected page.
                requireView().findViewById<AutoHeightViewPager>(R.id.fragmentViewPager)!!.resetHeight(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * 跳转到设置邮费页面
     */
    private fun getPostage(){
        val intent = Intent(activity, FreightModelListActivity::class.java)
        // Starting through the activity with this fragment passes the result back to this
        // fragment's onActivityResult under request code 12.
        activity!!.startActivityFromFragment(this, intent, 12)
    }

    /**
     * 上传视频首图
     */
    private fun uploadVideoHome() {
        // First step of the upload chain. Success stores the cover key and queues message 1, which
        // uploads the video.
        uploadTask!!.UploadOneImage(homeImage, object : UploadTask.OnUploadListener {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                LogUtil.e("视频首图上传成功，准备上传视频")
                homeImageObjectkey = request!!.objectKey.toString()
                // The handler is bound to the main looper, so the next step runs on the UI thread
                // whatever thread called this callback.
                handler.sendEmptyMessage(1)
            }

            override fun onProgress(percentage: Float) {
                // The value is multiplied by 100 and truncated to an Int, so 0.425 becomes 42.
                MainActivity.progressBar!!.progress = (percentage*100).toInt()
            }

            override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                handMsg("上传视频首图失败，请重试...")
            }
        })
    }

    /**
     * 上传视频
     */
    private fun uploadVideo() {
        LogUtil.e("videoUrlLocal = $videoUrlLocal")
        uploadTask!!.UploadVideo(videoUrlLocal, object : UploadTask.OnUploadListener {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                // With detail images the chain goes on to message 2. Without them it jumps to
                // message 4 and sends the request with the current imagesObjectKey.
                if (images != null && images.size>0) {
                    handler.sendEmptyMessage(2)
                } else {
                    handler.sendEmptyMessage(4)
                }
                mVideoUrlKey = request.objectKey.toString()

            }

            override fun onProgress(percentage: Float) {
                MainActivity.progressBar!!.progress = (percentage*100).toInt()
            }

            override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException, serviceException: ServiceException) {
                handMsg("上传视频失败，请重试...")
            }
        })

    }

    /**
     * 上传详图到阿里云
     */
    private fun uploadDescriptionImages() {
        // Third step. On success, imagesObjectKey is replaced by the uploaded keys and message 4
        // is queued to send the listing.
        uploadTask!!.UploadImages(images, object : UploadTask.OnUploadImagesCallBack {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, imagesUoloaded: List<String>?) {
                Log.e("addDoveFragment", "上传产品细节图片成功！")
               imagesObjectKey = imagesUoloaded as java.util.ArrayList<String>
                handler.sendEmptyMessage(4)
            }

            override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                handMsg("上传产品细节图片失败，请重试...")
                Log.e("addDoveFragment", "上传产品细节图片失败！")
            }
        })
    }

    /**
     * 返回失败信息
     */
    private fun handMsg(msg: String) {
        // The error text appears in MainActivity.descriptionTv straight away. Message 3 is queued
        // 3000 ms later to close the progress dialog and show a failure dialog.
        MainActivity.descriptionTv!!.text = msg
        val message = Message()
        message.obj = msg;
        message.what = 3
        handler.sendMessageDelayed(message, 3000)
    }

    /**
     * Message codes: 1 uploads the video, 2 uploads the detail images, 3 closes the progress
     * dialog and reports a failure, and 4 sends the listing.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                1->{
                    uploadVideo()
                }
                2->{
                    uploadDescriptionImages()
                }
                3->{
                    PromptUtil.closeProgressDialog()
                    // A message without an obj adds an empty suffix to the failure text.
                    PromptUtil.showDialog(activity, "发布失败"+ if (msg.obj == null) "" else msg.obj.toString())
                }
                4->{
                    sendData()
                }
            }
        }
    }

    /**
     * 发送商品数据
     */
    private fun sendData() {
        val request = DoveAddRequest()
        // Holds the detail-image keys. It is an empty list when no detail images were picked.
        request.imageList = imagesObjectKey
        //填写 doveInfo
        request.doveInfoBean = getDoveInfo()

        RequestUtil.request(activity,request, DoveAddBean::class.java, object : RequestInterface<DoveAddBean>{
            override fun onReceivedData(response: DoveAddBean?) {
                // Only a procRespCode of "200" counts as success. Success marks the listing as
                // pushed, opens the success screen with fields copied from the response, and
                // finishes the host activity. Any other code shows procRespDesc. The progress
                // dialog is closed in both cases.
                if (response != null && response.procRespCode == "200") {
                    isPushed = true

                    val intent = Intent(activity, PublishSuccessActivity::class.java)
                    val dove = DoveInfo()
                    dove.presentation = response.presentation
                    dove.shareUrl = response.shareUrl
                    dove.title = response.title
                    dove.homeImage = response.homeImage
                    dove.id = response.doveInfoId
                    intent.putExtra("doveInfo", dove)
                    startActivity(intent)
                    activity!!.finish()
                } else {
                    PromptUtil.showToast(activity, response!!.procRespDesc)
                }
                PromptUtil.closeProgressDialog()
            }

            override fun onErrorData(response: ErrorResponse?) {
                PromptUtil.showToast(activity, response!!.msg)
                PromptUtil.closeProgressDialog()
            }

        })
    }

    /**
     * 获取鸽子详情
     */
    private fun getDoveInfo(): DoveInfo {
        // Builds the request body from the form and the stored upload keys. type3Id is non-null
        // once a category has been picked through selectType, which isValidUpload requires. The
        // user id string is converted to Int.
        val doveInfo = DoveInfo()
        val titleEt = requireView().findViewById<EditText>(R.id.titleEt)
        doveInfo.title = titleEt.text.toString()
        doveInfo.doveClassId = type3Id!!
        doveInfo.homeImage = homeImageObjectkey
        doveInfo.videoUrl = mVideoUrlKey
        doveInfo.freightTemplateId = mFreightModelId
        // logisticsMode is 0 for express and 1 otherwise. isValidUpload has already required one
        // of the two buttons to be checked.
        doveInfo.logisticsMode = if (requireView().findViewById<RadioButton>(R.id.expressBtn).isChecked) 0 else 1
        doveInfo.meanwhileDoveVote = if (requireView().findViewById<CheckBox>(R.id.gewangCheck).isChecked) 1 else 0
        doveInfo.userInfoId = UserUtils.getUserId()!!.toInt()

        val descriptionEt = requireView().findViewById<MyEditText>(R.id.descriptionEt)
        doveInfo.presentation = descriptionEt.text.toString()
        // Page 0, the sale page, gives saleMode 2 and page 1 gives saleMode 1. The same index then
        // chooses which page supplies the data map.
        doveInfo.saleMode = if (requireView().findViewById<AutoHeightViewPager>(R.id.fragmentViewPager).currentItem == 0) 2 else 1
        val data = this.fragments[requireView().findViewById<AutoHeightViewPager>(R.id.fragmentViewPager).currentItem]
                .getData()


        doveInfo.goodsUnit = data[BaseAddFragment.PRODUCT_UNIT]
        // A missing count or price throws IllegalStateException through error(), carrying "0" or
        // "0.00" only as its message. A value that is not numeric throws NumberFormatException.
        doveInfo.saleNum = (data[BaseAddFragment.PRODUCT_COUNT] ?: error("0")).toInt()
        doveInfo.bazaarAmount = (data[BaseAddFragment.PRODUCT_PRICE] ?: error("0.00")).toDouble()
        doveInfo.vaccineDate = data[BaseAddFragment.PRODUCT_VACCINEDATE]
        doveInfo.vaccineSite = data[BaseAddFragment.PRODUCT_VACCINESITE]

        val time = data[BaseAddFragment.PRODUCT_AUCTIONTIMES]
        // expirationTime is set only when the page supplied an auction time, so a sale-page
        // listing leaves it at its default.
        if (!TextUtils.isEmpty(time)){
            doveInfo.expirationTime = time!!.toInt()
        }

        return doveInfo
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the freight screen returns no data, the previous template id is kept. A returned id
        // of 0 shows the prompt text, and validation keeps blocking.
        if (requestCode == 12 && data != null){
            mFreightModelId = data.getIntExtra("freightModelId", 0)
            if (mFreightModelId > 0){
                requireView().findViewById<TextView>(R.id.postageTv).text = "已填写"
            }else{
                requireView().findViewById<TextView>(R.id.postageTv).text = "请设置运费模版"
            }
        }
    }

    /**
     * While the listing is not pushed, it consumes back-key down events by returning true and asks
     * before finishing the activity. Otherwise it returns false so the back key is handled
     * normally.
     */
    private val backlistener = object : View.OnKeyListener{

        override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {

            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // 退出提醒
                if (!isPushed){
                    PromptUtil.showDialog(activity, "还未发布，确定要退出吗？",object : DialogClickListener {
                        override fun onClick(type: Int) {
                            if (type == PromptUtil.TYPE_OK){
                                activity!!.finish()
                            }
                        }

                    })
                    return true
                }
            }
            return false
        }

    }

}

/*
 * Edits an existing dove listing: it loads the listing from the server into a form, lets the user
 * change text, category, sale mode, cover image, video and detail images, and then sends an update
 * request. onViewCreated builds the views and starts two requests: the detail request fills the
 * form through setInitView, and the category request fills the three-level picker through
 * setTypeData. On send, publish validates the form and starts an upload chain driven by handler
 * messages: cover image, then video, then new detail images, then sendData. Each upload step is
 * skipped when there is nothing new to upload. The object keys the uploads return are copied into
 * the DoveUpdateRequest, and the freight template id comes from FreightModelListActivity's result
 * or from DelModel events.
 */
package com.jalribex.dove.ui.adddove

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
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
import com.fenmedex.network.entity.dove.DoveDetailBean
import com.fenmedex.network.entity.dove.DoveInfo
import com.fenmedex.network.request.basedata.GetDoveTypeDataRequest
import com.fenmedex.network.request.dove.DoveDetailRequest
import com.fenmedex.network.request.dove.DoveUpdateRequest
import com.fenmedex.network.response.DoveTypeListBean
import com.fenmedex.network.response.dove.DoveAddBean
import com.fenmedex.utils.util.BitmapUtil
import com.fenmedex.utils.util.LogUtil
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.UploadTask
import com.fenmedex.widget.views.MyGridView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.jph.takephoto.app.TakePhotoFragment
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.TResult
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.events.DelModel
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.adapter.ChooseImageThreeGridViewAdapter
import com.jalribex.dove.ui.mine.ViewPagerActivity
import com.jalribex.dove.ui.publish.FreightModelListActivity
import com.jalribex.dove.ui.user.LoginActivity
import com.jalribex.dove.ui.user.MainActivity
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils
import com.jalribex.dove.view.AutoHeightViewPager
import com.jalribex.dove.view.RoundCornerImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Extends TakePhotoFragment so that takePhoto and the takeSuccess callback can be used for picking
 * the cover image, the video and the detail images.
 */
class EditDoveFragment : TakePhotoFragment() {

    /**
     * Inflated root view; every widget lookup goes through it, so lookups use ?. and find nothing
     * before onCreateView runs.
     */
    private var mView: View? = null
    /**
     * Names of the chosen first, second and third category levels. type1Tv shows the second level
     * and type2Tv shows the third, and isValidUpload checks only the first two.
     */
    private var type1Str: String? = null
    private var type2Str: String? = null
    private var type3Str: String? = null
    /**
     * Third-level category id sent as doveClassId. getDoveInfo uses !! on it, so initType or the
     * picker must set it before a send.
     */
    private var type3Id: Int? = null
    /**
     * Parallel picker lists: mType2List[i] holds the second-level names under first-level i, and
     * mType3List[i][j] holds the third-level names under item j of i. Their indexes line up with
     * doveClassExpBeanList, so picker indexes map back to ids.
     */
    private val mType1List = ArrayList<String>()
    private val mType2List = ArrayList<List<String>>()
    private val mType3List = ArrayList<List<List<String>>>()
    private var mAdapter: ChooseImageThreeGridViewAdapter? = null
    /**
     * Index 0 is the SaleFragment and index 1 is the BiddingFragment, matching the ViewPager pages
     * and the saleMode mapping.
     */
    private val fragments = ArrayList<BaseAddFragment>()
    private var biddingFragment: BiddingFragment? = null
    private var saleFragment: SaleFragment? = null
    /**
     * Local path of a newly picked cover image; null means the cover is not uploaded again.
     */
    private var homeImage:String?=null
    /**
     * Local path of a newly picked video; while it is set, the remote thumbnail is not applied.
     */
    private var videoUrlLocal:String?=null
    private var uploadTask: UploadTask?=null
    /**
     * Object keys returned by the cover and video uploads; they stay null when no upload happened
     * and are copied as-is into DoveInfo.
     */
    private var homeImageObjectkey:String?=null
    private var mVideoUrlKey:String?=null
    /**
     * imagesOld and imagesObjectKeyOld hold the server image URLs and their keys at matching
     * indexes. imagesNew is the list the grid shows (server URLs plus new local paths).
     * uploadImages holds only the local paths still to be uploaded, and imagesObjectKeyNew holds
     * the keys that go into the request.
     */
    private var imagesOld = ArrayList<String>()
    private var imagesNew = ArrayList<String>()
    private var uploadImages = ArrayList<String>()
    private var imagesObjectKeyOld = ArrayList<String>()
    private var imagesObjectKeyNew = ArrayList<String>()
    /**
     * Zero means no template is set; isValidUpload rejects zero.
     */
    private var mFreightModelId: Int = 0
    /**
     * TAKE_IMAGE, TAKE_VIDEO and TAKE_DESCRIPT are stored in imageType before a picker opens, so
     * that takeSuccess can tell which picker returned.
     */
    private val TAKE_IMAGE = 1
    /**
     * Set when a DelModel event reports that the current template was deleted. It blocks sending
     * until getPostage clears it.
     */
    var isDelFreightModelId = false

    private val TAKE_VIDEO = 2
    private var imageType = 0
    private val TAKE_DESCRIPT=3
    /**
     * Id of the listing being edited, taken from the detail response and sent back unchanged.
     */
    private var doveId: Int=0
    /**
     * Category tree from getDoveType; the picker's id lookup indexes into it.
     */
    private var doveClassExpBeanList:List<DoveClassExpBeanList> = ArrayList()

    /**
     * initView must run before the detail response arrives, because setInitView uses mAdapter and
     * fragments, which initView creates. The progress dialog shown here is closed by setInitView
     * or by the failure paths of getDoveDetail.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        PromptUtil.createDialog(activity).show()
        getDoveDetail()
        initData()
        getDoveType()
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters before the view goes away, which pairs with the registration in onViewCreated.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Once the flag is true, later events are ignored until getPostage resets it. Example: if the
     * deleted id is 5 and the current id is 5, the flag becomes true and mFreightModelId drops to
     * 0, so onResume shows the not-set text.
     */
    @Subscribe
    fun onEventMainThread(event: DelModel) {
        if (isDelFreightModelId)
            return
        isDelFreightModelId = event.freightModelId == event.currentFreightModelId
        if (isDelFreightModelId) mFreightModelId = 0
    }

    /**
     * Inflates with a null parent; the root is kept in mView for all later lookups.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = LayoutInflater.from(activity).inflate(R.layout.fragment_edit_dove, null)
        return mView
    }

    /**
     * All three upload steps share this task, so it has to exist before publish runs.
     */
    private fun initData() {
        //UploadTask是用来上传图片和视频的工具类，在utils包下
        uploadTask = UploadTask(activity,false)
    }

    /**
     * Both category labels open the same three-level picker. The cover picker takes one image,
     * quality-compressed to at most 720 pixels.
     */
    private fun initView() {
        mView?.findViewById<TextView>(R.id.tv_title)?.text = "修改"
        mView?.findViewById<Button>(R.id.btn_back)?.setOnClickListener {
            activity!!.finish()
        }
        mView?.findViewById<TextView>(R.id.type1Tv)?.setOnClickListener {
            selectType()
        }
        mView?.findViewById<TextView>(R.id.type2Tv)?.setOnClickListener {
            selectType()
        }
        mView?.findViewById<Button>(R.id.sendBtn)?.setOnClickListener {
            publish()
        }
        mView?.findViewById<RelativeLayout>(R.id.setPostageLayout)?.setOnClickListener {
            getPostage()
        }
        initTableView()
        initProductDetailImage()
        //添加图片
        mView?.findViewById<RelativeLayout>(R.id.addPicLayout)?.setOnClickListener {
            // imageType is set before the picker launches, because takeSuccess branches on it when
            // the result comes back.
            imageType = TAKE_IMAGE
            takePhoto.onEnableCompress(CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create(),true)
                    .onPickMultiple(1)
        }
        //添加视频
        mView?.findViewById<RelativeLayout>(R.id.addVideoLayout)?.setOnClickListener {
            imageType = TAKE_VIDEO
            takePhoto.onPickVideo()
        }
    }

    /**
     * 获取鸽子品种分类
     */
    private fun getDoveType() {
        // Only a non-empty tree is stored. On an empty tree or an error the picker lists stay
        // empty, and selectType then shows its toast instead of opening the picker.
        val request = GetDoveTypeDataRequest()
        RequestUtil.request<DoveTypeListBean>(request, DoveTypeListBean::class.java, object : RequestInterface<DoveTypeListBean> {
            override fun onReceivedData(response: DoveTypeListBean?) {
                if (response!!.doveClassExpBeanList.size > 0) {
                    doveClassExpBeanList = response.doveClassExpBeanList
                    setTypeData()
                }
            }

            override fun onErrorData(response: ErrorResponse?) {

            }
        })
    }

    /**
     * 设置初始界面
     */
    internal fun setInitView(bean:DoveDetailBean) {
        // Only the first entry of doveInfoExpBeanList is used.
        val doveInfo = bean.doveInfoExpBeanList[0]
        //标题
        mView?.findViewById<EditText>(R.id.titleEt)?.setText(doveInfo.title)
        //描述
        mView?.findViewById<MyEditText>(R.id.descriptionEt)?.setText(doveInfo.presentation)
        //首页图片
        Glide.with(this).load(doveInfo.homeImage).into(mView!!.findViewById<RoundCornerImageView>(R.id.getImageView))
        //视频
        val remoteVideoUrl = doveInfo.videoUrl
        // The remote thumbnail is built on a background thread because it is created from a
        // network URL. The bitmap is then posted back to the UI thread.
        Thread {
            val thumbnail = BitmapUtil.createVideoThumbnailFromNet(remoteVideoUrl,200,200)
            activity?.runOnUiThread {
                // If the user has already picked a local video, its thumbnail is kept and the late
                // remote one is dropped.
                if (TextUtils.isEmpty(videoUrlLocal))
                    mView?.findViewById<RoundCornerImageView>(R.id.getVideoView)?.setImageBitmap(thumbnail)
            }
        }.start()
        //图片集合
        initImages(bean)
        //类型
        initType(doveInfo)
        //销售模式
        initSaleModel(doveInfo)
        //当前鸽子id
        doveId = doveInfo.id
        // A positive template id from the server marks the postage row as filled.
        mFreightModelId = doveInfo.freightTemplateId
        if (mFreightModelId > 0)
            mView?.findViewById<TextView>(R.id.postageTv)?.text = "已填写"

        // Closes the dialog opened in onViewCreated once the form is filled.
        PromptUtil.closeProgressDialog()

        // logisticsMode 0 selects express and any other value selects passenger, the same mapping
        // getDoveInfo uses on the way back.
        if (doveInfo.logisticsMode == 0)
            mView?.findViewById<RadioButton>(R.id.expressBtn)?.isChecked = true
        else
            mView?.findViewById<RadioButton>(R.id.passengerBtn)?.isChecked = true

    }

    private fun initSaleModel(doveInfo: DoveInfo) {
        val saleModel = doveInfo.saleMode
        mView?.findViewById<AutoHeightViewPager>(R.id.fragmentViewPager)?.currentItem = if (saleModel == 1) 1 else 0
        val map= HashMap<String, String>()
        map[BaseAddFragment.PRODUCT_UNIT] = doveInfo.goodsUnit
        map[BaseAddFragment.PRODUCT_COUNT] = doveInfo.saleNum.toInt().toString()
        map[BaseAddFragment.PRODUCT_PRICE] = doveInfo.bazaarAmount.toDouble().toString()
        // Vaccine entries are added only when they are non-empty, so the page fragment sees no key
        // rather than an empty string.
        if(!TextUtils.isEmpty(doveInfo.vaccineDate))
            map[BaseAddFragment.PRODUCT_VACCINEDATE] = doveInfo.vaccineDate
        if(!TextUtils.isEmpty(doveInfo.vaccineSite))
            map[BaseAddFragment.PRODUCT_VACCINESITE] = doveInfo.vaccineSite
        map[BaseAddFragment.PRODUCT_AUCTIONTIMES] = doveInfo.expirationTime.toString()
        // The data goes to the fragment of the page that was just selected.
        fragments[mView?.findViewById<AutoHeightViewPager>(R.id.fragmentViewPager)?.currentItem!!].setData(map)
    }

    /**
     * The labels show the second and third levels, matching what the picker callback writes.
     */
    private fun initType(doveInfo: DoveInfo) {
        type1Str = doveInfo.doveClassOneName
        type2Str = doveInfo.doveClassTwoName
        type3Str = doveInfo.doveClassName
        mView?.findViewById<TextView>(R.id.type1Tv)?.text = type2Str
        mView?.findViewById<TextView>(R.id.type2Tv)?.text = type3Str
        type3Id = doveInfo.doveClassId
    }

    private fun initImages(bean:DoveDetailBean) {
        // Each server image adds its display URL (imageOss) and its object key (image) at the same
        // index. Unchanged images therefore keep their keys in imagesObjectKeyNew.
        bean.imageResourceExpBeanList.forEach { imagesOld.add(it.imageOss)
        imagesObjectKeyOld.add(it.image)}
        imagesNew.addAll(imagesOld)
        imagesObjectKeyNew.addAll(imagesObjectKeyOld)
        // At this point imagesOld has the same contents as imagesNew.
        mAdapter!!.setList(imagesOld)
    }

    /**
     * 获取鸽子详情
     */
    private fun getDoveDetail() {
        // The listing id comes from the fragment arguments under EditDoveActivity.DOVEINFOID, so
        // the arguments must be present.
        val request = DoveDetailRequest()
        request.doveInfoId = arguments!!.getString(EditDoveActivity.DOVEINFOID)
        request.userInfoId = UserUtils.getUserId()
        RequestUtil.request<DoveDetailBean>(request, DoveDetailBean::class.java, object : RequestInterface<DoveDetailBean> {
            override fun onReceivedData(bean:DoveDetailBean?) {
                activity?.runOnUiThread {
                    // Only a non-null response with procRespCode "200" fills the form. Any other
                    // result, and any error, shows a toast, finishes the activity and closes the
                    // dialog.
                    if(bean!=null&&bean.procRespCode=="200")
                       setInitView(bean)
                    else {
                        PromptUtil.showToast(activity,"获取详情失败！")
                        activity!!.finish()
                        PromptUtil.closeProgressDialog()
                    }
                }
            }

            override fun onErrorData(response: ErrorResponse?) {
                activity?.runOnUiThread {
                    PromptUtil.showToast(activity,"获取详情失败！")
                    activity!!.finish()
                    PromptUtil.closeProgressDialog()
                }
            }
        })
    }

    /**
     * 设置类型数据，传给滚轮选择器
     */
    private fun setTypeData() {
        // Flattens the category tree into the three picker lists. Example: one first-level A
        // containing B, which holds C1 and C2, gives [A], [[B]] and [[[C1, C2]]].
        for (i in 0 until doveClassExpBeanList.size) {
            mType1List.add(doveClassExpBeanList!![i].name)
            val typeList = ArrayList<String>()
            val type3List = ArrayList<List<String>>()
            for (i1 in 0 until doveClassExpBeanList!![i].items.size){
                typeList.add(doveClassExpBeanList!![i].items[i1].name)
                val type4List =  ArrayList<String>()
                for (i2 in 0 until doveClassExpBeanList!![i].items[i1].items.size){
                    type4List.add(doveClassExpBeanList!![i].items[i1].items[i2].name)
                }
                type3List.add(type4List)
            }
            mType3List.add(type3List)
            mType2List.add(typeList)
        }
    }

    /**
     * A logged-out user is sent to LoginActivity instead. Otherwise the form is validated,
     * MainActivity's shared progress layout is shown and the upload chain starts.
     */
    private fun publish(){
        if(!UserUtils.isLogin()){
            PromptUtil.showToast(activity!!, resources.getString(R.string.login_warning))
            val intent = Intent(activity!!, LoginActivity::class.java)
            startActivity(intent)
            return
        }

        if (!isValidUpload())
            return
        MainActivity.flayoutProgress!!.visibility = View.VISIBLE//显示进度布局
        uploadVideoHome()
    }

    /**
     * The label is refreshed only after a deletion event, so a template set through
     * onActivityResult is not overwritten here.
     */
    override fun onResume() {
        super.onResume()
        if (isDelFreightModelId) {
            if (mFreightModelId > 0)
                mView?.findViewById<TextView>(R.id.postageTv)?.text = "已填写"
            else
                mView?.findViewById<TextView>(R.id.postageTv)?.text = "请设置运费模版"
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. The page
     * fragment's isValid covers the sale fields of the selected page only.
     */
    private fun isValidUpload(): Boolean {
        if (TextUtils.isEmpty(mView?.findViewById<EditText>(R.id.titleEt)!!.text.toString())) {
            PromptUtil.showToast(activity, "请输入标题")
            return false
        }
        if (TextUtils.isEmpty(mView?.findViewById<MyEditText>(R.id.descriptionEt)!!.text.toString())) {
            PromptUtil.showToast(activity, "请输入描述")
            return false
        }
        if (TextUtils.isEmpty(type1Str) || TextUtils.isEmpty(type2Str)) {
            PromptUtil.showToast(activity, "请选择商品类型")
            return false
        }
        if (!fragments[mView?.findViewById<AutoHeightViewPager>(R.id.fragmentViewPager)?.currentItem!!].isValid())
            return false

        if (!mView?.findViewById<RadioButton>(R.id.expressBtn)!!.isChecked && !mView?.findViewById<RadioButton>(R.id.passengerBtn)!!.isChecked) {
            PromptUtil.showToast(activity, "请选择物流方式")
            return false
        }
        // The deletion check comes before the zero check, because a deletion event also zeroes
        // mFreightModelId. This order makes the user see the more specific message.
        if(isDelFreightModelId){
            PromptUtil.showToast(activity, "运费模版已被删除，请重新设置运费再发布")
            return false
        }
        if (mFreightModelId == 0) {
            PromptUtil.showToast(activity, "请设置快递模版")
            return false
        }
        if (!mView?.findViewById<CheckBox>(R.id.agreeBox)!!.isChecked) {
            PromptUtil.showToast(activity, "请阅读并勾选同意\"鸽市商家规范\"")
            return false
        }
        return true
    }

    private fun initProductDetailImage() {
        // The grid shares imagesNew with its adapter and allows at most 9 images.
        mAdapter = ChooseImageThreeGridViewAdapter(activity, imagesNew, gvTakePoto, 9,true)
        gvTakePoto.adapter = mAdapter
        gvTakePoto.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                // A position equal to the list size is the add cell after the last image. The
                // picker then allows only the remaining room, so with 4 images up to 5 more can be
                // picked.
                if (imagesNew.size == position) {
                    imageType = TAKE_DESCRIPT
                    takePhoto.onEnableCompress(CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create(),true)
                            .onPickMultiple(9 - imagesNew.size)
                } else {
                    // Any other cell opens a full-screen pager over imagesNew at the tapped index.
                    val i = Intent(activity, ViewPagerActivity::class.java)
                    i.putExtra("images_array", imagesNew)
                    i.putExtra("type", 1)
                    i.putExtra("currIndex", position)
                    startActivityForResult(i, 6)
                    activity!!.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
                }
            }

        }
        mAdapter!!.setClickListener(object : AdapterItemViewClickListener {
            override fun OnClickListener(type: Int, position: Int) {
                // Type 1 is a delete. The path is removed from uploadImages, which does nothing
                // for a server URL, and the first key contained in the URL is dropped, so that
                // server image leaves the request.
                if (type == 1) {
                    val imageUrl = imagesNew[position]
                    uploadImages.remove(imageUrl)
                    for (objectKey in imagesObjectKeyNew) {
                        if(imageUrl.contains(objectKey)){
                            imagesObjectKeyNew.remove(objectKey)
                            // The loop stops right after removing a key, because removing from a
                            // list during for-each iteration and then continuing would throw
                            // ConcurrentModificationException.
                            break
                        }
                    }
                    imagesNew.removeAt(position)
                    mAdapter!!.setList(imagesNew)
                }
            }
        })
    }

    /**
     * The grid is looked up again on each access, and the cast fails if the view is missing.
     */
    private val gvTakePoto get() = mView?.findViewById<MyGridView>(R.id.gvTakePoto) as MyGridView
    /**
     * Routes the picker result by imageType. A cover uses the first image path, and a video gets a
     * 480 by 480 MINI_KIND thumbnail. Detail images add each path to both uploadImages, which
     * feeds the upload, and imagesNew, which feeds the grid.
     */
    override fun takeSuccess(result: TResult) {
        if (imageType == TAKE_IMAGE){
            homeImage = result.images[0].path
            activity?.let { Glide.with(it).load(homeImage).into(mView!!.findViewById<RoundCornerImageView>(R.id.getImageView)) }
        }else if(imageType ==TAKE_VIDEO){
            videoUrlLocal = result.image.path
            mView?.findViewById<RoundCornerImageView>(R.id.getVideoView)?.setImageBitmap(BitmapUtil.getVideoThumbnail(videoUrlLocal,480, 480, MediaStore.Images.Thumbnails.MINI_KIND))
        }else if(imageType==TAKE_DESCRIPT){
            for (t in result.images) {
                uploadImages.add(t.path)
                imagesNew.add(t.path)
            }
            LogUtil.i("返回的图片集合长度为：" + uploadImages.size.toString() + "")
            mAdapter!!.setList(imagesNew)
        }
    }

    /**
     * Adding the sale page first and the bidding page second fixes the page indexes that
     * initSaleModel and getDoveInfo rely on.
     */
    private fun initFragments() {
        biddingFragment = BiddingFragment.getInstance(mView?.findViewById(R.id.fragmentViewPager)!!)
        saleFragment = SaleFragment.getInstance(mView?.findViewById(R.id.fragmentViewPager)!!)
        fragments.add(saleFragment!!)
        fragments.add(biddingFragment!!)
    }

    private fun selectType() {

        // Guards against an empty or failed category load, which would leave the picker with no
        // options.
        if (mType1List.size == 0 || mType2List.size == 0 || mType3List.size == 0) {
            Toast.makeText(activity, "未找到发布类型，请联系客服！", Toast.LENGTH_LONG).show()
            return
        }

        val optionsPickerView1:OptionsPickerView<Any> = OptionsPickerBuilder(activity, OnOptionsSelectListener { options1, options2, options3, v ->
            type1Str = mType1List[options1]
            type2Str = mType2List[options1][options2]
            type3Str = mType3List[options1][options2][options3]
            mView?.findViewById<TextView>(R.id.type1Tv)?.text = type2Str
            mView?.findViewById<TextView>(R.id.type2Tv)?.text = type3Str
            type3Id = doveClassExpBeanList!![options1].items[options2].items[options3].id

        }).build()
        optionsPickerView1.setPicker(mType1List, mType2List, mType3List)
        optionsPickerView1.show()
    }

    /**
     * The tab titles are set after setupWithViewPager, because that call creates the tabs from the
     * adapter. Two titles match the two fragments.
     */
    private fun initTableView() {
        val tabs = ArrayList<String>()
        tabs.add("发布直售")
        tabs.add("发布抢购")
        initFragments()
        mView?.findViewById<AutoHeightViewPager>(R.id.fragmentViewPager)?.adapter = MyPagerAdapter(activity!!.supportFragmentManager)
        mView?.findViewById<TabLayout>(R.id.businessType)?.tabMode = TabLayout.MODE_FIXED
        mView?.findViewById<TabLayout>(R.id.businessType)?.setSelectedTabIndicatorColor(resources.getColor(R.color.appTheme))
        mView?.findViewById<TabLayout>(R.id.businessType)?.setSelectedTabIndicatorHeight(3)
        mView?.findViewById<TabLayout>(R.id.businessType)?.setupWithViewPager(mView?.findViewById<AutoHeightViewPager>(R.id.fragmentViewPager))
        for (i in 0 until tabs.size) {
            val tab = mView?.findViewById<TabLayout>(R.id.businessType)?.getTabAt(i)
            tab!!.text = tabs[i]
        }
        mView?.findViewById<TabLayout>(R.id.businessType)?.postInvalidateDelayed(500)
        mView?.findViewById<AutoHeightViewPager>(R.id.fragmentViewPager)?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The auto-height pager resizes to the newly selected page.
                mView?.findViewById<AutoHeightViewPager>(R.id.fragmentViewPager)?.resetHeight(position)

            }
        })
    }

    /**
     * Serves the fixed fragments list, with page indexes matching fragments.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    /**
     * Passes the current id as text and clears the deletion flag so that later DelModel events are
     * checked again. Request code 12 is handled in onActivityResult.
     */
    private fun getPostage() {
        val intent = Intent(activity, FreightModelListActivity::class.java)
        intent.putExtra("freightModelId",mFreightModelId.toString())
        isDelFreightModelId = false
        activity!!.startActivityFromFragment(this, intent, 12)
    }

    /**
     * Runs on the main looper, so that upload callbacks reach the UI through messages. Message 1
     * starts the video step, 2 the detail-image step, 3 hides the progress layout, and 4 hides it
     * and sends the update.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> uploadVideo()//上传视频
                2 ->  uploadDescriptionImages()//上传细节图片
                3 -> MainActivity.flayoutProgress!!.visibility = View.GONE//隐藏进度布局
                4 -> {//发送商品信息
                    MainActivity.descriptionTv!!.text = "上传产品细节图片成功！"
                    MainActivity.flayoutProgress!!.visibility = View.GONE//隐藏进度布局
                    sendData()
                }
            }
        }
    }

    /**
     * 上传视频首图
     */
    private fun uploadVideoHome() {
        // With no new cover, the chain goes straight to the video step and homeImageObjectkey
        // stays null.
        if (TextUtils.isEmpty(homeImage)){
            handler.sendEmptyMessage(1)
            return
        }
        MainActivity.descriptionTv!!.text = "正在上传视频首图..."
        uploadTask!!.UploadOneImage(homeImage,object : UploadTask.OnUploadListener {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                LogUtil.e("视频首图上传成功，准备上传视频")
                // The returned object key replaces the cover in the update.
                homeImageObjectkey = request!!.objectKey.toString()
                handler.sendEmptyMessage(1)
            }

            override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {

                handMsg("上传视频首图失败，请重试...")
            }

            override fun onProgress(percentage: Float) {
                // The fraction is scaled to percent for the shared progress bar, so 0.42 shows as
                // 42.
                MainActivity.progressBar!!.progress = (percentage*100).toInt()
            }
        })
    }

    /**
     * 上传视频
     */
    private fun uploadVideo() {
        // With no new video, the chain moves on to the detail images and mVideoUrlKey stays null.
        if(TextUtils.isEmpty(videoUrlLocal)){
            handler.sendEmptyMessage(2)
            return
        }
        MainActivity.descriptionTv!!.text = "正在上传视频..."
        LogUtil.e("videoUrlLocal = "+videoUrlLocal)
        uploadTask!!.UploadVideo(videoUrlLocal,object : UploadTask.OnUploadListener{
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                mVideoUrlKey = request!!.objectKey.toString()
                handler.sendEmptyMessage(2)
            }

            override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                handMsg("上传视频失败，请重试...")
            }

            override fun onProgress(percentage: Float) {
                MainActivity.progressBar!!.progress = (percentage*100).toInt()

            }
        })
    }

    /**
     * Only local paths still pending are uploaded. Their returned keys join the kept server keys,
     * and uploadImages is cleared so that a later send does not upload them again. With nothing
     * pending, the chain goes straight to sendData.
     */
    private fun uploadDescriptionImages(){
        MainActivity.descriptionTv!!.text = "正在上传产品细节图..."
        //若有修改，则上传图片并发送修改后的鸽子信息
        if(uploadImages.size != 0)
            uploadTask!!.UploadImages(uploadImages,object : UploadTask.OnUploadImagesCallBack {
                override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, imagesUoloaded: List<String>?) {
                    Log.e("addDoveFragment","上传产品细节图片成功！")
                    imagesObjectKeyNew.addAll(imagesUoloaded!!)
                    uploadImages.clear()
                    handler.sendEmptyMessage(4)
                }

                override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                    handMsg("上传产品细节图片失败，请重试...")
                    Log.e("addDoveFragment","上传产品细节图片失败！")
                }
            })else
            handler.sendEmptyMessage(4)
    }

    /**
     * Shows the failure text at once and hides the progress layout 3000 ms later through message
     * 3. The chain stops there, and the user can press send again.
     */
    private fun handMsg(msg: String) {
        MainActivity.descriptionTv!!.text = msg
        val message = Message()
        message.obj  =  msg
        message.what = 3
        handler.sendMessageDelayed(message, 3000)
    }

    private fun sendData() {
        val doveEditRequest = DoveUpdateRequest()
        // The image list is made up of the kept server keys plus the keys from the new uploads.
        doveEditRequest.imageList = imagesObjectKeyNew
        doveEditRequest.doveInfoBean = getDoveInfo()
        RequestUtil.request<DoveAddBean>(doveEditRequest, DoveAddBean::class.java, object : RequestInterface<DoveAddBean> {
            override fun onReceivedData(bean:DoveAddBean?) {
                // Only procRespCode "200" counts as success: the activity then returns RESULT_OK
                // and finishes. Otherwise the server's procRespDesc is shown, or a fallback text
                // when the response is null.
                if(bean!=null&&bean.procRespCode=="200"){
                    activity?.runOnUiThread {
                        PromptUtil.showToast(activity,"修改成功")
                        activity!!.setResult(Activity.RESULT_OK)
                        activity!!.finish()
                    }
                }else{
                    activity?.runOnUiThread {
                        PromptUtil.showToast(activity,bean?.procRespDesc ?: "修改失败！")
                   }
                }
            }

            override fun onErrorData(response: ErrorResponse?) {
                activity?.runOnUiThread {
                    PromptUtil.showToast(activity,response!!.msg)
                }
            }
        })
    }

    /**
     * Builds the update body from the form and the upload results. A missing count or price throws
     * IllegalStateException, a missing auction time defaults to 15, and the user id string is
     * parsed to an Int.
     */
    private fun getDoveInfo(): DoveInfo {
        val doveInfo = DoveInfo()
        doveInfo.title = mView?.findViewById<EditText>(R.id.titleEt)!!.text.toString()
        doveInfo.doveClassId = type3Id!!
        doveInfo.homeImage = homeImageObjectkey
        doveInfo.videoUrl = mVideoUrlKey
        doveInfo.freightTemplateId = mFreightModelId
        doveInfo.id = doveId
        doveInfo.logisticsMode = if (mView?.findViewById<RadioButton>(R.id.expressBtn)!!.isChecked) 0 else 1
        val userId = UserUtils.getUserId()
        doveInfo.userInfoId = userId.toInt()
        doveInfo.presentation = mView?.findViewById<MyEditText>(R.id.descriptionEt)!!.text.toString()
        val saleModel = mView?.findViewById<AutoHeightViewPager>(R.id.fragmentViewPager)!!.currentItem
        // Maps page 0 (sale) to saleMode 2 and page 1 (bidding) to 1, the reverse of
        // initSaleModel.
        doveInfo.saleMode = if (saleModel == 0) 2 else 1
        val dataMap = fragments[mView?.findViewById<AutoHeightViewPager>(R.id.fragmentViewPager)!!.currentItem].getData()!!
        doveInfo.goodsUnit = dataMap[BaseAddFragment.PRODUCT_UNIT]
        doveInfo.saleNum = dataMap[BaseAddFragment.PRODUCT_COUNT]?.toInt() ?: throw IllegalStateException("0")
        doveInfo.bazaarAmount = dataMap[BaseAddFragment.PRODUCT_PRICE]?.toDouble() ?: throw IllegalStateException("0.00")
        doveInfo.vaccineDate = dataMap[BaseAddFragment.PRODUCT_VACCINEDATE]
        doveInfo.vaccineSite = dataMap[BaseAddFragment.PRODUCT_VACCINESITE]
        doveInfo.expirationTime = dataMap[BaseAddFragment.PRODUCT_AUCTIONTIMES]?.toInt() ?: 15
        return doveInfo
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without the extra yields 0, which shows the not-set text and later fails the
        // zero check in isValidUpload.
        if (requestCode == 12 && data != null) {
            mFreightModelId = data.getIntExtra("freightModelId", 0)
            if (mFreightModelId > 0) {
                mView?.findViewById<TextView>(R.id.postageTv)?.text = "已填写"
            } else {
                mView?.findViewById<TextView>(R.id.postageTv)?.text = "请设置运费模版"
            }
        }
    }
}

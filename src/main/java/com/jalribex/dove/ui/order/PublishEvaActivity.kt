/*
 * Lets the user review an order: it shows the order's image, title and total, collects one
 * optional video, pictures, three star ratings and two texts, then submits them. Submission runs
 * as a chain. preSubmitData starts the first upload, and each upload's success callback posts a
 * message to the main-looper handler, which starts the next step: video, then images, then the
 * form request. The object keys returned by the uploads are kept in fields that requestSubmitData
 * reads, so they are filled before message 2 runs. Picker results arrive in takeSuccess, which
 * uses imageType to tell a video from pictures.
 */
package com.jalribex.dove.ui.order

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Intent

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.fenmedex.network.request.order.OrderCommentRequest
import com.fenmedex.network.response.BaseBean
import com.fenmedex.network.response.order.OrderListModel
import com.fenmedex.utils.util.LogUtil
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.BitmapUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.fenmedex.widget.utils.UploadTask
import com.fenmedex.widget.views.MyGridView
import com.bumptech.glide.Glide
import com.jph.takephoto.app.TakePhotoActivity
import com.jph.takephoto.compress.CompressConfig
import com.jph.takephoto.model.TResult
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.interfaces.AdapterItemViewClickListener
import com.jalribex.dove.ui.adapter.ChooseImageThreeGridViewAdapter
import com.jalribex.dove.ui.mine.ViewPagerActivity
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils
import com.jalribex.dove.view.RoundCornerImageView

import java.io.Serializable

/**
 * Extends TakePhotoActivity, so pickers opened through getTakePhoto() deliver their results to
 * takeSuccess.
 */
class PublishEvaActivity : TakePhotoActivity() {

    /**
     * Read from the intent in initView and later dereferenced with !!, so initView must run before
     * any submit step.
     */
    private var orderEntity: OrderListModel? = null
    private var videoUrlLocal: String? = null  //拍摄视频返回的本地地址
    /**
     * Set only when the thumbnail upload succeeds and sent as request.homeImage; it stays null
     * when no video was chosen.
     */
    private var homeImageObjectkey: String? = null //阿里oss返回的视频第一帧的Oject Key

    private val TAKE_IMAGE = 1
    private val TAKE_VIDEO = 2
    private var mAdapter: ChooseImageThreeGridViewAdapter? = null


    private val TAKE_DESCRIPT = 3
    /**
     * Set by each click handler just before it opens a picker, so that takeSuccess knows which
     * kind of result it received.
     */
    private var imageType: Int = 0 // TAKE_VIDEO:选取的是视频  TAKE_DESCRIPT:选取的是图片
    private var uploadTask: UploadTask? = null
    /**
     * Local paths of the chosen pictures; the adapter is given this same list, so changes appear
     * after notifyDataSetChanged or setList.
     */
    private var images: ArrayList<String> = ArrayList()
    /**
     * Replaced by the list of uploaded keys and sent as imageList; it stays empty when no pictures
     * were chosen.
     */
    private var imagesObjectKey: ArrayList<String> = ArrayList()
    private var mVideoUrlKey: String? = null
    /**
     * Runs each step of the chain on the main thread: 0 uploads the video, 1 uploads the pictures,
     * 2 sends the form, and any other code is ignored.
     */
    var handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            when (what) {
                0 -> uploadVideo()
                1 -> uploadImages()
                2 -> requestSubmitData()
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_eva)
        StatusBarUtil.setHalfTransparent(this)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "评价"
        // The non-null cast throws if the "orderEntity" extra is missing or is not an
        // OrderListModel.
        orderEntity = intent.getSerializableExtra("orderEntity") as OrderListModel
        Glide.with(this).load(orderEntity!!.homeImage).into(findViewById<ImageView>(R.id.iv_image))
        findViewById<TextView>(R.id.tv_name).text = orderEntity!!.title
        // Both the name and the content views show the order title.
        findViewById<TextView>(R.id.tv_content).text = orderEntity!!.title
        findViewById<TextView>(R.id.tv_total).text = orderEntity!!.productOrderTotalAmount.toString()


        findViewById<Button>(R.id.btn_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        initProductDetailImage()
        findViewById<RelativeLayout>(R.id.addVideoLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Marks the coming picker result as a video before the picker opens.
                imageType = TAKE_VIDEO
                getTakePhoto().onPickVideo()
            }

        })

        findViewById<Button>(R.id.btn_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                preSubmitData()
            }
        })
    }

    /**
     * Chooses the first step from what was picked. With a video, the thumbnail goes first and the
     * chain continues from it; with pictures only, the images are uploaded; with neither, the form
     * is sent at once. Example: no video and 2 pictures leads to uploadImages, then message 2,
     * then requestSubmitData.
     */
    private fun preSubmitData() {
        PromptUtil.createDialog(this).show()
        // A new UploadTask is made on each submit; the later steps use uploadTask!!, so they
        // depend on this line having run.
        uploadTask = UploadTask(this, true)
        if (!TextUtils.isEmpty(videoUrlLocal)) { //先上传视频第一帧，再上传视频

            uploadVideoHomeImg()
        } else {
            if (images.size > 0) {
                uploadImages()
            } else {
                handler.sendEmptyMessage(2) //请求服务端提交表单数据
            }
        }

    }

    /**
     * Combines the keys stored by the uploads with the current values of the text fields and
     * rating bars.
     */
    private fun requestSubmitData() {
        var request = OrderCommentRequest()
        request.content = findViewById<EditText>(R.id.eva_product_et).text.toString()
        request.homeImage = homeImageObjectkey
        request.imageList = imagesObjectKey
        // An empty seller comment is replaced by a fixed praise text.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.eva_seller_et).text.toString())) {
            request.merchantCommentContent = "好评！"
        } else {
            request.merchantCommentContent = findViewById<EditText>(R.id.eva_seller_et).text.toString()
        }
        // toInt truncates the rating, so 3.5 stars is sent as 3.
        request.merchantLogisticsScore = findViewById<RatingBar>(R.id.rb_express).rating.toInt()
        request.merchantProductScore = findViewById<RatingBar>(R.id.rb_product).rating.toInt()
        request.merchantUserScore = findViewById<RatingBar>(R.id.rb_seller).rating.toInt()
        request.orderNo = orderEntity!!.orderNo
        request.userInfoId = UserUtils.getUserId()
        request.videoUrl = mVideoUrlKey

        // Both outcomes close the progress dialog opened in preSubmitData; the screen closes only
        // when the response exists and has procRespCode "200".
        RequestUtil.request(this, request, BaseBean::class.java, object : RequestInterface<BaseBean> {
            override fun onErrorData(error: ErrorResponse?) {
                PromptUtil.closeProgressDialog()
                PromptUtil.showToast(this@PublishEvaActivity, "评价失败，请重试！")
            }

            override fun onReceivedData(response: BaseBean?) {
                PromptUtil.closeProgressDialog()
                if (response != null && response.procRespCode == "200") {
                    PromptUtil.showToast(this@PublishEvaActivity, "评价成功")
                    finish()
                } else {
                    PromptUtil.showToast(this@PublishEvaActivity, "评价失败，请重试！")
                }
            }
        })
    }

    private fun uploadVideoHomeImg() {
        // The thumbnail is built from the local video file and uploaded as a bitmap before the
        // video itself.
        var homeImage = BitmapUtil.getVideoThumbnail(videoUrlLocal)
        uploadTask!!.UploadBitmap(homeImage, object : UploadTask.OnUploadListener {
            override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
            }

            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
                // Stores the thumbnail's key, then message 0 starts the video upload.
                homeImageObjectkey = request.objectKey.toString()
                handler.sendEmptyMessage(0)
            }

            override fun onProgress(percentage: Float) {
            }
        })

    }

    private fun uploadVideo() {
        // Does nothing when no local video path is set.
        if (!TextUtils.isEmpty(videoUrlLocal)) {
            uploadTask!!.UploadVideo(videoUrlLocal, object : UploadTask.OnUploadListener {
                override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                }

                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
                    mVideoUrlKey = request.objectKey.toString()
                    // After the video key is stored, the chain goes to the picture upload if any
                    // pictures exist, or straight to the form otherwise.
                    if (images.size > 0) {
                        handler.sendEmptyMessage(1)
                    } else {
                        handler.sendEmptyMessage(2)
                    }
                }

                override fun onProgress(percentage: Float) {
                }

            })
        }
    }

    /**
     * 上传图片
     */
    private fun uploadImages() {
        // The whole picture list is uploaded in one call; only the success callback continues the
        // chain.
        uploadTask!!.UploadImages(images, object : UploadTask.OnUploadImagesCallBack {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?, imagesUoloaded: List<String>) {
                Log.e("addDoveFragment", "上传产品细节图片成功！")
                // The uploaded keys replace any earlier list, then message 2 sends the form.
                imagesObjectKey = imagesUoloaded as ArrayList<String>
                handler.sendEmptyMessage(2)
            }

            override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                Log.e("addDoveFragment", "上传产品细节图片失败！")
            }
        })
    }

    /**
     * Only TAKE_VIDEO and TAKE_DESCRIPT are handled; a result that arrives while imageType is
     * still 0 is ignored.
     */
    override fun takeSuccess(result: TResult) {
        if (imageType == TAKE_VIDEO) {
            val image = result.getImage();
            // A new video replaces the earlier path, and its thumbnail is shown at once.
            videoUrlLocal = image.getPath()
            findViewById<RoundCornerImageView>(R.id.getVideoView).setImageBitmap(
                    BitmapUtil.getVideoThumbnail(videoUrlLocal)
            )
        } else if (imageType == TAKE_DESCRIPT) {
            var tmp = result.images
            for (t in tmp) {
                // New pictures are appended, so earlier picks are kept.
                images.add(t.path)
            }
            LogUtil.i("返回的图片集合长度为：" + images.size + "")
            // The adapter holds the same list, so it only needs a refresh.
            mAdapter!!.notifyDataSetChanged()
        }

    }


    /**
     * 产品详情图片
     */
    private fun initProductDetailImage() {
        mAdapter = ChooseImageThreeGridViewAdapter(this,
                images, findViewById<MyGridView>(R.id.gvTakePoto), 9, true
        )
        findViewById<MyGridView>(R.id.gvTakePoto).setAdapter(mAdapter)
        mAdapter!!.setClickListener(object : AdapterItemViewClickListener {
            override fun OnClickListener(type: Int, position: Int) {
                // Type 1 from the adapter removes the picture at that position and passes the
                // shortened list back to the adapter.
                if (type == 1) {
                    images.removeAt(position)
                    mAdapter!!.setList(images)
                }
            }

        })

        findViewById<MyGridView>(R.id.gvTakePoto).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A click on position images.size is past the last picture, so it opens the
                // picker. For example, with 1 picture the click on position 1 asks for at most 2
                // more.
                if (images.size == position) {
                    imageType = TAKE_DESCRIPT
                    // Picked pictures are quality-compressed with a 720 pixel limit.
                    val builder = CompressConfig.Builder().enableQualityCompress(true).setMaxPixel(720).create()
                    val photo = getTakePhoto().onEnableCompress(builder, true)
                    photo.onPickMultiple(3 - images.size)
                } else {
                    // Any other position opens ViewPagerActivity with the full path list and the
                    // clicked index.
                    var i = Intent(this@PublishEvaActivity, ViewPagerActivity:: class.java)
                    i.putExtra("images_array", images as Serializable);
                    i.putExtra("type", 1);
                    i.putExtra("currIndex", position);
                    startActivityForResult(i, 6);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
                }
            }

        })
    }
}

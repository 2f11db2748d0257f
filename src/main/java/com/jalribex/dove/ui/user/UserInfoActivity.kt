/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, region, invite
 * code, a background image and a QR code image. onCreate picks one of two modes from the
 * "isFromRegister" extra. initView then binds the click handlers and fills the views from
 * userBean, which is either passed in, fetched by getUserInfo, or a blank UserInfoBean. Each edit
 * opens a picker or child activity with startActivityForResult, and onActivityResult routes the
 * result by request code, updates userBean and the label, then calls editUserInfo to send the
 * whole bean. Images go pick, CropRectImageActivity, delayed decode, then uploadImage, and
 * tempFile and userBean carry the state between these steps.
 */
package com.jalribex.dove.ui.user

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.fenmedex.network.request.user.EditUserInfoRequest
import com.fenmedex.network.response.BaseBean
import com.fenmedex.network.response.usermodule.UserInfoBean
import com.fenmedex.network.response.usermodule.UserResponse
import com.fenmedex.utils.constract.SharedPreferenceConstant
import com.fenmedex.utils.util.BitmapUtil
import com.fenmedex.utils.util.DateUtils
import com.fenmedex.utils.util.PermissionCheckUtil
import com.fenmedex.utils.util.PermissionUtil
import com.fenmedex.utils.util.TimeUtils
import com.fenmedex.widget.dialog.DialogClickListener
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.fenmedex.widget.utils.UploadTask
import com.jalribex.dove.view.dialog.iOSOptionsDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jph.takephoto.uitl.TFileUtils
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.jalribex.dove.R
import com.jalribex.dove.ui.publish.ProvinceActivity
import com.jalribex.dove.utils.CommonUtils
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserRequestUtils
import com.jalribex.dove.utils.UserUtils
import kotlinx.android.synthetic.main.activity_userinfo.*

import java.io.File
import java.util.Date

class UserInfoActivity : Activity() {
    private val PHOTO_CARMERA =1 //拍照
    private val PHOTO_PICK = 2 //选择头像照片
    private val PHOTO_CUT =  3 //头像裁剪

    /**
     * Background images use BG_SELECT then BG_CUT, in the same way avatars use PHOTO_PICK then
     * PHOTO_CUT; the region picker uses the literal 100, which onActivityResult handles outside
     * the other branches.
     */
    private val BG_CUT=4
    private val BG_SELECT=5
    private val REQUEST_NICKNAME=10
    private val REQUEST_SEX=11


    /**
     * Starts as a non-null file under external storage named by TFileUtils.getPhotoFileName().
     * Each crop result replaces it, and the delayed decode and uploadImage read whatever path it
     * holds at that moment.
     */
    private var tempFile: File? = File(Environment.getExternalStorageDirectory(), TFileUtils.getPhotoFileName())
    private var mUri:Uri? = null
    /**
     * Stays null until it is passed in, fetched or created in register mode. Most handlers
     * dereference it with !!, so they expect it to be set before the user can reach them.
     */
    var userBean:UserInfoBean?=null

    private var optionsDialog:iOSOptionsDialog?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setHalfTransparent(this)

        setContentView(R.layout.activity_userinfo)

        // Register mode shows the confirm button and hides the bottom layout and background.
        // initView runs before userBean is assigned here, so its fill-in block is skipped and only
        // the listeners are bound.
        if(intent.getBooleanExtra("isFromRegister",false)){
            bottomLayout.visibility=View.GONE
            btn_sure.visibility=View.VISIBLE
            initView()
            userBean= UserInfoBean()
            tv_title.text="完善资料"
            iv_user_bg.visibility= View.GONE
        }else{
            bottomLayout.visibility=View.VISIBLE

            iv_user_bg.setImageResource(R.drawable.blg_bg)
            iv_user_bg.visibility= View.VISIBLE
            // Profile mode: when no bean arrives in the intent, the views stay unbound until
            // getUserInfo's callback calls initView.
            userBean=if(intent.getSerializableExtra("userBean")!=null) intent.getSerializableExtra("userBean") as UserInfoBean else null
            if(userBean==null){
                getUserInfo()
            }else{
                initView()
                tv_title.text="个人信息"
            }
        }

    }

    /**
     * Takes the first entry of userInfoExpBeanList. A null or empty list leaves userBean null and
     * initView never runs, so no listeners get bound. On error only the back button gets a finish
     * handler. Views are touched inside runOnUiThread in both callbacks.
     */
    private fun getUserInfo(){
       UserRequestUtils.getUserInfo(object: RequestInterface<UserResponse> {
           override fun onReceivedData(bean: UserResponse?) {
               if(bean?.userInfoExpBeanList!=null && bean.userInfoExpBeanList.size>0){
                   userBean=bean.userInfoExpBeanList[0]
                   runOnUiThread {
                       initView()
                   }
               }
           }
           override fun onErrorData(error: ErrorResponse?) {
               runOnUiThread {
                   PromptUtil.showToast(this@UserInfoActivity,"获取用户信息失败")
                   btn_back.setOnClickListener { finish() }
               }
           }

       })
    }

    internal fun initView() {
        // Back returns RESULT_OK whether or not anything was edited.
        btn_back.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        scrollBottom()

        rl_avator.setOnClickListener {
            selectPhoto()
        }

        rl_name.setOnClickListener {
            setNickName()
        }

        rl_male.setOnClickListener {
            selectMale()
        }

        rl_birth.setOnClickListener {
            selectBirthday()
        }

        rl_location.setOnClickListener {
            selectArea()
        }

        btn_sure.setOnClickListener {
            clickSure()
        }

        // Long-pressing the QR area opens the save dialog; returning true consumes the long click,
        // so no ordinary click follows it.
        codeLayout.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(p0: View?): Boolean {
                saveView()
                return true
            }
        })

        ll_invite_detail.setOnClickListener {
            startActivity(Intent(this,MyRecommendActivity::class.java))
        }

        // Changing the background asks for confirmation, then checks the file permissions. When
        // they are missing this call only requests them and does not open the picker.
        iv_user_bg.setOnClickListener {
            PromptUtil.showDialog(this@UserInfoActivity, "要更换背景图吗？", object : DialogClickListener {
                override fun onClick(type: Int) {
                    if (type == PromptUtil.TYPE_OK) {
                        if(!PermissionCheckUtil.checkPermissions(this@UserInfoActivity,PermissionUtil.mFilePermissions)){
                            PermissionCheckUtil.requestPermissions(this@UserInfoActivity,PermissionUtil.mFilePermissions)
                        }else{
                            startSelectPhoto()
                        }
                    }
                }
            })
        }

        if(userBean!=null){
            var headUrl=userBean!!.faceImage
            if(!TextUtils.isEmpty(headUrl)){
                Glide.with(this).load(headUrl).into(iv_head)
            }
            if(!TextUtils.isEmpty(userBean!!.nickName)){
                tv_nike_name.text=userBean!!.nickName
            }

            // Shows the male label if either the bean's sex or the cached preference equals 1. For
            // example, a bean sex of 2 with a cached value of 1 still shows male.
            tv_male.text=if(userBean!!.sex==1||CommonUtils.getIntFromSP(SharedPreferenceConstant.USER_SEX)==1)"男" else "女"

            if(!TextUtils.isEmpty(userBean!!.birthday))
                tv_user_born.text=TimeUtils.StringToFormatStr(userBean!!.birthday,"yyyy-MM-dd")

            if(!TextUtils.isEmpty(userBean!!.province))
                // Province, city and district are joined with no separator, and only when province
                // is non-empty.
                tv_location.text=userBean!!.province+userBean!!.city+userBean!!.district

            // The invite section stays at its layout default unless an invite code is present, and
            // then the code fills both labels.
            if(!TextUtils.isEmpty(userBean!!.inviteCode)) {
                inviteLayout.visibility=View.VISIBLE
                tv_invite.text = userBean!!.inviteCode
                tv_invite1.text = userBean!!.inviteCode
            }

            if(TextUtils.isEmpty(userBean!!.backImage)) {
                iv_user_bg.setImageResource(R.drawable.blg_bg)
            }else{
                Glide.with(applicationContext)
                        .load(userBean!!.backImage)
                        .into(iv_user_bg)
            }

            // Loads the avatar as a Drawable, casts it to BitmapDrawable, and passes that bitmap
            // to CodeUtils.createImage along with a fixed prefix plus the user id, at 180 by 180.
            // The QR image is set only when a bitmap comes back.
            Glide.with(this).load(userBean!!.faceImage).into(object: SimpleTarget<Drawable>(){
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    var bitmap = (resource as BitmapDrawable).bitmap
                    bitmap = CodeUtils.createImage("ScanType01,${UserUtils.getUserId()}", 180, 180, bitmap)
                    if (bitmap != null) {
                        codeImage.setImageBitmap(bitmap)
                    }
                }

            })
        }

    }

    /**
     * The dialog has a single option and is built once, then reused on later long presses. Any
     * selection saves, because position is not checked.
     */
    private val options=arrayOf("保存至相册")
    private fun saveView(){
        if (optionsDialog==null){
            optionsDialog= iOSOptionsDialog(this)
            optionsDialog!!.setOptions(options)
            optionsDialog!!.setOnOptionsItemSelectedListener(object :
                iOSOptionsDialog.OnOptionsItemSelectedListener {
                override fun onItemSelected(position: Int, item: String?) {
                    // Snapshots codeLayout as a bitmap and writes it to
                    // BitmapUtil.getVideoImageDir(), named by the current time in milliseconds.
                    BitmapUtil.saveBmpToSd(this@UserInfoActivity,BitmapUtil.getViewBitmap(codeLayout),"${System.currentTimeMillis()}",BitmapUtil.getVideoImageDir())
                    PromptUtil.showToast(this@UserInfoActivity,"已保存")
                }
            })
        }
        optionsDialog!!.show()
    }

    /**
     * Scrolls to a y offset of 2000 px when the "scrollBottom" extra is true. ScrollView clamps
     * this to its real scroll range.
     */
    private fun scrollBottom(){
        val isNeedScrollBottom = intent.getBooleanExtra("scrollBottom",false)
        if(isNeedScrollBottom){///需要滑动到底部
            scrollView.smoothScrollTo(0,2000)
        }
    }

    /**
     * Checks stop at the first failure with a toast. The nickname is read from the bean and the
     * other fields from their labels. Once every check passes it logs in again with the stored
     * phone and password. The profile itself was already sent field by field through editUserInfo.
     */
    private fun clickSure(){
        if(tempFile==null){
           PromptUtil.showToast(this,"请上传头像")
            return
        }

        if(TextUtils.isEmpty(userBean!!.nickName)){
            PromptUtil.showToast(this,"请填写昵称")
            return
        }

        if(TextUtils.isEmpty(tv_male.text)){
            PromptUtil.showToast(this,"请选择性别")
            return
        }

        if(TextUtils.isEmpty(tv_user_born.text)){
            PromptUtil.showToast(this,"请设置出生日期")
            return
        }

        if(TextUtils.isEmpty(tv_location.text)){
            PromptUtil.showToast(this,"请选择所在地区")
            return
        }

        UserUtils.login(this,UserUtils.getUserPhone(),UserUtils.getUserPSD())

    }

    private fun selectMale() {
        val i = Intent(this, ChangeMaleActivity::class.java)
        // The current sex is passed so the chooser can preselect it; the reply comes back under
        // REQUEST_SEX.
        i.putExtra(ChangeMaleActivity.KEY_SEX, userBean!!.sex)
        startActivityForResult(i, REQUEST_SEX)
    }

    private fun setNickName(){
        val i = Intent(this, ChangeNameActivity::class.java)
        i.putExtra("name",if(userBean==null) "" else userBean!!.nickName)
        startActivityForResult(i, REQUEST_NICKNAME)
    }

    private fun selectArea(){
        var intent= Intent(this, ProvinceActivity::class.java)
        // Passes cityType 1 to ProvinceActivity; province, city and district come back under
        // request code 100.
        intent.putExtra("cityType",1)
        startActivityForResult(intent,100)
    }

    private fun selectBirthday() {
        // The picker is seeded with the current label text. A non-empty selection is written to
        // the bean and the label and sent immediately. An empty selection is ignored.
        val dateTimePicKDialog = DateUtils(this, tv_user_born.text!!.toString())
        dateTimePicKDialog.dateTimePicKDialog(tv_user_born)
        dateTimePicKDialog.setDataselect(object : DateUtils.onDataSelect {
            override fun DateSelect(date: String?) {
                if (!TextUtils.isEmpty(date)) {
                    userBean!!.birthday=date
                    tv_user_born.text = date
                    editUserInfo(userBean!!)
                }
            }
        })
    }

    /**
     * Does not check permissions itself; the background click handler checks them first.
     */
    internal fun startSelectPhoto() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, BG_SELECT)
    }

    private fun setBGImgView(){
        PromptUtil.createDialog(this).show()
        // Decoding and uploading run 2000 ms after the dialog appears. The upload's success closes
        // it.
        iv_user_bg.postDelayed(object :Runnable{
            override fun run() {
                var bitmap= BitmapFactory.decodeFile(tempFile!!.absolutePath)
                iv_user_bg.setImageBitmap(bitmap)
                // Type 1 makes uploadImage store the returned key as backImage.
                uploadImage(1)
            }
        },2000)
    }

    //回调函数
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK results are routed here; all others go to super. The region block below
        // runs afterwards regardless of resultCode.
        if (resultCode == Activity.RESULT_OK) {
            // The picked content URI is passed as a string under "imgPath" in a bundle. The crop
            // activity answers with a file path under the same key, which becomes tempFile.
            if (requestCode == PHOTO_PICK) { //来自相册
                if (data != null) {
                    mUri = data.data
                    Log.e("图片路径？？", "${data.data!!}" + "")
                    val intent = Intent(this, CropRectImageActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("imgPath", "${mUri}")
                    intent.putExtra("bundle", bundle)
                    startActivityForResult(intent, PHOTO_CUT)
                }
            }else  if (requestCode == PHOTO_CUT) {
                var path=data!!.getStringExtra("imgPath")
                tempFile = File(path)
                setImgView()
            }else if (requestCode == BG_SELECT) { //来自相册
                mUri = data!!.data
                Log.e("图片路径？？", "${data.data!!}" + "")
                val intent = Intent(this, CropRectImageActivity::class.java)
                val bundle = Bundle()
                bundle.putString("imgPath", "${mUri}")
                intent.putExtra("bundle", bundle)
                startActivityForResult(intent, BG_CUT)
            }else if (requestCode == BG_CUT){
                var path=data!!.getStringExtra("imgPath")
                tempFile = File(path)
                setBGImgView()
            }else if(requestCode==REQUEST_NICKNAME){
                var nickName=data!!.getStringExtra("name")
                // An empty nickname from the editor is ignored, so the bean and label keep their
                // old values.
                if(!TextUtils.isEmpty(nickName)){
                    userBean!!.nickName=nickName
                    tv_nike_name.text = nickName
                    editUserInfo(userBean!!)
                }
            }else if(requestCode==REQUEST_SEX){
                // The value is cached in preferences so initView's fallback check sees it.
                var sex=data!!.getIntExtra(ChangeMaleActivity.KEY_SEX,ChangeMaleActivity.Sex.FEMALE)
                userBean!!.sex=sex
                // Any value other than MALE shows the female label, including the FEMALE default
                // used when the extra is missing.
                tv_male.text= if(sex== ChangeMaleActivity.Sex.MALE)"男" else "女"
                CommonUtils.putInt2SP(SharedPreferenceConstant.USER_SEX,sex)
                editUserInfo(userBean!!)
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Handled outside the RESULT_OK check: any result for request code 100 that carries data
        // overwrites the region, even null extras.
        if(requestCode==100&&data!=null){
            var province=data.getStringExtra("province")
            var city=data.getStringExtra("city")
            var district=data.getStringExtra("district")

            userBean!!.city=city
            userBean!!.province=province
            userBean!!.district=district

            tv_location.text=province+city+district

            editUserInfo(userBean!!)
        }
    }



    /**
     * Same pattern as the background: a progress dialog, a 2000 ms delay, decoding tempFile, then
     * upload type 2, which stores faceImage.
     */
    private fun setImgView() {
        PromptUtil.createDialog(this).show()
        iv_head.postDelayed(object:Runnable{
            override fun run() {
                var bitmap= BitmapFactory.decodeFile(tempFile!!.absolutePath)
                iv_head.setImageBitmap(bitmap)

                uploadImage(2)
            }
        },2000)
    }

    /**
     * The object name is the current epoch milliseconds under the "t_user/" prefix. Only success
     * updates the bean: it closes the progress dialog, then stores the request's objectKey (a
     * storage key, not a URL) as backImage for type 1, otherwise as faceImage, and sends the whole
     * bean.
     */
    private fun uploadImage(type:Int){
        var uploadTask=UploadTask(this)
        uploadTask.UploadImage("t_user/",  "${Date().time}",tempFile!!.absolutePath,object: UploadTask.OnUploadCallBack {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                PromptUtil.closeProgressDialog()
                if(type==1){
                    userBean!!.backImage=request!!.objectKey
                }else{
                    userBean!!.faceImage=request!!.objectKey
                }
                editUserInfo(userBean!!)
            }

            override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {

            }
        })
    }

    private fun selectPhoto() {//选择头像
        if(!PermissionCheckUtil.checkPermissions(this,PermissionUtil.mFilePermissions)){
            PermissionCheckUtil.requestPermissions(this,PermissionUtil.mFilePermissions)
        }else{
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            startActivityForResult(intent, PHOTO_PICK)
        }
    }



    /**
     * Writes the current user id into the caller's bean, so the same object gets the id, then
     * sends the full bean for every single-field edit. On success the birthday and region labels,
     * when non-empty, are cached in preferences as they are displayed. Errors are ignored.
     */
    private fun editUserInfo(userInfoBean: UserInfoBean){
        val request=EditUserInfoRequest()
        userInfoBean.id=UserUtils.getUserId()
        request.userInfoBean=userInfoBean

        RequestUtil.request(request, BaseBean::class.java,object: RequestInterface<BaseBean> {
            override fun onReceivedData(bean: BaseBean?) {
                if(!TextUtils.isEmpty(tv_user_born.text.toString())){
                    CommonUtils.putString2SP(SharedPreferenceConstant.BIRTHDAY, tv_user_born.text.toString())
                }
                if(!TextUtils.isEmpty(tv_location.text.toString())){
                    CommonUtils.putString2SP(SharedPreferenceConstant.USERAREA, tv_location.text.toString())
                }

            }

            override fun onErrorData(error: ErrorResponse?) {

            }

        })
    }


}

/*
 * Runs a sign-up screen. The user enters a phone number and requests a verification code, and the
 * get-code button then counts down once per second. A registration request is sent with the phone,
 * code, CDK and password fields. On success, the returned id and the entered fields are stored in
 * shared preferences, and UserInfoActivity is opened with request code 1; when that screen returns
 * RESULT_OK, this one finishes with RESULT_OK too. The click listeners, the server callbacks,
 * backHandler's countdown and resetGetCodeBtn all share the seconds field, so each can end or
 * restart the countdown.
 */
package com.jalribex.dove.ui.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.fenmedex.network.request.user.GetRegisterCode
import com.fenmedex.network.request.user.RegisterRequest
import com.fenmedex.network.response.usermodule.GetCodeBean
import com.fenmedex.network.response.usermodule.RegisterBean
import com.fenmedex.utils.constract.SharedPreferenceConstant
import com.fenmedex.widget.dialog.PromptUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.base.BaseActivity
import com.jalribex.dove.ui.home.IntentUtils
import com.jalribex.dove.utils.BaseDataUtils
import com.jalribex.dove.utils.CommonUtils
import com.jalribex.dove.utils.RequestUtil

class RegisterActivity() : BaseActivity() {
    private var seconds = 60
    private var backHandler: Handler? = null
    /**
     * Restores only seconds from the parcel; backHandler stays null until onCreate runs
     * initHandler.
     */
    constructor(parcel: Parcel) : this() {
        seconds = parcel.readInt()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regist)
        // initHandler must run before initView, because the get-code callback dereferences
        // backHandler with !! once a code request succeeds.
        initHandler()
        initView()
    }

    private fun initView() {
        setTitle("注册")
        findViewById<Button>(R.id.btn_back).setOnClickListener {
            finish(true)
        }
        findViewById<TextView>(R.id.tv_xieyi).setOnClickListener {
            // Reads the link list from the static MainActivity.mBaseData, with index 1 here and 2
            // for the second text view.
            IntentUtils.gotoWebView(this,  BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList,1))
        }
        findViewById<TextView>(R.id.tv_xieyi1).setOnClickListener {
            IntentUtils.gotoWebView(this,  BaseDataUtils.getHtmlFromBase(MainActivity.mBaseData.baseLinkBeanList,2))
        }
        findViewById<Button>(R.id.btn_getcode).setOnClickListener {
            // Only a non-empty input of exactly 11 characters passes; a 10-digit entry shows the
            // dialog and leaves the button enabled.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text) || findViewById<EditText>(R.id.et_phone).text.length != 11) {
                PromptUtil.showDialog(this, "请输入正确的手机号")
                return@setOnClickListener
            }
            // Setting seconds back to 60 is needed because resetGetCodeBtn leaves it at 0. The
            // button stays disabled until the countdown ends, the server rejects the request or
            // the request fails.
            seconds = 60;
            val btn_getCode = findViewById<Button>(R.id.btn_getcode);
            btn_getCode.isEnabled = false;
            getCode();
        }
        findViewById<Button>(R.id.btn_regist).setOnClickListener {
            if(inputOk()){
                register()
            }
        }
    }
    private fun getCode(){
        val request = GetRegisterCode()
        request.phone = findViewById<EditText>(R.id.et_phone).text.toString()
        request.type = "1"
        RequestUtil.request(this,request,GetCodeBean::class.java,object :RequestInterface<GetCodeBean>{
            override fun onReceivedData(response: GetCodeBean?) {
                Log.e("registerActivity","resultStr======"+response+"!!.procRespDesc.toString()")
                // Only the string code "200" counts as success. Message 0 starts the countdown in
                // backHandler.
                if (response != null && response.procRespCode =="200"){
                    backHandler!!.sendEmptyMessage(0)
                }else{
                    // Any other code shows the server's description and re-enables the button
                    // straight away.
                    PromptUtil.showToast(this@RegisterActivity, response!!.procRespDesc)
                    resetGetCodeBtn()
                }
            }
            override fun onErrorData(error: ErrorResponse) {
                Log.e("registerActivity","请求失败")
                resetGetCodeBtn()
            }
        })
    }
    private fun register(){
        val request: RegisterRequest = RegisterRequest()
        request.phone = findViewById<EditText>(R.id.et_phone).text.toString()
        request.code = findViewById<EditText>(R.id.et_code).text.toString()
        request.cdk = findViewById<EditText>(R.id.et_CDK).text.toString()
        request.passWord = findViewById<EditText>(R.id.et_psd).text.toString()
        RequestUtil.request(this, request, RegisterBean::class.java,object :RequestInterface<RegisterBean>{
            override fun onReceivedData(response: RegisterBean?) {
                // On success, stores the returned id, the phone, the CDK field and the password,
                // then opens UserInfoActivity with request code 1.
                if (response != null && response.procRespCode=="200"){
                    Log.e("registerActivity","resultStr======" + response.userInfoId.toString())
                    CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID,response.userInfoId)
                    CommonUtils.putString2SP(SharedPreferenceConstant.USER_PHONE,findViewById<EditText>(R.id.et_phone).text.toString())
                    CommonUtils.putString2SP(SharedPreferenceConstant.INVITECODE,findViewById<EditText>(R.id.et_CDK).text.toString())
                    CommonUtils.putString2SP(SharedPreferenceConstant.USER_PSD,findViewById<EditText>(R.id.et_psd).text.toString())
                    val intent = Intent(this@RegisterActivity, UserInfoActivity::class.java);
                    intent.putExtra("isFromRegister", true);
                    startActivityForResult(intent, 1);
                } else {
                    PromptUtil.showToast(this@RegisterActivity, "注册失败，" + (response!!.procRespDesc.toString()))
                    // resetGetCodeBtn sets seconds to 0, so a countdown still running stops at its
                    // next tick.
                    resetGetCodeBtn()
                }
            }
            override fun onErrorData(error: ErrorResponse) {
                Log.e("registerActivity","请求失败")
                // A network error only shows a toast; the get-code button keeps whatever state it
                // has.
                PromptUtil.showToast(this@RegisterActivity, "注册失败")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // RESULT_OK with request code 1 is the only case that finishes this screen and passes
        // RESULT_OK on. RESULT_OK with any other code is ignored, and every other result goes to
        // super.
        when(resultCode){
            Activity.RESULT_OK ->{
                when(requestCode){
                    1 ->{
                        this.setResult(Activity.RESULT_OK)
                        this.finish()
                    }
                    else ->{
                    }
                }
            }
            else ->{
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
    override fun onDestroy() {
        // Drops pending countdown messages so no tick updates the button after the activity is
        // destroyed.
        backHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun initWidget() {
    }

    override fun widgetClick(v: View) {
    }
    private fun initHandler() {
        // Runs on the main looper, so the button updates happen on the UI thread; the message's
        // what value is not checked.
        backHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Trace: with seconds at 60, the first tick shows 60 and leaves 59. Each later
                // tick comes one second after the last. The tick that shows 1 leaves 0, and the
                // tick after that resets the button.
                if (seconds > 0) {
                    findViewById<Button>(R.id.btn_getcode).setText(seconds.toString() + "秒后重新获取");
                    seconds--;
                    backHandler!!.sendEmptyMessageDelayed(0, 1000);
                } else {
                    resetGetCodeBtn();
                }
            }
        };

    }

    /**
     * Re-enables and relabels the button. Setting seconds to 0 makes any pending tick take the
     * reset branch instead of rescheduling.
     */
    private fun resetGetCodeBtn() {
        findViewById<Button>(R.id.btn_getcode).isEnabled = true
        findViewById<Button>(R.id.btn_getcode).isClickable = true
        seconds = 0;
        findViewById<Button>(R.id.btn_getcode).setText("获取验证码");
    }

    /**
     * Checks the phone, then the code, then the password, and shows a dialog for the first empty
     * or invalid one. The CDK field is not checked and may be sent empty.
     */
    private fun inputOk(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString()) || findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
            PromptUtil.showDialog(this, "请输入正确的手机号码");
            return false;
        } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_code).text.toString())) {
            PromptUtil.showDialog(this, "请输入验证码");
            return false;
        } else if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_psd).text.toString())) {
            PromptUtil.showDialog(this, "请输入密码");
            return false;
        }
        return true;
    }
}

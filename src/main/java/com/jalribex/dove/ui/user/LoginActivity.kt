/*
 * Handles sign-in by phone and password or by WeChat, and closes itself once a user is logged in.
 * onCreate builds the views through initWidget, then creates and registers the shared WeChat API
 * object that loginByWechat later uses to send an auth request. Phone login passes inputOk before
 * both fields go to UserUtils.login. The screen finishes with RESULT_OK when registration reports
 * success or a new intent arrives, and finishes in onResume whenever UserUtils.isLogin is true.
 */
package com.jalribex.dove.ui.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.fenmedex.utils.constract.SharedPreferenceConstant
import com.fenmedex.widget.dialog.PromptUtil
import com.fenmedex.widget.utils.StatusBarUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jalribex.dove.R
import com.jalribex.dove.utils.CommonUtils
import com.jalribex.dove.utils.UserUtils

class LoginActivity : AppCompatActivity() {

    companion object {
        /**
         * Null until onCreate runs; loginByWechat dereferences it with !!, so a WeChat request can
         * only be sent after onCreate has assigned it.
         */
        var api:IWXAPI? = null
        /** 微信开放平台的 AppID，登录和 WXEntryActivity 共用 */
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        StatusBarUtil.setHalfTransparent(this)
        initWidget()
        // Each time this screen is created, a new api is built and registered with the same app
        // id, replacing the earlier instance held by the companion.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
        api!!.registerApp(WX_APP_ID)
    }

    /**
     * 初始化控件
     */
    fun initWidget(){
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "登录/注册"
        // Prefills the phone field from the stored phone; an empty or missing value leaves the
        // field as laid out.
        val phone = CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE)
        if(!TextUtils.isEmpty(phone)){
            var et_num = findViewById<EditText>(R.id.et_num)!!
            et_num.setText(phone)
        }
        var btn_back = findViewById<Button>(R.id.btn_back)
        btn_back.setOnClickListener{
            finish()
        }

        findViewById<TextView>(R.id.wechatLoginBtn).setOnClickListener {
            loginByWechat()
        }

        var tv_forget = findViewById<TextView>(R.id.tv_forget)
        tv_forget.setOnClickListener{
            startActivity(Intent(this, FindPsdActivity::class.java))
        }

        var tv_register = findViewById<TextView>(R.id.tv_register)
        tv_register.setOnClickListener{
            val intent = Intent(this, RegisterActivity::class.java)
            // Registration is started for a result so that its success can close this screen too;
            // request code 1 is not checked in onActivityResult.
            startActivityForResult(intent, 1)
        }

        var btn_login = findViewById<Button>(R.id.btn_login)
        btn_login.setOnClickListener{
            if(inputOk()){
                var et_num = findViewById<EditText>(R.id.et_num)
                var et_psd = findViewById<EditText>(R.id.et_psd)
                UserUtils.login(this, et_num.text.toString(), et_psd.text.toString())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any returning screen that reports RESULT_OK makes this one pass RESULT_OK to its own
        // caller and finish; other results go to the default handling.
        if(resultCode==Activity.RESULT_OK){
            setResult(Activity.RESULT_OK)
            finish()
        }else{
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the intent just delivered; the fields are then refilled
        // from the stored phone and password before the screen reports RESULT_OK and closes.
        setIntent(intent)

        var openId = intent!!.getStringExtra("openId")
        var accessToken = intent.getStringExtra("accessToken")
        var refreshToken = intent.getStringExtra("refreshToken")
        var scope = intent.getStringExtra("scope")
        var et_num = findViewById<EditText>(R.id.et_num)!!
        et_num.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PHONE))
        var et_psd = findViewById<EditText>(R.id.et_psd)!!
        et_psd.setText(CommonUtils.getStringFromSP(SharedPreferenceConstant.USER_PSD))
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including right after onCreate, so opening this screen while
        // logged in closes it at once.
        if(UserUtils.isLogin()){
          finish()
        }
    }

    private fun loginByWechat() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo" // 用于发送微信登录请求的应用作用域
        req.state = "none" // 用来保持请求和回调的状态，authReq.state（该字段为第三方程序自定义的字段，会在回调中按照请求时的值进行回传）
        api!!.sendReq(req)
    }

    /**
     * 输入是否OK
     */
    private fun inputOk():Boolean{
        var et_phone = findViewById<EditText>(R.id.et_num)
        // The phone must be exactly 11 characters, so a 10-digit entry fails here and shows the
        // prompt; the password is checked only after the phone passes.
        if(TextUtils.isEmpty(et_phone.text.toString()) || et_phone.text.toString().length != 11){
            PromptUtil.showDialog(this, "请输入正确的手机号码")
            return false
        }else{
            var et_psd = findViewById<EditText>(R.id.et_psd)
            if(TextUtils.isEmpty(et_psd.text.toString())){
                PromptUtil.showDialog(this, "请输入密码")
                return false
            }
        }
        return true
    }

}

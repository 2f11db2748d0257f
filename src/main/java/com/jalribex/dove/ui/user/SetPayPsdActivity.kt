/*
 * Provides a screen where the signed-in user sets a payment password using an SMS verification
 * code sent to their stored phone number. Tapping the code button sends a code request; on
 * success, a main-looper handler counts down on that button, one message per second, before
 * enabling it again. The password button first runs the input checks, then sends the new password,
 * the code and the user id. On success it records in shared preferences that a payment password is
 * set, returns RESULT_OK and closes. The handler has to exist before any code request can succeed,
 * so onCreate builds it before wiring the buttons.
 */
package com.jalribex.dove.ui.user

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.fenmedex.network.request.user.GetRegisterCode
import com.fenmedex.network.request.user.SetPayPsdRequest
import com.fenmedex.network.response.BaseBean
import com.fenmedex.network.response.usermodule.GetCodeBean
import com.fenmedex.utils.constract.SharedPreferenceConstant
import com.fenmedex.widget.dialog.PromptUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.base.BaseActivity
import com.jalribex.dove.utils.CommonUtils
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils
import kotlinx.android.synthetic.main.activity_set_pay_psd.*

class SetPayPsdActivity() : BaseActivity() {

    // Countdown value shown on the code button. The handler decrements it and resets it to 60 once
    // it reaches zero.
    private var seconds = 60

    // Created in initHandler and used with !! by the code-request callback and by the handler
    // itself, so it must be set before the first request.
    private var backHandler: Handler? = null

    // Restores only the countdown value from the parcel.
    constructor(parcel: Parcel) : this() {
        seconds = parcel.readInt()
    }

    override fun initWidget() {
        
    }

    override fun widgetClick(v: View?) {

    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pay_psd)
        // Must run before initView; a successful code callback would otherwise find backHandler
        // null.
        initHandler()
        initView()
    }
    private fun initView() {
        setTitle("设置支付密码")
        et_phone.text = UserUtils.getUserPhone()
        btn_back.setOnClickListener {
            finish(true)

        }
        btn_getcode.setOnClickListener {
            // Only an 11-character phone number is accepted before the button is disabled and a
            // code is requested.
            if (TextUtils.isEmpty(et_phone.text)
                    ||
                    et_phone.text.length != 11
                    ) {
                PromptUtil.showDialog(this, "请输入正确的手机号")
            } else {
                // Disabled before the request, which stops repeat taps while it is in flight. It
                // is re-enabled on failure or when the countdown ends.
                btn_getcode.isEnabled = false
                getCode()
            }
        }
        btn_regist.setOnClickListener {
            if (inputOk()) {
                setPayPsdRequest()
            }
        }
    }

    /**
     * 获取验证码
     */
    private fun getCode() {
        GetRegisterCode().apply {
            phone = et_phone.text.toString()
            // Sent as the request type for this code request.
            type = "3"
            RequestUtil.request(this, GetCodeBean::class.java, object : RequestInterface<GetCodeBean>{
                override fun onReceivedData(response: GetCodeBean?) {
                    Log.e("registerActivity", "resultStr======$response!!.procRespDesc.toString()")
                    if (response != null && response.procRespCode == "200") {
                        // Starts the countdown. The handler runs on the main looper, so it may
                        // update the button even when this callback runs on another thread.
                        backHandler!!.sendEmptyMessage(0)
                    } else {
                        // A failed response re-enables the button. A toast is shown only when a
                        // response body exists.
                        runOnUiThread {
                            btn_getcode.isEnabled = true
                            if (response != null) {
                                PromptUtil.showToast(this@SetPayPsdActivity, response.procRespDesc)
                            }
                        }

                    }
                }

                override fun onErrorData(response: ErrorResponse?) {
                    runOnUiThread { btn_getcode.isEnabled = true }
                    Log.e("registerActivity", "请求失败")
                }



            })


        }
    }

    private fun setPayPsdRequest() {
        SetPayPsdRequest().apply {
            payPassword = et_psd.text.toString()
            code = et_code.text.toString()
            // The user id is converted to Int because the request field takes an Int.
            userInfoId = UserUtils.getUserId().toInt()
            RequestUtil.request(this, BaseBean::class.java, object : RequestInterface<BaseBean>{
                override fun onReceivedData(response: BaseBean?) {
                    runOnUiThread {
                        if (response != null && response.procRespCode == "200") {
                            // Saved before setResult and finish, so the caller can read the flag
                            // when it gets RESULT_OK.
                            CommonUtils.putBoolean2SP(SharedPreferenceConstant.ISSETPAYPSD, true)
                            PromptUtil.showToast(this@SetPayPsdActivity, "支付密码设置成功")
                            setResult(Activity.RESULT_OK)
                            finish()

                        } else {
                            PromptUtil.showToast(this@SetPayPsdActivity, "设置支付密码失败。")
                        }
                    }
                }

                override fun onErrorData(response: ErrorResponse?) {
                    runOnUiThread { PromptUtil.showToast(this@SetPayPsdActivity, "设置支付密码失败。") }

                    Log.e("registerActivity", "设置支付密码失败")
                }
            })


        }
    }

    private fun initHandler() {
        backHandler = @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Each message shows the current value, decrements it and schedules the next one a
                // second later. For example, the first message shows 60 and the sixtieth shows 1.
                // The next message then finds zero, restores the button and resets to 60.
                if (seconds > 0) {
                    btn_getcode.text = seconds.toString() + "秒后重新获取"
                    seconds--
                    backHandler!!.sendEmptyMessageDelayed(0, 1000)
                } else {
                    btn_getcode.isEnabled = true
                    btn_getcode.isClickable = true
                    seconds = 60
                    btn_getcode.text = "获取验证码"
                }
            }
        }
    }

    // Checks run in order and stop at the first failure, which shows its own dialog. The phone and
    // code branches reach the final return false.
    private fun inputOk(): Boolean {
        if (TextUtils.isEmpty(et_psd.text.toString())) {
            PromptUtil.showDialog(this, "请输入支付密码")
            return false
        } else if (TextUtils.isEmpty(et_again.text.toString())) {
            PromptUtil.showDialog(this, "请输入确认密码")
            return false
        } else if (et_psd.text.toString().trim() != et_again.text.toString().trim()) {
            PromptUtil.showDialog(this, "两次输入的密码不相同")
            return false
        } else if (
            TextUtils.isEmpty(et_phone.text.toString())
                ||
                et_phone.text.toString().length != 11
                ) {
            PromptUtil.showDialog(this, "请输入正确的手机号码")
        } else if (TextUtils.isEmpty(et_code.text.toString())) {
            PromptUtil.showDialog(this, "请输入验证码")
        } else {
            return true
        }
        return false
    }

    override fun onDestroy() {
        // Drops any pending countdown message so the handler cannot change the button after the
        // activity is destroyed.
        backHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

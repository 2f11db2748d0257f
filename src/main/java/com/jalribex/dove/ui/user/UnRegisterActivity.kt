/*
 * Runs the account-cancellation screen: the user asks for a verification code sent to their stored
 * phone number, confirms in a second step, then submits the code. After a good code request, a
 * main-thread handler counts the code button down once per second from the shared seconds field.
 * resetGetCodeBtn ends that countdown. A successful cancellation returns RESULT_OK to the caller.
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
import android.widget.LinearLayout
import android.widget.TextView

import com.fenmedex.network.request.user.GetRegisterCode
import com.fenmedex.network.request.user.UnregisterUserRequest
import com.fenmedex.network.response.BaseBean
import com.fenmedex.network.response.usermodule.GetCodeBean
import com.fenmedex.widget.dialog.PromptUtil
import com.net.app.interfaces.ErrorResponse
import com.net.app.interfaces.RequestInterface
import com.jalribex.dove.R
import com.jalribex.dove.base.BaseActivity
import com.jalribex.dove.utils.RequestUtil
import com.jalribex.dove.utils.UserUtils

class UnRegisterActivity() : BaseActivity() {
    override fun initWidget() {
    }

    override fun widgetClick(v: View) {
    }

    /**
     * Created in initHandler, before initView wires any click that could need it.
     */
    private var backHandler: Handler? = null
    /**
     * Seconds left before the code button can be used again. A click sets it to 60, the handler
     * counts it down, and resetGetCodeBtn sets it to 0.
     */
    private var seconds = 60

    constructor(parcel: Parcel) : this() {
        seconds = parcel.readInt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unregist)
        // Must run before initView so that backHandler is set before any code request can finish.
        initHandler()
        initView()
    }

    private fun initView() {
        setTitle("注销账户")
        val etphone = findViewById<TextView>(R.id.et_phone)
        etphone.text = UserUtils.getUserPhone()
        findViewById<View>(R.id.btn_back)
            .setOnClickListener { finish(true) }
        // Disabling the button until the request fails or the countdown ends blocks duplicate code
        // requests.
        findViewById<View>(R.id.btn_getcode).setOnClickListener {
            seconds = 60
            val getcode = findViewById<Button>(R.id.btn_getcode)
            getcode.isEnabled = false
            getCode()
        }
        // First confirmation step: reveals the code-entry layout and hides the first button row,
        // so the final submit button only appears after this click.
        findViewById<View>(R.id.btn_unregist).setOnClickListener {
            val userLayout = findViewById<LinearLayout>(R.id.userLayout)
            userLayout.visibility = View.VISIBLE
            val btnLayout1 = findViewById<LinearLayout>(R.id.btnLayout1)
            btnLayout1.visibility = View.GONE
        }
        findViewById<View>(R.id.btn_unregist1).setOnClickListener {
            if (!inputOk()) {
                return@setOnClickListener
            }
            register()
        }
        findViewById<View>(R.id.btn_cancel)
            .setOnClickListener { finish() }
        findViewById<View>(R.id.btn_cancel1)
            .setOnClickListener { finish() }
    }

    private fun getCode() {
        val registerCode = GetRegisterCode()
        val textView = findViewById<TextView>(R.id.et_phone)
        registerCode.phone = textView.text.toString()
        // Type "7" is sent with every code request from this screen.
        registerCode.type = "7"
        RequestUtil.request(
            this@UnRegisterActivity,
            registerCode,
            GetCodeBean::class.java,
            object : RequestInterface<GetCodeBean> {
                override fun onReceivedData(data: GetCodeBean?) {
                    Log.e("registerActivity", "resultStr======$data!!.procRespDesc.toString()")
                    // Only a "200" response code starts the countdown. Message 0 makes the handler
                    // show 60 at once.
                    if (data != null && "200" == data.procRespCode) {
                        backHandler!!.sendEmptyMessage(0)
                    } else {
                        PromptUtil.showToast(this@UnRegisterActivity, data!!.procRespDesc)
                        resetGetCodeBtn()
                    }
                }

                override fun onErrorData(error: ErrorResponse) {
                    Log.e("registerActivity", "请求失败")
                    resetGetCodeBtn()
                }
            })
    }

    private fun register() {
        val unregister = UnregisterUserRequest()
        unregister.userInfoId = UserUtils.getUserId()
        val code = findViewById<EditText>(R.id.et_code)
        unregister.code = code.text.toString()
        RequestUtil.request(
            this@UnRegisterActivity,
            unregister,
            BaseBean::class.java,
            object : RequestInterface<BaseBean> {
                override fun onReceivedData(data: BaseBean?) {
                    if (data != null && "200" == data.procRespCode) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        PromptUtil.showToast(
                            this@UnRegisterActivity,
                            "注销失败，" + data!!.procRespDesc
                        )
                        resetGetCodeBtn()
                    }
                }

                override fun onErrorData(error: ErrorResponse) {
                    Log.e("registerActivity", "请求失败")
                    PromptUtil.showToast(this@UnRegisterActivity, "注销失败")
                }
            })
    }

    /**
     * A RESULT_OK for request code 1 is passed on to this activity's caller. Other RESULT_OK
     * results are consumed without calling super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * 初始化获取验证码Handler
     */
    private fun initHandler() {
        backHandler = object : Handler(Looper.getMainLooper()) {
            // Each message shows the current count, decrements it and schedules the next message
            // one second later. Starting at 60, the labels read 60 down to 1 over about a minute.
            // The 61st message sees 0 and re-enables the button.
            override fun handleMessage(msg: Message) {
                if (seconds > 0) {
                    val getCode = findViewById<Button>(R.id.btn_getcode)
                    getCode.text = "$seconds" + "秒后重新获取"
                    seconds--
                    backHandler!!.sendEmptyMessageDelayed(0, 1000)
                } else {
                    resetGetCodeBtn()
                }
            }
        }
    }

    /**
     * 验证码按钮可用
     */
    private fun resetGetCodeBtn() {
        val getCode = findViewById<Button>(R.id.btn_getcode)
        getCode.isEnabled = true
        getCode.isClickable = true
        // Setting seconds to 0 also stops a countdown still running, because the next pending
        // message sees 0 and resets instead of rescheduling.
        seconds = 0
        getCode.text = "获取验证码"
    }

    private fun inputOk(): Boolean {
        val testEdit = findViewById<EditText>(R.id.et_code)
        // Only checks that the field is not empty. The code itself is checked by the cancellation
        // request.
        if (TextUtils.isEmpty(testEdit.text.toString())) {
            PromptUtil.showDialog(this, "请输入验证码")
            return false
        }
        return true
    }

    override fun onDestroy() {
        // Drops pending countdown messages so the handler does not touch this activity's views
        // after it is destroyed.
        backHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

/*
 * Base activity that locks every screen to portrait and offers a one-button notice dialog with a
 * "don't show again" check box. The three showNoShowDialog overloads chain into the five-argument
 * one, which supplies the default title, confirm text and cancel text. That overload fills the
 * dialog's views from the layout and passes the check box state to the caller's listener when a
 * button is pressed.
 */
package com.jalribex.dove.base

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.PersistableBundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView
import com.jalribex.dove.R
import com.jalribex.dove.interfaces.DialogViewClickListener

open class BaseKotlinActivity : AppCompatActivity() {

    /**
     * Both onCreate overloads set portrait, so the lock holds whichever creation path the platform
     * uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun showNoShowDialog(msg: String, listener: DialogViewClickListener) {
        showNoShowDialog(msg, "提示", listener)
    }

    fun showNoShowDialog(msg: String, title: String, listener: DialogViewClickListener) {
        showNoShowDialog(msg, "我知道了", title, "取消", listener)
    }

    fun showNoShowDialog(msg: String, btnText: String, title: String, cancelBtn: String, listener: DialogViewClickListener) {
        val customDialog = Dialog(this)
        // The title bar is removed because the layout carries its own title view, which is filled
        // below.
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        customDialog.setContentView(R.layout.dialog_have_noshow)
        val tvConfirm = customDialog.findViewById<View>(R.id.tv_confirm) as TextView
        val tvCancel = customDialog.findViewById<View>(cn.jiguang.imui.R.id.tv_cancel) as TextView
        val tvMsg = customDialog.findViewById<View>(R.id.tv_msg) as TextView
        val tvTitle = customDialog.findViewById<View>(cn.jiguang.imui.R.id.tv_title) as TextView
        val checkBox = customDialog.findViewById<View>(R.id.noShowCheckBox) as CheckBox
        tvMsg.text = msg
        tvCancel.text = cancelBtn
        // The cancel view is hidden, so only the confirm button is shown, even though its text is
        // still set.
        tvCancel.visibility = View.GONE
        tvConfirm.text = btnText
        tvTitle.text = title
        // Both buttons dismiss the dialog first and then report 1 if the check box is ticked, or 2
        // if not.
        tvCancel.setOnClickListener {
            customDialog.dismiss()
            if (checkBox.isChecked) {
                listener.OnClickListener(1)
            } else {
                listener.OnClickListener(2)
            }
        }
        tvConfirm.setOnClickListener {
            customDialog.dismiss()
            if (checkBox.isChecked) {
                listener.OnClickListener(1)
            } else {
                listener.OnClickListener(2)
            }
        }
        customDialog.show()
    }
}

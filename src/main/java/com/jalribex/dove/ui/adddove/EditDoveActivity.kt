/*
 * Hosting activity for EditDoveFragment, set up like the add screen: a half-transparent status
 * bar, and the fragment added to the content root on first creation only, with the launch extras
 * as its arguments. The companion starts it for a result and passes the record id under the
 * DOVEINFOID key.
 */
package com.jalribex.dove.ui.adddove

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.fenmedex.widget.utils.StatusBarUtil
import com.jalribex.dove.ui.order.MyProductActivity

/**
 * 编辑鸽子信息
 */
class EditDoveActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setHalfTransparent(this)
        // On recreation the restored fragment is reused instead of adding a second one.
        if (savedInstanceState != null) return
        val fragment = EditDoveFragment()
        fragment.arguments = intent.extras
        val ft = supportFragmentManager.beginTransaction()
        ft.add(android.R.id.content, fragment, "EditDoveFragment")
        ft.commitAllowingStateLoss()
    }

    companion object {
        var DOVEINFOID = "doveInfoId"
        /**
         * The caller receives the result under MyProductActivity.REQUESTRESULT_EDIT, and context
         * must be an Activity for the cast to succeed.
         */
        fun gotoEditDoveActivity(context: Context, doveInfoId: String) {
            val intent = Intent(context, EditDoveActivity::class.java)
            intent.putExtra(DOVEINFOID, doveInfoId)
            (context as Activity).startActivityForResult(intent, MyProductActivity.REQUESTRESULT_EDIT)
        }
    }
}

/*
 * Hosting activity for AddDoveFragment: it sets a half-transparent status bar and, on first
 * creation only, adds the fragment to the content root with the launch intent's extras as its
 * arguments.
 */
package com.jalribex.dove.ui.adddove

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import com.fenmedex.widget.utils.StatusBarUtil

class AddDoveActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setHalfTransparent(this)
        // After a recreate the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState != null) return
        val fragment = AddDoveFragment()
        fragment.arguments = intent.extras
        val ft = supportFragmentManager.beginTransaction()
        ft.add(android.R.id.content, fragment, "AddDoveFragment")
        ft.commitAllowingStateLoss()
    }

    companion object {
        /**
         * context must be an Activity, because the cast below throws otherwise.
         */
        fun gotoAddDoveActivity(context: Context) {
            val intent = Intent(context, AddDoveActivity::class.java)
            (context as Activity).startActivity(intent)
        }
    }
}

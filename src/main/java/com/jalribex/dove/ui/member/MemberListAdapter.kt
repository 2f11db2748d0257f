/*
 * Renders each account bean of the membership list as a row with name, description, star rating,
 * price and either a checkbox or an owned marker. Ownership is looked up per category while the
 * row is drawn and written back into the bean's isMember field, which MemberCenterActivity's click
 * handler reads. The checkbox mirrors the bean's isChecked flag, which the activity sets before
 * calling notifyDataSetChanged.
 */
package com.jalribex.dove.ui.member

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.fenmedex.network.response.usermodule.BaseAccountBean
import com.fenmedex.utils.constract.SharedPreferenceConstant
import com.jalribex.dove.R
import com.jalribex.dove.utils.CommonUtils
import com.jalribex.dove.utils.UserUtils

class MemberListAdapter(context: Context, datas: ArrayList<BaseAccountBean>) : BaseAdapter() {
    /**
     * Holds the very list the activity filters and updates, so changes there show up on the next
     * redraw.
     */
    private var mDatas: ArrayList<BaseAccountBean> = datas
    private var mContext: Context = context
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A fresh view is inflated on every call and convertView is ignored, so no row state
        // carries over from a recycled view.
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_member_item, null)

        val memberNameTv = view.findViewById<TextView>(R.id.memberNameTv)
        val memberMoneyTv = view.findViewById<TextView>(R.id.memberMoneyTv)
        val memberIntroduceTv = view.findViewById<TextView>(R.id.memberIntroduceTv)
        val ratingBar = view.findViewById<RatingBar>(R.id.ratingBar)
        val checkBox = view.findViewById<CheckBox>(R.id.chatCheckBox)
        val isChatView = view.findViewById<ImageView>(R.id.isChatView)

        val data = mDatas[position]

        memberNameTv.text = data.name
        memberIntroduceTv.text = data.content
        ratingBar.rating = data.starLevel.toFloat()

        //设置是否选中，显示会员
//        1排名王
//        2粉丝通
//        3商家保证金
        if (data.category == 1) {
            // Yearly price text, e.g. amount 365 shows "365元/年", while category 3 below shows
            // "365元".
            memberMoneyTv.text = "${data.amount}元/年"
            if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_ISRANKING)) {
                checkBox.visibility = View.GONE
                isChatView.visibility = View.VISIBLE
                mDatas[position].isMember = true
            } else {
                checkBox.visibility = View.VISIBLE
                isChatView.visibility = View.GONE
                mDatas[position].isMember = false
            }
        }
        if (data.category == 2) {
            memberMoneyTv.text = "${data.amount}元/年"
            if (CommonUtils.getBooleanFromSP(SharedPreferenceConstant.IS_FANSMEMBER)) {
                checkBox.visibility = View.GONE
                isChatView.visibility = View.VISIBLE
                mDatas[position].isMember = true
            } else {
                checkBox.visibility = View.VISIBLE
                isChatView.visibility = View.GONE
                mDatas[position].isMember = false
            }
        }
        if (data.category == 3) {
            memberMoneyTv.text = "${data.amount}元"
            if (UserUtils.isGuarantee()) {
                checkBox.visibility = View.GONE
                isChatView.visibility = View.VISIBLE
                mDatas[position].isMember = true
            } else {
                checkBox.visibility = View.VISIBLE
                isChatView.visibility = View.GONE
                mDatas[position].isMember = false
            }
        }
        // Applied after the ownership checks, so an owned row still carries the flag on its hidden
        // checkbox.
        checkBox.isChecked = mDatas[position].isChecked

        return view
    }

    override fun getItem(position: Int): Any {
        return mDatas[position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position.toLong()
    }

    override fun getCount(): Int {
        return mDatas.size
    }
}

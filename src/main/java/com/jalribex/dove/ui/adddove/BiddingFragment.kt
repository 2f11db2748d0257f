/*
 * Auction form page for the add-product flow. It inflates the bidding layout and registers its
 * view with an AutoHeightViewPager at position 1. The user fills unit, count, price, vaccination
 * date and site, and picks an auction length from the shared day list. That length is kept in
 * mAuctionTimes as a day count, separate from the label shown. isValid, getData and setData work
 * on the views directly, so they work only while the view exists.
 */
package com.jalribex.dove.ui.adddove

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.fenmedex.widget.dialog.PromptUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jalribex.dove.R
import com.jalribex.dove.view.AutoHeightViewPager

class BiddingFragment : BaseAddFragment() {

    companion object {
        /**
         * Use this factory. Without setPager, onCreateView falls back to the container if it is
         * an AutoHeightViewPager, and otherwise skips registering the page.
         */
        fun getInstance(viewPager: AutoHeightViewPager): BiddingFragment {
            val fragment = BiddingFragment()
            fragment.setPager(viewPager)
            // An empty Bundle means arguments is non-null from the start.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * A recreated fragment is built without this factory, so this starts null and depends on the
     * container fallback in onCreateView.
     */
    private var mViewPager: AutoHeightViewPager? = null
    private var mView: View? = null

    /**
     * Auction length in days; it stays 0 until the user picks one or setData supplies a value.
     */
    private var mAuctionTimes: Int = 0


    fun setPager(viewPager: AutoHeightViewPager) {
        mViewPager = viewPager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.layout_bidding, container, false)
        if (mViewPager == null) mViewPager = container as? AutoHeightViewPager
        // mView was just set by inflate, so the !! holds; if no pager was found, the registration
        // is skipped.
        mViewPager?.setObjectForPosition(mView!!, 1)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Tapping the vaccination-date row opens the base class date picker on the fangyiTime
        // label.
        requireView().findViewById<LinearLayout>(R.id.fangyiTimeLayout).setOnClickListener {
            selectTime(requireView().findViewById(R.id.fangyiTime))
        }
        requireView().findViewById<LinearLayout>(R.id.auctionTimeLayout).setOnClickListener {
            /**
             * 选择拍卖时长
             */
            selectType()
        }
    }

    private fun selectType() {
        val optionsPickerView: OptionsPickerView<String> = OptionsPickerBuilder(activity, OnOptionsSelectListener { options1, options2, options3, _ ->
            //返回的分别是三个级别的选中位置
            Log.e("aaaaa", options1.toString() + options2.toString() + options3.toString())
            // Example: choosing index 2 shows days[2], "3天", and stores 3.
            requireView().findViewById<TextView>(R.id.auctionTime).text = days[options1]
            mAuctionTimes = options1 + 1
        }).build<String>()
        optionsPickerView.setPicker(days)
        optionsPickerView.show()
    }

    /**
     * Every field is exported as a string even when empty; the auction entry is the stored day
     * count, so it reads "0" if nothing was picked.
     */
    override fun getData(): Map<String, String> {
        val map = HashMap<String, String>()
        map.put(PRODUCT_UNIT, requireView().findViewById<EditText>(R.id.tv_unit).text.toString())
        map.put(PRODUCT_COUNT, requireView().findViewById<EditText>(R.id.countTv).text.toString())
        map.put(PRODUCT_PRICE, requireView().findViewById<EditText>(R.id.priceCount).text.toString())
        map.put(PRODUCT_VACCINEDATE, requireView().findViewById<TextView>(R.id.fangyiTime).text.toString())
        map.put(PRODUCT_VACCINESITE, requireView().findViewById<EditText>(R.id.fangyiName).text.toString())
        map.put(PRODUCT_AUCTIONTIMES, mAuctionTimes.toString())
        return map
    }

    /**
     * Only keys with non-empty values overwrite views, so missing or null entries leave the
     * current contents in place.
     */
    override fun setData(map: Map<String, String?>) {
        val unit = map.get(PRODUCT_UNIT)
        val count = map.get(PRODUCT_COUNT)
        val price = map.get(PRODUCT_PRICE)
        val vaccinedate = map.get(PRODUCT_VACCINEDATE)
        val vaccinesite = map.get(PRODUCT_VACCINESITE)
        val auctionTimes = map.get(PRODUCT_AUCTIONTIMES)

        if (unit.isNullOrEmpty().not()) {
            requireView().findViewById<EditText>(R.id.tv_unit).setText(unit!!)
        }
        if (count.isNullOrEmpty().not()) {
            requireView().findViewById<EditText>(R.id.countTv).setText(count!!)
        }
        if (price.isNullOrEmpty().not()) {
            requireView().findViewById<EditText>(R.id.priceCount).setText(price!!)
        }
        if (vaccinedate.isNullOrEmpty().not()) {
            requireView().findViewById<TextView>(R.id.fangyiTime).text = vaccinedate
        }
        if (vaccinesite.isNullOrEmpty().not()) {
            requireView().findViewById<EditText>(R.id.fangyiName).setText(vaccinesite!!)
        }
        if (auctionTimes.isNullOrEmpty().not()) {
            // The raw value is shown without the day suffix the picker adds, and toInt throws
            // NumberFormatException if it is not a whole number.
            requireView().findViewById<TextView>(R.id.auctionTime).text = auctionTimes
            mAuctionTimes = auctionTimes!!.toInt()
        }

    }

    /**
     * Checks run in order and stop at the first failure with a toast: unit, count, a price that
     * parses as a Double, then a shown auction length; vaccination date and site are not checked.
     */
    override fun isValid(): Boolean {
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.tv_unit).text.toString())) {
            PromptUtil.showToast(activity, "请输入商品单位")
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.countTv).text.toString())) {
            PromptUtil.showToast(activity, "请输入商品数量")
            return false
        }
        // Example: "12.5" passes, while an empty field or "abc" gives null and fails.
        if (requireView().findViewById<EditText>(R.id.priceCount).text.toString().toDoubleOrNull() == null) {
            PromptUtil.showToast(activity, "请输入期望总价")
            return false
        }
        if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.auctionTime).text.toString())) {
            PromptUtil.showToast(activity, "请选择抢购时长")
            return false
        }
        return true
    }
}

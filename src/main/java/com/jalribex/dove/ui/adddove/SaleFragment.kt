/*
 * Backs the sale page of the pager, which holds unit, count, price, a vaccine date and a vaccine
 * site. getData and setData use the same five PRODUCT_ keys from BaseAddFragment, so a map taken
 * from getData and passed back to setData restores the fields. The root is registered with the
 * AutoHeightViewPager at position 0 on inflation, and only the vaccine date row opens selectTime.
 * Every field access goes through view!!, so getData, setData and isValid must run only while the
 * view exists.
 */
package com.jalribex.dove.ui.adddove

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.fenmedex.widget.dialog.PromptUtil
import com.jalribex.dove.R
import com.jalribex.dove.view.AutoHeightViewPager

/**
 * The pager is set through setPager after a no-arg constructor. getInstance does both, and
 * onCreateView falls back to the container when mViewPager is not set.
 */
class SaleFragment : BaseAddFragment() {

    companion object {
        fun getInstance(viewPager: AutoHeightViewPager): SaleFragment {
            val fragment = SaleFragment()
            fragment.setPager(viewPager)
            val args: Bundle = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private var mView: View? = null

    private var mViewPager: AutoHeightViewPager? = null
    /**
     * This takes effect only if it is called before onCreateView, because the pager is read only
     * there.
     */
    fun setPager(viewPager: AutoHeightViewPager) {
        mViewPager = viewPager
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.layout_sale, container, false)
        // Registers this page's root with the pager at position 0 before returning it. Without a
        // set pager, the container is used when it is the pager.
        (mViewPager ?: container as? AutoHeightViewPager)?.setObjectForPosition(mView!!, 0)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView();
    }

    private fun initView() {
        view!!.findViewById<LinearLayout>(R.id.fangyiTimeLayout).setOnClickListener {
            this@SaleFragment.selectTime(
                this@SaleFragment.view!!.findViewById<TextView>(R.id.fangyiTime)
            )
        }
    }

    override fun getData(): Map<String, String> {
        var dataMap: MutableMap<String, String> = mutableMapOf()
        // Values are the raw field text, so a blank field yields "" rather than a missing key. The
        // map always holds all five keys.
        dataMap.put(
            BaseAddFragment.Companion.PRODUCT_UNIT, view!!.findViewById<EditText>(R.id.tv_unit).text.toString()
        )
        dataMap.put(
            BaseAddFragment.Companion.PRODUCT_COUNT, view!!.findViewById<EditText>(R.id.saleCount).text.toString()
        )
        dataMap.put(
            BaseAddFragment.Companion.PRODUCT_PRICE, view!!.findViewById<EditText>(R.id.salePrice).text.toString()
        )
        dataMap.put(
            BaseAddFragment.Companion.PRODUCT_VACCINEDATE, view!!.findViewById<TextView>(R.id.fangyiTime).text.toString()
        )
        dataMap.put(
            BaseAddFragment.Companion.PRODUCT_VACCINESITE, view!!.findViewById<EditText>(R.id.fangyiName).text.toString()
        )

        return dataMap
    }

    /**
     * Only non-empty values overwrite a field; a null value, a missing key or "" leaves the
     * current text in place. For example, a map holding only PRODUCT_COUNT "5" changes the count
     * and nothing else. This must be called after onCreateView, or view!! throws.
     */
    override fun setData(map: Map<String, String?>) {
        var productUnit = map.get(BaseAddFragment.Companion.PRODUCT_UNIT)
        var productCount = map.get(BaseAddFragment.Companion.PRODUCT_COUNT)
        var productPrice = map.get(BaseAddFragment.Companion.PRODUCT_PRICE)
        var productVaccinedate = map.get(BaseAddFragment.Companion.PRODUCT_VACCINEDATE)
        var productVaccinesite = map.get(BaseAddFragment.Companion.PRODUCT_VACCINESITE)
        if (!TextUtils.isEmpty(productUnit)) {
            view!!.findViewById<EditText>(R.id.tv_unit).setText(productUnit)
        }
        if (!TextUtils.isEmpty(productCount)) {
            view!!.findViewById<EditText>(R.id.saleCount).setText(productCount)
        }
        if (!TextUtils.isEmpty(productPrice)) {
            view!!.findViewById<EditText>(R.id.salePrice).setText(productPrice)
        }
        if (!TextUtils.isEmpty(productVaccinedate)) {
            view!!.findViewById<TextView>(R.id.fangyiTime).setText(productVaccinedate)
        }
        if (!TextUtils.isEmpty(productVaccinesite)) {
            view!!.findViewById<EditText>(R.id.fangyiName).setText(productVaccinesite)
        }
    }


    /**
     * The checks run in order and stop at the first failure, so at most one toast shows. Only
     * unit, count and price are checked; the vaccine date and site may stay empty.
     */
    override fun isValid(): Boolean {
        if (TextUtils.isEmpty(
                view!!.findViewById<EditText>(R.id.tv_unit).text.toString()
            )
        ) {
            PromptUtil.showToast(activity, "请输入商品单位")
            return false
        }

        if (TextUtils.isEmpty(
                view!!.findViewById<EditText>(R.id.saleCount).text.toString()
            )
        ) {
            PromptUtil.showToast(activity, "请输入商品数量")
            return false
        }

        // Price must parse as a Double: "12.5" and "-3" pass, while "" and "12元" fail. Count is
        // only tested for emptiness above, so "abc" passes there.
        if (view!!.findViewById<EditText>(R.id.salePrice).text.toString().toDoubleOrNull() == null) {
            PromptUtil.showToast(activity, "请输入商品售价")
            return false
        }
        return true
    }
}

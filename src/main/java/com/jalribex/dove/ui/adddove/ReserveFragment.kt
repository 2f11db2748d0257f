/*
 * Backs one pager page with four required text fields and two date rows. When onCreateView
 * inflates the layout, it registers the root with the AutoHeightViewPager at position 0. After
 * that, onViewCreated wires the date rows to selectTime from BaseAddFragment. The host calls
 * isValid and then getData. Both read the fields through view!!, so they only work while the view
 * exists, between onCreateView and onDestroyView. setData has an empty body, so nothing pre-fills
 * this page.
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
 * The pager arrives through the constructor and is stored in mViewPager for onCreateView. The
 * no-argument constructor is the one the system uses to make the fragment again, and then the
 * pager is the container.
 */
class ReserveFragment(viewPager: AutoHeightViewPager?) : BaseAddFragment() {

    constructor() : this(null)

    companion object {
        // The Bundle is empty, so it restores nothing. The pager lives only in the field, so after
        // the system re-creates the fragment it is found through the container instead.
        fun getInstance(viewPager: AutoHeightViewPager): ReserveFragment {
            var fragment: ReserveFragment = ReserveFragment(viewPager)
            var args: Bundle = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    private var mViewPager: AutoHeightViewPager? = null;

    private var mView: View? = null

    /**
     * Property initializers and init blocks run in source order, so this runs after mViewPager is
     * set to null. If it were placed above that declaration, the null initializer would overwrite
     * the pager.
     */
    init {
        mViewPager = viewPager
    }

    override fun setData(map: Map<String, String?>) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.layout_reserve, container, false)
        // Hands the inflated root to the pager for position 0 before it is returned.
        if (mViewPager == null) mViewPager = container as? AutoHeightViewPager
        mViewPager?.setObjectForPosition(mView!!, 0)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Each click looks the TextView up again at click time, so the listener holds no reference
        // to a view that may be gone. The two rows differ only in which TextView they pass to
        // selectTime.
        view!!.findViewById<LinearLayout>(R.id.fangyiTimeLayout).setOnClickListener {
            this@ReserveFragment.selectTime(
                this@ReserveFragment.view!!.findViewById<TextView>(R.id.fangyiTime)
            )
        }

        view!!.findViewById<LinearLayout>(R.id.publishTimeLayout).setOnClickListener {
            this@ReserveFragment.selectTime(
                this@ReserveFragment.view!!.findViewById<TextView>(R.id.publishTime)
            )
        }
    }

    override fun getData(): Map<String, String> {
        var dataMap: MutableMap<String, String> = mutableMapOf()

        dataMap.put(
            "price", view!!.findViewById<EditText>(R.id.shichangjia).text.toString()
        )
        dataMap.put(
            "price", view!!.findViewById<EditText>(R.id.yudingjia).text.toString()
        )
        dataMap.put(
            "price", view!!.findViewById<EditText>(R.id.xudingjing).text.toString()
        )
        dataMap.put(
            "price", view!!.findViewById<EditText>(R.id.reserveCount).text.toString()
        )

        return dataMap
    }

    /**
     * Fields are checked in screen order, and the first empty one stops the check, so only one
     * toast shows at a time. Only emptiness is tested: "abc" or a single space passes.
     */
    override fun isValid(): Boolean {
        if (TextUtils.isEmpty(
                view!!.findViewById<EditText>(R.id.shichangjia).text.toString()
            )
        ) {
            PromptUtil.showToast(activity, "请输入市场价")
            return false
        }

        if (TextUtils.isEmpty(
                view!!.findViewById<EditText>(R.id.yudingjia).text.toString()
            )
        ) {
            PromptUtil.showToast(activity, "请输入预定价")
            return false
        }

        if (TextUtils.isEmpty(
                view!!.findViewById<EditText>(R.id.xudingjing).text.toString()
            )
        ) {
            PromptUtil.showToast(activity, "请输入定金金额")
            return false
        }

        if (TextUtils.isEmpty(
                view!!.findViewById<EditText>(R.id.reserveCount).text.toString()
            )
        ) {
            PromptUtil.showToast(activity, "请输入预定数量")
            return false
        }
        return true
    }
}

/*
 * Shared base for the add-product form pages. Each subclass validates its inputs, exports them as
 * a string map keyed by the companion constants, and fills itself back from such a map. The
 * companion also holds the 1 to 15 day list used by the auction-length picker, and selectTime
 * gives subclasses a date picker that writes yyyy-MM-dd into a TextView.
 */
package com.jalribex.dove.ui.adddove

import android.support.v4.app.Fragment
import android.widget.TextView
import com.fenmedex.utils.util.DateUtil
import com.fenmedex.utils.util.TimeUtil
import com.fenmedex.widget.utils.TimeUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.jalribex.dove.utils.CommonUtils

abstract class BaseAddFragment : Fragment() {
    companion object {
        val PRODUCT_UNIT = "unit"
        val PRODUCT_COUNT = "count"
        val PRODUCT_PRICE = "price"
        val PRODUCT_VACCINEDATE = "vaccineDate"
        val PRODUCT_VACCINESITE = "vaccineSite"
        val PRODUCT_AUCTIONTIMES = "auctionTime"


        /**
         * Index i holds the label for i + 1 days, so a picker position maps to a day count by
         * adding one.
         */
        val days = arrayListOf("1天", "2天", "3天", "4天", "5天", "6天", "7天", "8天", "9天", "10天", "11天", "12天", "13天", "14天", "15天")
    }

    /**
     * The fragment's view; only valid between onCreateView and onDestroyView.
     */
    fun requireView(): android.view.View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    abstract fun isValid(): Boolean
    /**
     * Implementations read and write views through requireView, so getData and setData throw
     * IllegalStateException before onCreateView or after the view is destroyed.
     */
    abstract fun getData(): Map<String, String>
    abstract fun setData(map: Map<String, String?>)

    fun selectTime(view: TextView) {
        CommonUtils.hide(activity)
        // The picker allows dates from a fixed start up to the current time and opens on today; a
        // chosen date replaces the TextView's text.
        val pvTime1: TimePickerView = TimePickerBuilder(activity, OnTimeSelectListener { date, _ ->
            val timeStr = DateUtil.DateToString(date, "yyyy-MM-dd")
            view.text = timeStr
        })
                .setRangDate(TimeUtils.getCalendarByDateTimeStr("20000101000000"), TimeUtil.getCurrentTime())
                .setDate(TimeUtil.getCurrentTime())
                .build()
        pvTime1.show(view)
    }

}

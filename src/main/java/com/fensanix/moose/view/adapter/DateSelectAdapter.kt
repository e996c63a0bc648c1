/*
 * Backs a ViewPager of day pages: each page shows one formatted date counted from today, or from
 * yesterday when includeYesterday is set. getDate turns a page position back into a DateTime using
 * the same starting offset.
 */
package com.fensanix.moose.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.fensanix.framework.util.asDateDisplay
import com.fensanix.framework.util.inflate

import com.fensanix.moose.R

import org.joda.time.DateTime
import org.joda.time.LocalDate

class DateSelectAdapter(context: Context, private val includeYesterday: Boolean) : PagerAdapter(){

    /**
     * Built on first use. The range -1..363 yields 365 entries and 0..363 yields 364.
     */
    private val dates by lazy {
        (if (includeYesterday) -1..363 else 0..363).fold(arrayListOf<String>()) { acc, it ->
            LocalDate().plusDays(it).asDateDisplay(false).run { acc.add(this); acc }
        }
    }

    override fun getCount() = dates.size

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    fun getDate(position: Int): DateTime {
        // With includeYesterday, position 0 maps to plusDays(-1), which matches the first string
        // in dates.
        val startIndex = 0 + if (includeYesterday) -1 else 0
        return DateTime().plusDays(startIndex + position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layout = container.inflate(R.layout.dialog_date_time_picker_include_date)

        layout.findViewById<TextView>(R.id.date).text = dates[position]

        container.addView(layout)

        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

}

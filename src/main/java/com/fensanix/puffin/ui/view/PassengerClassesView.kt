/*
 * Lists passenger classes vertically, with one inflated row per class showing its name and
 * formatted quantity, separated by a spacer drawable. setPassengerClasses rebuilds every row on
 * each call. bigTitle picks either title-sized text for both labels or the smaller body and
 * subtitle sizes.
 */
package com.fensanix.puffin.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.fensanix.features.tickets.api.PassengerClass
import com.fensanix.framework.util.addChildren
import com.fensanix.framework.util.dimen
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.LayoutPassengerClassBinding

class PassengerClassesView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    /**
     * Read on every setPassengerClasses call to choose text sizes for the rows.
     */
    private var bigTitle: Boolean = false

    fun setPassengerClasses(classes: List<PassengerClass>, showSingle: Boolean = false) {
        // The view is hidden for an empty list. It is also hidden for a total of one passenger
        // unless showSingle is set: one class of quantity 1 is hidden, while two classes of
        // quantity 1 each (total 2) are shown.
        setVisible(classes.isNotEmpty() && ((classes.sumBy { it.quantity } > 1) || showSingle))
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = R.drawable.spacer_4dp.resolveDrawable(context)
        // Clearing first stops repeated calls from stacking duplicate rows.
        removeAllViews()
        addChildren(classes.map { classItem ->
            LayoutPassengerClassBinding.inflate(LayoutInflater.from(context), this, false).also {
                it.passengerClassName.text = classItem.name
                it.passengerClassQuantity.text = R.string.passenger_class_quantity_format.str(classItem.quantity)
                // In title mode the name and quantity share one size; otherwise the quantity uses
                // the subtitle size.
                if (bigTitle) {
                    it.passengerClassName.setTextSize(COMPLEX_UNIT_PX, R.dimen.passenger_title1_size.dimen(context))
                    it.passengerClassQuantity.setTextSize(COMPLEX_UNIT_PX, R.dimen.passenger_title1_size.dimen(context))
                } else {
                    it.passengerClassName.setTextSize(COMPLEX_UNIT_PX, R.dimen.passenger_body_size.dimen(context))
                    it.passengerClassQuantity.setTextSize(COMPLEX_UNIT_PX, R.dimen.passenger_subtitle_size.dimen(context))
                }
            }
        })
    }
}

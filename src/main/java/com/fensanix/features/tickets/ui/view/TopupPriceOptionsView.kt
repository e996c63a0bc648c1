/*
 * Shows a vertical list of purchase choices for a topup, with one one-off row followed by one row
 * per subscription plan, and tracks which row is chosen. Assigning topup rebuilds the rows and
 * checks the one-off row. Tapping a row recolours all rows, stores the row's child position as
 * selectedIndex and reports the matching PricingOption through onItemSelected. selectedItem maps
 * that position back: position 0 is Single and position n is the plan at n minus 1.
 */
package com.fensanix.features.tickets.ui.view

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.children

import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.TopupSubscriptionPlanLink
import com.fensanix.framework.util.asCurrencyUnit
import com.fensanix.framework.util.childViews
import com.fensanix.framework.util.layoutInflater
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.plu
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.StubTopupPriceOptionBinding

class TopupPriceOptionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): LinearLayout(context, attrs) {
    sealed class PricingOption {
        object Single: PricingOption()
        data class Subscription(val plan: TopupSubscriptionPlanLink): PricingOption()
    }

    /**
     * Every assignment clears and rebuilds the rows; a non-null topup also resets the selection to
     * the one-off row.
     */
    var topup: Topup? = null
        set(value) {
            field = value
            bindView()
        }

    var onItemSelected: (PricingOption) -> Unit = {}

    /**
     * Child position of the checked row, or -1 before any non-null topup has been bound.
     */
    private var selectedIndex: Int = -1

    val selectedItem: PricingOption?
        get() {
            if (selectedIndex == -1) return null
            // For example, with two plans the children sit at positions 0, 1 and 2, so position 2
            // yields Subscription of subscriptionPlans[1]; while topup is null, any position above
            // 0 gives null.
            return when(selectedIndex) {
                0 -> PricingOption.Single
                else -> topup?.let { PricingOption.Subscription(it.links.subscriptionPlans[selectedIndex - 1]) }
            }
        }

    init {
        orientation = VERTICAL

        dividerDrawable = resolveDrawable(R.drawable.spacer_4dp, context)
        // The spacer is drawn only between rows, never before the first row or after the last.
        showDividers = SHOW_DIVIDER_MIDDLE
    }

    private fun bindView() {
        removeAllViews()

        // With no topup the view stays empty after the removal above, and selectedIndex keeps its
        // previous value.
        val topup = topup ?: return

        // 1 time
        val selectableItemOneTime = StubTopupPriceOptionBinding.inflate(layoutInflater, this, false)
        selectableItemOneTime.icon.setImageResource(R.drawable.ic_ticket_one_off_purchase)
        selectableItemOneTime.radioText.setText(str(R.string.topup_one_off_purchase))
        selectableItemOneTime.cost.setText(topup.price.asCurrencyUnit())
        selectableItemOneTime.frequency.setVisible(false)
        selectableItemOneTime.subText.setVisible(false)
        selectableItemOneTime.root.setBackgroundResource(R.drawable.selectable_bubble_base1)
        selectableItemOneTime.root.setOnClickListener { onItemSelected(it) }

        // The one-off row starts checked and every plan row unchecked, which matches selectedIndex
        // 0; no selection callback is fired here.
        selectedIndex = 0
        renderChecked(selectableItemOneTime.root, true)

        addView(selectableItemOneTime.root)

        // Subscriptions
        topup.links.subscriptionPlans.forEach { plan ->
            val selectableItem = StubTopupPriceOptionBinding.inflate(layoutInflater, this, false)
            selectableItem.icon.setImageResource(R.drawable.ic_ticket_subscription)
            selectableItem.radioText.setText(str(R.string.topup_subscription))

            // cost
            selectableItem.cost.setText(plan.price.asCurrencyUnit())

            // The unit word comes from the plan's own plural resource, chosen by plan.value. That
            // word is then passed with plan.value into the subscription_frequency plural, and the
            // result is prefixed with a slash.
            val frequency = plu(plan.frequencyStringRes, plan.value, plan.unit)
            selectableItem.frequency.setText("/${plu(R.plurals.subscription_frequency, plan.value, plan.value, frequency)}")
            selectableItem.frequency.setVisible(true)
            selectableItem.subText.setVisible(true)

            selectableItem.root.setBackgroundResource(R.drawable.selectable_bubble_base1)
            selectableItem.root.setOnClickListener { onItemSelected(it) }

            renderChecked(selectableItem.root, false)

            addView(selectableItem.root)
        }
    }

    /**
     * Unchecks every child first, so exactly one row ends up checked, then takes the tapped view's
     * position among the children. The option is reported before the tapped row is recoloured.
     */
    private fun onItemSelected(selectedView: View) {
        childViews.forEach {
            renderChecked(it, false)
        }

        selectedIndex = children.indexOf(selectedView)

        selectedItem?.let { onItemSelected(it) }

        renderChecked(selectedView, true)
    }

    private fun renderChecked(view: View, isChecked: Boolean) {
        val layout = StubTopupPriceOptionBinding.bind(view)
        // mutate gives this row its own drawable state, so the tints below do not spread to other
        // views built from the same resource. The result replaces the background set in bindView.
        val layerDrawable = resolveDrawable(R.drawable.selectable_bubble_base1, context)?.mutate() as? LayerDrawable

        if (isChecked) {
            layerDrawable?.findDrawableByLayerId(R.id.border)?.setTint(resolveColor(R.attr.accent_primary, context))
            layerDrawable?.findDrawableByLayerId(R.id.background)?.setTint(resolveColor(R.attr.accent_primary, context))

            // The icon drawable is mutated before tinting for the same reason, so other views
            // sharing that image keep their own tint.
            layout.icon.drawable.mutate().setTint(resolveColor(R.attr.text_accent_primary, context))
            layout.radioText.setTextColor(resolveColor(R.attr.text_accent_primary, context))
            layout.subText.setTextColor(resolveColor(R.attr.text_accent_primary, context))
            layout.frequency.setTextColor(resolveColor(R.attr.text_accent_primary, context))
            layout.cost.setTextColor(resolveColor(R.attr.text_accent_primary, context))
        } else {
            layerDrawable?.findDrawableByLayerId(R.id.border)?.setTint(resolveColor(R.attr.divider_color, context))
            layerDrawable?.findDrawableByLayerId(R.id.background)?.setTint(resolveColor(R.attr.base1_primary, context))

            layout.icon.drawable.mutate().setTint(resolveColor(R.attr.text_base1_primary, context))
            layout.radioText.setTextColor(resolveColor(R.attr.alt_accent_primary, context))
            layout.subText.setTextColor(resolveColor(R.attr.text_base1_primary, context))
            layout.frequency.setTextColor(resolveColor(R.attr.text_base1_primary, context))
            layout.cost.setTextColor(resolveColor(R.attr.text_base1_primary, context))
        }

        layout.root.background = layerDrawable
    }
}

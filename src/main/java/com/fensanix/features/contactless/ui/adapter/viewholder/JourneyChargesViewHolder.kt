/*
 * Fills one list row from a Charge: its date and total go at the top, and chargesContainer then
 * gets one inflated card per journey followed by one per retail purchase. Each card has an origin
 * bubble, a destination bubble styled by the journey's state, and a stack of detail rows. The
 * detail rows are built as (label resource, initializer) pairs and inflated in the order they were
 * added. colouriseRows then alternates the row colours, and the index it receives lets the
 * deductions row keep its highlight.
 */
package com.fensanix.features.contactless.ui.adapter.viewholder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.view.plusAssign
import androidx.core.view.setPadding
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.contactless.api.Charge
import com.fensanix.framework.util.asAbsoluteDisplay
import com.fensanix.framework.util.asCurrencyUnit
import com.fensanix.framework.util.asDateDisplay
import com.fensanix.framework.util.dimen
import com.fensanix.framework.util.layoutInflater
import com.fensanix.framework.util.plusAssign
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.setImageResource
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListJourneyChargeBinding
import com.fensanix.puffin.databinding.ListJourneyChargeItemBinding
import com.fensanix.puffin.databinding.ListJourneyChargeItemBubbleBinding
import com.fensanix.puffin.databinding.ListJourneyChargesBinding

class JourneyChargesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ListJourneyChargesBinding.bind(itemView)

    /**
     * actionContest is attached to the actionContest view of every journey card, but contestGroup
     * is made visible only in the maximum-fare branch below.
     */
    fun bind(charge: Charge, actionContest: () -> Unit) {
        with(binding) {
            date.text = charge.created.asDateDisplay()
            this.charge.text = charge.totalCharge.asCurrencyUnit(charge.currency)

            // This holder is recycled, so cards from the previously bound charge must be removed
            // before new ones are appended, or they would pile up.
            chargesContainer.removeAllViews()
            // Each journey is inflated with attachToParent false and added here, so cards appear
            // in the order of embeds.journeys.
            chargesContainer.plusAssign(charge.embeds.journeys.map { journey ->
                ListJourneyChargeBinding.inflate(chargesContainer.layoutInflater, chargesContainer, false).apply {
                    originName.text = journey.startLocation
                    originDatetime.text = journey.startDateTime.asAbsoluteDisplay()
                    originContainer.setBackgroundResource(R.drawable.bubble_base1)
                    // The origin bubble always gets space_normal padding, while the destination
                    // bubble's padding is zeroed in the complete and awaiting-tap-off cases and
                    // left as inflated in the caution case.
                    originContainer.setPadding(R.dimen.space_normal.dimen(itemView.context).toInt())
                    this.actionContest.setOnClickListener {
                        actionContest()
                    }

                    when {
                        // A complete journey shows its destination only if endLocation or
                        // endDateTime is present; with both null, destination keeps its inflated
                        // visibility, and that choice decides the origin icon below.
                        journey.complete -> {
                            destIcon.setImageResource(R.drawable.ic_contactless_end)
                            destContainer.setBackgroundResource(R.drawable.bubble_base1)
                            destContainer.setPadding(0)
                            if (journey.endLocation != null) {
                                destName.text = journey.endLocation
                                destination.isVisible = true
                            }
                            if (journey.endDateTime != null) {
                                destDatetime.text = journey.endDateTime!!.asAbsoluteDisplay()
                                destination.isVisible = true
                            }
                            contestGroup.isVisible = false
                        }
                        else -> {
                            // In this branch complete is already false, so this reduces to charge
                            // == null: a null charge means the journey awaits a tap off, while a
                            // non-null charge shows the maximum-fare caution with the contest
                            // controls.
                            val incomplete = !journey.complete && journey.charge == null
                            // Nothing has been charged for any journey yet, so the total is still pending
                            if (charge.embeds.journeys.all { it.charge == null }
                                    && charge.totalCharge == 0) {
                                // The qualified binding reaches the holder's header rather than
                                // the card. For example, two journeys with null charges and a
                                // totalCharge of 0 replace the currency total set above with the
                                // pending text, and this runs once per unfinished journey with the
                                // same result.
                                this@JourneyChargesViewHolder.binding.charge.text =
                                    str(R.string.contactless_pending)
                            }
                            if (incomplete) {
                                destName.text = str(R.string.contactless_incomplete_journey)
                                destDatetime.text = str(R.string.contactless_awaiting_tap_off)
                                destIcon.setImageResource(R.drawable.ic_contactless_start_open)
                                destContainer.setBackgroundResource(R.drawable.bubble_base1)
                                destContainer.setPadding(0)
                                contestGroup.isVisible = false
                            } else {
                                destContainer.setBackgroundResource(R.drawable.bubble_caution_slim)
                                destIcon.setImageResource(R.drawable.ic_contactless_alert)
                                destName.text = str(R.string.contactless_incomplete_journey)
                                destDatetime.text = str(R.string.contactless_maximum_fare_applied)
                                contestGroup.isVisible = true
                            }
                            // Both unfinished cases reveal the destination, so the origin icon
                            // chosen next is always the closed start icon for them.
                            destination.isVisible = true
                        }
                    }

                    // This must run after the when block, because it reads the destination
                    // visibility that the branches have just set.
                    originIcon.setImageResource(
                        if (destination.isVisible)
                            R.drawable.ic_contactless_start
                        else
                            R.drawable.ic_contactless_start_open,
                        resolveColor(R.attr.text_base1_primary, itemView.context)
                    )

                    detailsContainer.removeAllViews()
                    // The order of the additions below fixes both the row order and the row
                    // indices that colouriseRows relies on.
                    val entries = mutableListOf<Pair<Int, (ListJourneyChargeItemBubbleBinding) -> Unit>>()
                    // With -1 no child index matches, so no row is highlighted when there is no
                    // deduction.
                    var deductionsIndex = -1
                    if (!journey.route.isNullOrBlank())
                        entries += R.string.contactless_detail_route to {
                            it.dataValue.text = journey.route
                        }
                    if (!journey.description.isNullOrBlank())
                        entries += R.string.contactless_detail_product_applied to {
                            it.dataValue.text = journey.description
                        }
                    if (journey.fare != null) {
                        entries += R.string.contactless_detail_fare to {
                            it.dataValue.text =
                                journey.fare?.asCurrencyUnit(charge.currency)
                        }
                    }
                    // Any non-zero adjustedPrice, negative ones included, gets a row, and its
                    // formatted value is prefixed with a minus sign.
                    if (journey.adjustedPrice != 0) {
                        entries += R.string.contactless_detail_deductions to {
                            it.dataValue.text =
                                "-${journey.adjustedPrice.asCurrencyUnit(charge.currency)}"
                            // colouriseRows overwrites this colour on every row and reapplies it
                            // only at deductionsIndex, which is why that index is recorded.
                            it.dataValue.setTextColor(
                                resolveColor(R.attr.success_primary, it.dataValue.context)
                            )
                        }
                        // Worked example: with route, description and fare all present, the rows
                        // are 0, 1 and 2, so the deductions row lands at index 3.
                        deductionsIndex = entries.size - 1
                    }
                    if (journey.charge != null) {
                        entries += R.string.contactless_detail_charged to {
                            it.dataValue.text =
                                journey.charge?.asCurrencyUnit(charge.currency)
                        }
                    }
                    for ((labelResId, initializer) in entries) {
                        detailsContainer.plusAssign(
                            ListJourneyChargeItemBubbleBinding.inflate(
                                detailsContainer.layoutInflater,
                                detailsContainer,
                                false
                            )
                                .apply {
                                    label.text = str(labelResId)
                                    // statusValue is hidden on every row before the initializer
                                    // runs, so an initializer can still change anything it needs.
                                    statusValue.isVisible = false
                                    initializer(this)
                                }.root
                        )
                    }
                    detailsContainer.colouriseRows(deductionsIndex)
                }.root
            })

            // Retail purchases follow all the journeys and never get a destination, so their
            // origin icon is always the open start icon.
            chargesContainer.plusAssign(charge.embeds.retail.map { retail ->
                ListJourneyChargeBinding.inflate(chargesContainer.layoutInflater, chargesContainer, false).apply {
                    originName.text = retail.purchaseLocation
                    originDatetime.text = retail.purchaseDateTime.asAbsoluteDisplay()
                    originContainer.setBackgroundResource(R.drawable.bubble_base1)
                    originContainer.setPadding(R.dimen.space_normal.dimen(itemView.context).toInt())
                    originIcon.setImageResource(
                        R.drawable.ic_contactless_start_open,
                        resolveColor(R.attr.text_base1_primary, itemView.context)
                    )

                    detailsContainer.removeAllViews()
                    val entries = mutableListOf<Pair<Int, (ListJourneyChargeItemBubbleBinding) -> Unit>>()
                    if (!retail.route.isNullOrBlank())
                        entries += R.string.contactless_detail_route to {
                            it.dataValue.text = retail.route
                        }
                    // Unlike the journey fields, description is checked without a null test, while
                    // route may be null.
                    if (retail.description.isNotBlank())
                        entries += R.string.contactless_detail_product_applied to {
                            it.dataValue.text = retail.description
                        }
                    // The charged row is always added; if it is the only row it gets index 0 and
                    // the shaded even-row style.
                    entries += R.string.contactless_detail_charged to {
                        it.dataValue.text = retail.charge.asCurrencyUnit(charge.currency)
                    }
                    for ((labelResId, initializer) in entries) {
                        detailsContainer.plusAssign(
                            ListJourneyChargeItemBubbleBinding.inflate(
                                detailsContainer.layoutInflater,
                                detailsContainer,
                                false
                            )
                                .apply {
                                    label.text = str(labelResId)
                                    statusValue.isVisible = false
                                    initializer(this)
                                }.root
                        )
                    }
                    // No argument is passed, so the default of -1 leaves every retail row in plain
                    // alternating colours.
                    detailsContainer.colouriseRows()
                }.root
            })
        }
    }

    // Alternates row colours; the row at deductionsIndex keeps its value highlighted
    private fun ViewGroup.colouriseRows(deductionsIndex: Int = -1) {
        var bubbleColor: Int
        var labelColor: Int
        var selectedColor: Int
        // Even indices get the base2 background and text colour, and odd ones are transparent with
        // base1 text; with five rows, rows 0, 2 and 4 are shaded. selectedColor equals labelColor
        // in both branches.
        children.forEachIndexed { index, child ->
            if (index % 2 == 0) {
                bubbleColor = resolveColor(R.attr.base2_primary, child.context)
                labelColor = resolveColor(R.attr.text_base2_primary, child.context)
                selectedColor = resolveColor(R.attr.text_base2_primary, child.context)
            } else {
                bubbleColor = Color.TRANSPARENT
                labelColor = resolveColor(R.attr.text_base1_primary, child.context)
                selectedColor = resolveColor(R.attr.text_base1_primary, child.context)
            }
            with(ListJourneyChargeItemBinding.bind(child)) {
                root.setBackgroundColor(bubbleColor)
                label.setTextColor(labelColor)
                dataValue.setTextColor(selectedColor)
                // This is applied after the row's base colour, so the success colour wins for the
                // deductions row only.
                if (deductionsIndex == index) {
                    dataValue.setTextColor(resolveColor(R.attr.success_primary, dataValue.context))
                }
            }
        }
    }
}

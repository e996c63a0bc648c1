/*
 * Binds the header row of the charges list: the card scheme icon, the last digits, and a swap
 * button that runs the given callback. The expiry view is always hidden.
 */
package com.fensanix.features.contactless.ui.adapter.viewholder

import android.view.View
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.contactless.api.FundingSource
import com.fensanix.puffin.databinding.ListJourneyChargesHeaderBinding

class ChargesHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ListJourneyChargesHeaderBinding.bind(itemView)

    fun bind(
        source: FundingSource,
        menuClick: () -> Unit
    ) {
        with(binding) {
            cardIcon.setImageResource(
                source.scheme?.drawable ?: 0
            )
            cardNumber.text = source.lastDigits.toString()

            // isInvisible keeps the view's space in the layout instead of collapsing it.
            cardExpiry.isInvisible = true

            swap.setOnClickListener { menuClick() }
        }
    }
}

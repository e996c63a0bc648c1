/*
 * Binds one saved funding source row. The row shows the scheme icon, with a blank card image as
 * fallback, and the formatted card text. It then shows either a default badge or a set-default
 * button, and a delete button in every case.
 */
package com.fensanix.features.contactless.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.contactless.api.FundingSource
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListFundingSourceBinding
import com.fensanix.puffin.util.CardFormatHelper

class SourceViewHolder(
    val itemView: View
) : RecyclerView.ViewHolder(itemView) {
    private val binding = ListFundingSourceBinding.bind(itemView)

    fun bind(
        item: FundingSource,
        setDefaultSource: (FundingSource) -> Unit,
        deleteSource: (FundingSource) -> Unit,
    ) {
        with(binding) {
            cardIcon.setImageResource(
                item.scheme?.drawable ?: R.drawable.img_card_type_blank
            )
            // Only the last digits and the expired flag come from the item here, and a null
            // expired counts as false.
            cardDetails.text = CardFormatHelper.formatCardDisplay(
                itemView.context,
                null,
                null,
                item.lastDigits,
                item.expired ?: false,
            )
            // Both views' visibility is set in each branch because a recycled holder may still
            // carry the other state from its previous item.
            if (item.isDefault) {
                statusBubble.visibility = View.VISIBLE
                defaultButton.visibility = View.GONE
                statusBubble.setBackgroundResource(R.drawable.bubble_success)
                statusBubble.text = str(R.string.payment_method_is_default)
            } else {
                defaultButton.visibility = View.VISIBLE
                statusBubble.visibility = View.GONE
                // The other branch hides this button without clearing its listener, so a recycled
                // row that becomes default keeps a hidden listener for its old item.
                defaultButton.setOnClickListener {
                    setDefaultSource(item)
                }
            }
            // Delete is offered for every source, whether it is the default or not.
            deleteButton.setOnClickListener {
                deleteSource(item)
            }
        }
    }
}

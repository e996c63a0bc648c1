/*
 * Binds one PaymentMethodCard to a row in the manage-cards list. populate fills in the text and
 * brand icon, then shows either a status bubble (expired or default) or a button for making the
 * card the default. Clicks go to the adapter's defaultCallback and deleteCallback, so the adapter
 * carries out the actual actions. Rows are recycled, so every call sets visibility and listeners
 * again for the card being shown.
 */
package com.fensanix.features.cards.ui.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.cards.api.PaymentMethodCard
import com.fensanix.features.cards.ui.adapter.CardListAdapter
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListManageCardBinding
import com.fensanix.puffin.util.PuffinTracker

class CardViewHolder(
    val adapter: CardListAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    private val binding = ListManageCardBinding.bind(itemView)

    private val cardDetails: TextView = binding.cardDetails
    private val cardIcon: ImageView = binding.cardIcon
    private val defaultButton: TextView = binding.defaultButton
    private val statusBubble: TextView = binding.statusBubble
    private val deleteButton: TextView = binding.deleteButton

    fun populate(
        paymentMethodCard: PaymentMethodCard,
        isDefault: Boolean
    ) {
        // INVISIBLE rather than GONE hides delete for the "google-pay" entry but keeps its space,
        // so the row layout stays the same.
        deleteButton.visibility = if (paymentMethodCard.id == "google-pay") View.INVISIBLE else View.VISIBLE
        cardDetails.setText(paymentMethodCard.getDisplayString(itemView.context), TextView.BufferType.SPANNABLE)
        cardIcon.setImageResource(paymentMethodCard.brand.drawable)
        // Expiry wins over default: with isDefault true and isExpired() true, the red "expired"
        // bubble is shown.
        if (isDefault || paymentMethodCard.isExpired()) {
            statusBubble.setVisible(true)
            defaultButton.setVisible(false)
            when {
                paymentMethodCard.isExpired() -> {
                    statusBubble.setBackgroundResource(R.drawable.bubble_error)
                    statusBubble.text = str(R.string.payment_method_expired)
                }
                else -> {
                    statusBubble.setBackgroundResource(R.drawable.bubble_success)
                    statusBubble.text = str(R.string.payment_method_is_default)
                }
            }
        } else {
            statusBubble.setVisible(false)
            defaultButton.setVisible(true)
            // The listener is only replaced here; in the other branch the button is hidden, so a
            // stale listener from a recycled row cannot fire.
            with(defaultButton) {
                setOnClickListener {
                    // The tracking event is recorded before the adapter acts on the card.
                    PuffinTracker.paymentMethodSetAsDefault(itemView.context)
                    adapter.defaultCallback.invoke(paymentMethodCard)
                }
            }
        }
        // Set on every bind so a recycled row deletes the card it shows now.
        deleteButton.setOnClickListener { adapter.deleteCallback.invoke(paymentMethodCard) }
    }
}

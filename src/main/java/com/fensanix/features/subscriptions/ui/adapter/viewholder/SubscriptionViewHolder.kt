/*
 * Fills one subscription row with the plan title, the formatted price and the end date as the next
 * payment. It sets each view's visibility and the status bubble from the subscription status, and
 * wires the cancel button to hand the subscription back to the caller.
 */
package com.fensanix.features.subscriptions.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.subscriptions.api.Subscription
import com.fensanix.features.subscriptions.api.SubscriptionStatus
import com.fensanix.framework.util.asCurrencyUnit
import com.fensanix.framework.util.asDateDisplay
import com.fensanix.framework.util.onClick
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.view.StatusTextView
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListSubscriptionBinding

class SubscriptionViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val binding = ListSubscriptionBinding.bind(itemView)

    fun bind(subscription: Subscription, cancelAction: (subscription: Subscription) -> Unit) {
        binding.title.setText(subscription.embeds.plan.title)
        binding.price.setText(subscription.embeds.plan.price.asCurrencyUnit())
        binding.nextPayment.setText(subscription.end.asDateDisplay(true))

        // Each visibility is set on every bind, so a recycled row never keeps the previous
        // subscription's state. Cancelled hides the payment details and the cancel button, and the
        // caution text appears only when a payment is past due.
        binding.nextPayment.setVisible(subscription.status != SubscriptionStatus.Cancelled)
        binding.actionCancel.setVisible(subscription.status != SubscriptionStatus.Cancelled)
        binding.divider.setVisible(subscription.status != SubscriptionStatus.Cancelled)
        binding.nextLabel.setVisible(subscription.status != SubscriptionStatus.Cancelled)
        binding.nextPayment.setVisible(subscription.status != SubscriptionStatus.Cancelled)
        binding.cautionText.setVisible(subscription.status == SubscriptionStatus.PaymentPastDue)

        // The when is used as a value and has no else branch, so every SubscriptionStatus must
        // have a case here.
        binding.statusBubble.setStatus(
            when (subscription.status) {
                SubscriptionStatus.Active -> StatusTextView.Status.Success(R.string.subscriptions_status_active.str())
                SubscriptionStatus.PaymentPastDue -> StatusTextView.Status.Warning(R.string.subscriptions_status_payment_overdue.str())
                SubscriptionStatus.Cancelled -> StatusTextView.Status.Error(R.string.subscriptions_status_cancelled.str())
            }
        )

        // The listener is replaced on each bind, so a recycled row reports the subscription it
        // currently shows.
        binding.actionCancel.onClick { cancelAction.invoke(subscription) }
    }
}

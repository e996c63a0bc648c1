/*
 * Binds a list of subscriptions into RecyclerView rows, inflating each row from list_subscription
 * and handing every bound row the current cancel callback. Callers assign items and cancelAction,
 * and each assignment of items redraws all rows.
 */
package com.fensanix.features.subscriptions.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.subscriptions.api.Subscription
import com.fensanix.features.subscriptions.ui.adapter.viewholder.SubscriptionViewHolder
import com.fensanix.framework.util.inflate
import com.fensanix.puffin.R

class SubscriptionsAdapter : RecyclerView.Adapter<SubscriptionViewHolder>() {

    // The backing list is kept and refilled in place rather than replaced.
    var items: List<Subscription> = mutableListOf()
        set(value) {
            (field as ArrayList).apply {
                clear()
                addAll(value)
            }
            notifyDataSetChanged()
        }

    var cancelAction: (Subscription) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionViewHolder {
        return SubscriptionViewHolder(R.layout.list_subscription.inflate(parent, false))
    }

    override fun onBindViewHolder(holder: SubscriptionViewHolder, position: Int) {
        holder.bind(items[position], cancelAction)
    }

    override fun getItemCount() = items.size
}

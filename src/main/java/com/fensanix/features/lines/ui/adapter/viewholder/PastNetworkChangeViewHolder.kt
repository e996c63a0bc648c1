package com.fensanix.features.lines.ui.adapter.viewholder

import android.view.View
import com.fensanix.api.model.Link

/**
 * The card shown while a later network is previewed, with a button back to the current one.
 */
class PastNetworkChangeViewHolder(itemView: View, callback: (Link) -> Unit) : NetworkChangeViewHolder(itemView, callback) {

    override fun bind(link: Link) {
        super.bind(link)
        revertButton.visibility = View.VISIBLE
        revertButton.setOnClickListener { callback(link) }
    }
}

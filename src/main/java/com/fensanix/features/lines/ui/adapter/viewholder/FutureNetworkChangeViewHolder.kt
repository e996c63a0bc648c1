package com.fensanix.features.lines.ui.adapter.viewholder

import android.view.View
import com.fensanix.api.model.Link
import com.fensanix.features.lines.api.LinesDateLink
import com.fensanix.framework.util.asDateDisplay
import com.fensanix.framework.util.setVisible

/**
 * The card for the network that starts at a later date: its date as the highlight and a button
 * that loads its lines.
 */
class FutureNetworkChangeViewHolder(itemView: View, callback: (Link) -> Unit) : NetworkChangeViewHolder(itemView, callback) {

    override fun bind(link: Link) {
        super.bind(link)
        information.setVisible(true)
        (link as? LinesDateLink)?.date?.let {
            highlight.text = it.asDateDisplay()
            highlight.setVisible(true)
        }
        changeButton.setVisible(true)
        changeButton.setOnClickListener { callback(link) }
    }
}

/*
 * Shows a network-change card with a link's title and description, and reports its first display
 * to the tracker once per holder. In this base state the highlight, the information icon and both
 * buttons are hidden. Because bind is open and the views are protected, subclasses can build on
 * that state.
 */
package com.fensanix.features.lines.ui.adapter.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.model.Link
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.databinding.ListLinesNetworkChangeBinding
import com.fensanix.moose.util.MooseTracker
import com.google.android.material.button.MaterialButton

open class NetworkChangeViewHolder(itemView: View, val callback: (Link) -> Unit) : RecyclerView.ViewHolder(itemView) {

    /**
     * Kept per holder instance, so a recycled holder bound to another link does not report again.
     */
    private var tracked: Boolean = false

    private val binding = ListLinesNetworkChangeBinding.bind(itemView)

    protected val information: ImageView = binding.information
    protected val highlight: TextView = binding.highlight
    protected val changeTitle: TextView = binding.networkChangeTitle
    protected val changeDescription: TextView = binding.networkChangeDescription
    protected val changeButton: MaterialButton = binding.networkChangeButton
    protected val revertButton: MaterialButton = binding.networkRevertButton

    open fun bind(link: Link) {

        if (!tracked) {
            tracked = true
            MooseTracker.showedNetworkChange(itemView.context)
        }

        changeTitle.text = link.title
        changeDescription.text = link.description

        // Every bind resets these four views to hidden, so an override that calls this first must
        // show the views it needs afterwards.
        highlight.setVisible(false)
        information.setVisible(false)
        changeButton.setVisible(false)
        revertButton.setVisible(false)
    }
}

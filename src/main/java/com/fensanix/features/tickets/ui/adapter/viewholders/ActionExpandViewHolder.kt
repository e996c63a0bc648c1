/*
 * Styles the row that toggles a list between showing all items and hiding them again, using the
 * expanded flag on every bind. The click handler is replaced on each bind and built with the
 * current state, so it always sees the state the row was last drawn with.
 */
package com.fensanix.features.tickets.ui.adapter.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.resolveRes
import com.fensanix.framework.util.setImageResource
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListTopupActionExpandBinding

class ActionExpandViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = ListTopupActionExpandBinding.bind(itemView)

    fun bind(expanded: Boolean, expandAction: (Boolean) -> Unit) {
        itemView.setBackgroundResource((if(expanded) R.attr.base2 else R.attr.base1).resolveRes(itemView.context))
        binding.topupCategoryArrow.setImageResource(
            if(expanded) R.drawable.ic_collapsed else R.drawable.ic_expanded,
            R.attr.text_base1_primary.resolveColor(itemView.context)
        )
        binding.actionExpand.setText(if(expanded) R.string.topups_hide_all else R.string.topups_show_all)
        itemView.setOnClickListener(ActionExpandClickListener(expandAction, expanded))
    }
}

/*
 * Binds one Coverage into a list row: the name and description go into two text views, and a
 * colour swatch is filled from the item's background colour.
 */
package com.fensanix.features.coverage.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.framework.util.asColourInt
import com.fensanix.framework.util.resolveColor
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListCoverageBinding

class CoverageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val binding = ListCoverageBinding.bind(itemView)
    private val label = binding.coveragesLabel
    private val description = binding.coveragesDescription
    private val color = binding.coveragesColor

    fun bind(item: Coverage) {
        this.label.text = item.name
        this.description.text = item.description
        // When the item has no background colour, the swatch falls back to the theme's
        // accent_primary attribute, resolved against the row's context.
        this.color.setBackgroundColor(
                item.colors.background?.asColourInt()
                        ?: R.attr.accent_primary.resolveColor(itemView.context)
        )
        itemView.setOnClickListener {
        }
    }
}

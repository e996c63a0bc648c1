package com.fensanix.features.coverage.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.features.coverage.ui.adapter.viewholder.CoverageViewHolder
import com.fensanix.framework.util.inflate
import com.fensanix.puffin.R

/**
 * The coverage areas, one row each with its colour, name and description.
 */
class CoveragesAdapter : RecyclerView.Adapter<CoverageViewHolder>() {

    private val items = ArrayList<Coverage>()

    /**
     * Copies the given areas in place of the ones shown and redraws every row.
     */
    fun setItems(items: List<Coverage>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CoverageViewHolder(R.layout.list_coverage.inflate(parent, false))

    override fun onBindViewHolder(holder: CoverageViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size
}

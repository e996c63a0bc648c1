/*
 * Turns a list of AboutItem into two kinds of row, headers and items, chosen from each entry's
 * itemType. setItems replaces the whole contents and redraws every row. Only item rows receive the
 * listener.
 */
package com.fensanix.features.about.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.R
import com.fensanix.api.model.AboutItem
import com.fensanix.features.about.ui.adapter.viewholder.AboutHeaderViewHolder
import com.fensanix.features.about.ui.adapter.viewholder.AboutItemViewHolder
import com.fensanix.framework.util.inflate

class AboutAdapter(val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface Listener {
        fun showSnackbar(positive: Boolean, snackbarText: String)
        fun itemClicked()
    }

    /**
     * Mutated in place by setItems rather than reassigned.
     */
    private var items: MutableList<AboutItem> = mutableListOf()

    /**
     * Returns the backing list itself, so the result reflects later setItems calls.
     */
    fun getItems(): List<AboutItem> = items

    fun setItems(value: List<AboutItem>) {
        items.clear()
        items.addAll(value)
        // Full rebind with no per-item change animations.
        notifyDataSetChanged()
    }

    companion object {
        /**
         * The activity's divider conditions also compare against ABOUT_HEADER.
         */
        const val ABOUT_HEADER = 0
        const val ABOUT_ITEM = 1
    }

    /**
     * Any type other than the two constants throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            AboutAdapter.ABOUT_HEADER -> {
                val headerView = parent.inflate(R.layout.list_separator_title)
                AboutHeaderViewHolder(headerView)
            }
            AboutAdapter.ABOUT_ITEM -> {
                val itemView = parent.inflate(R.layout.list_about_item)
                AboutItemViewHolder(itemView)
            }
            else -> throw IllegalStateException("Could not find view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on onCreateViewHolder having built the matching holder for the same view
        // type.
        when (getItemViewType(position) ) {
            AboutAdapter.ABOUT_HEADER -> {
                val headerViewHolder = holder as AboutHeaderViewHolder
                // Headers are populated without a listener.
                headerViewHolder.populate(items[position])
            }
            AboutAdapter.ABOUT_ITEM -> {
                val aboutItemViewHolder = holder as AboutItemViewHolder
                aboutItemViewHolder.populate(items[position], listener)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any itemType other than Header or Item throws.
        return when (items[position].itemType) {
            AboutItem.AboutItemType.Header -> AboutAdapter.ABOUT_HEADER
            AboutItem.AboutItemType.Item -> AboutAdapter.ABOUT_ITEM
            else -> throw IllegalStateException("Wrong position: $position")
        }
    }

    override fun getItemCount(): Int = items.size

}

/*
 * Shows permits in a RecyclerView: setting items copies the new list into the adapter's own list
 * and redraws every row, and each created holder is given the permit at its position.
 */
package com.fensanix.features.permits.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.permits.api.Permit
import com.fensanix.features.permits.ui.adapter.viewholder.PermitViewHolder
import com.fensanix.framework.util.layoutInflater
import com.fensanix.puffin.databinding.ListPermitBinding

/**
 * RecyclerView adapter listing permits.
 */
class PermitsAdapter() : RecyclerView.Adapter<PermitViewHolder>() {

    var items: List<Permit> = mutableListOf()
        set(value) {
            // Replace the contents of the backing list in place
            val list = field as MutableList<Permit>
            list.clear()
            list.addAll(value)
            this.notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermitViewHolder {
        return PermitViewHolder(ListPermitBinding.inflate(parent.layoutInflater, parent, false).root)
    }

    override fun onBindViewHolder(holder: PermitViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

}

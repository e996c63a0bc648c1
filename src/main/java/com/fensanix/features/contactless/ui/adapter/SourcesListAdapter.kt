/*
 * Lists saved funding sources, one row each, and forwards each row's set-default and delete taps
 * to the two callbacks held here.
 */
package com.fensanix.features.contactless.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.contactless.api.FundingSource
import com.fensanix.features.contactless.ui.adapter.viewholder.SourceViewHolder
import com.fensanix.framework.util.layoutInflater
import com.fensanix.puffin.databinding.ListFundingSourceBinding

class SourcesListAdapter : RecyclerView.Adapter<SourceViewHolder>() {

    var items: List<FundingSource> = mutableListOf()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            // The cast holds because the backing field starts as mutableListOf and this setter
            // copies into it rather than replacing it. The adapter therefore keeps its own copy,
            // and later changes to the passed list do not show.
            val list = field as MutableList<FundingSource>
            list.clear()
            list.addAll(value)
            notifyDataSetChanged()
        }

    var setDefaultSource: (FundingSource) -> Unit = {}

    var deleteSource: (FundingSource) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SourceViewHolder = SourceViewHolder(
        ListFundingSourceBinding.inflate(parent.layoutInflater, parent, false).root
    )

    override fun onBindViewHolder(holder: SourceViewHolder, position: Int) {
        holder.bind(items[position], setDefaultSource, deleteSource)
    }

    override fun getItemCount(): Int = items.size
}

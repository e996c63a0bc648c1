package com.fensanix.framework.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.framework.databinding.ListProgressBinding
import com.fensanix.framework.util.setVisible

/**
 * The last row of a paged list: a spinner while more rows may follow.
 */
class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ListProgressBinding.bind(itemView)

    fun bind(loading: Boolean) {
        binding.progressBar.setVisible(loading)
    }
}

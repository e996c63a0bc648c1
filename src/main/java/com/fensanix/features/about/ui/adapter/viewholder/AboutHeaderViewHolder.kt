/*
 * Shows an AboutItem's title in a row whose item view is itself a TextView.
 */
package com.fensanix.features.about.ui.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.model.AboutItem

/**
 * A section title of the About list (list_separator_title).
 */
class AboutHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The cast throws ClassCastException if the holder was built around any other view.
     */
    fun populate(aboutItem: AboutItem) {
        (itemView as TextView).text = aboutItem.title
    }
}

package com.fensanix.features.search.ui.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.locales.str

/** A section title of a list (list_separator_title, whose root is the text). */
class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun setTitle(@StringRes title: Int) {
        (itemView as TextView).text = str(title)
    }
}

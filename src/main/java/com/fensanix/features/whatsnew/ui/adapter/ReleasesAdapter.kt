/*
 * Adapter binding PassengerRelease entries to release-note rows, flagging those newer than a given
 * last-seen date. setItems replaces the whole list and redraws every row.
 */
package com.fensanix.features.whatsnew.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fensanix.R
import com.fensanix.features.whatsnew.api.PassengerRelease
import com.fensanix.features.whatsnew.ui.adapter.viewholder.ReleaseNoteViewHolder
import com.fensanix.framework.util.inflate

import org.joda.time.LocalDate

class ReleasesAdapter(var appName: String, var lastRelease: LocalDate) : RecyclerView.Adapter<ReleaseNoteViewHolder>() {
    val items = ArrayList<PassengerRelease>()

    fun setItems(value: ArrayList<PassengerRelease>) {
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReleaseNoteViewHolder( parent.inflate(R.layout.list_release))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ReleaseNoteViewHolder, position: Int) {
        // New means strictly after lastRelease, so a release on the same day is not new; position
        // zero is passed as the first-row flag.
        holder.populate(items[position], items[position].date.isAfter(lastRelease),
            position == 0, appName)
    }
}

package com.fensanix.features.watch.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.Stop
import com.fensanix.features.watch.ui.adapter.viewholder.WearableStopViewHolder
import com.fensanix.moose.databinding.WearableListStopBinding

/** The favourite stops on the watch, by name and locality. */
class FavouriteStopsAdapter : RecyclerView.Adapter<WearableStopViewHolder>() {

    /** The list is kept, not copied; assigning one redraws the rows. */
    var stops: ArrayList<Stop> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WearableStopViewHolder(
        WearableListStopBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: WearableStopViewHolder, position: Int) =
        holder.bind(stops[position], stops[position].localityName)

    override fun getItemCount(): Int = stops.size
}

/*
 * Holds a copied stop list and an optional location, both set by the screen, and each setter
 * redraws every row. At bind time it builds a distance text from the location and the stop's
 * coordinates, or passes null to the view holder if either one is missing.
 */
package com.fensanix.features.watch.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.Stop
import com.fensanix.features.watch.ui.adapter.viewholder.WearableStopViewHolder
import com.fensanix.framework.util.distanceTo
import com.fensanix.framework.util.latLng
import com.fensanix.moose.R
import com.fensanix.moose.databinding.WearableListStopBinding
import com.google.android.gms.maps.model.LatLng
import kotlin.math.roundToInt

/** The stops near the watch, each with its distance from the watch's location when both are known. */
class NearbyStopsAdapter : RecyclerView.Adapter<WearableStopViewHolder>() {

    private var stops: List<Stop> = emptyList()
    private var location: LatLng? = null

    fun setStops(stops: ArrayList<Stop>) {
        // Copied, so later changes to the caller's list don't reach the rows until the list is set
        // again.
        this.stops = ArrayList(stops)
        notifyDataSetChanged()
    }

    fun setLocation(location: LatLng?) {
        this.location = location
        // null clears the distance text on every row.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WearableStopViewHolder(
        WearableListStopBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: WearableStopViewHolder, position: Int) {
        val stop = stops[position]
        val from = location
        val at = stop.location?.latLng
        val distance = if (from != null && at != null) {
            // Rounded to the nearest whole number before formatting: 152.6 becomes 153.
            holder.itemView.context.getString(R.string.watch_stop_distance, from.distanceTo(at).roundToInt())
        } else null
        holder.bind(stop, distance)
    }

    override fun getItemCount(): Int = stops.size
}

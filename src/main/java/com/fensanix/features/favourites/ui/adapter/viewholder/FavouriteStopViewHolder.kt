/*
 * Fills a favourites row for a stop with its name, an optional stand indicator and the lines it
 * serves. Tapping the row opens that stop's departure board, and the delete button passes the stop
 * to the adapter's onDeleteListener. Every visibility is set on every bind, so a recycled row
 * shows nothing from its last stop.
 */
package com.fensanix.features.favourites.ui.adapter.viewholder

import android.view.View
import com.fensanix.api.Stop
import com.fensanix.features.departureboard.ui.activity.StopDepartureBoardActivity
import com.fensanix.features.favourites.ui.adapter.FavouritesAdapter
import com.fensanix.moose.databinding.ListFavoriteStopsBinding
import com.fensanix.moose.util.MooseTracker

class FavouriteStopViewHolder(
    itemView: View,
    adapter: FavouritesAdapter
) : FavouriteViewHolder(itemView, adapter) {

    private val binding = ListFavoriteStopsBinding.bind(itemView)

    private val stopName = binding.stopName
    private val standIndicator = binding.standIndicator
    private val linesServedContainer = binding.linesServedContainer
    private val deleteButton = binding.deleteButton

    fun bind(stop: Stop) {
        stopName.text = stop.commonName
        // A null indicator hides the badge and leaves its text alone. Any other value is written
        // into the badge and the badge is shown.
        standIndicator.visibility = stop.indicator.let {
            if (it == null) View.GONE else {
                standIndicator.text = it
                View.VISIBLE
            }
        }

        // Only stops with at least one line served get the lines container; with an empty list it
        // is hidden.
        if (stop.links.lines.isNotEmpty()) {
            linesServedContainer.visibility = View.VISIBLE
            linesServedContainer.setLines(stop.links.lines)
        } else {
            linesServedContainer.visibility = View.GONE
        }

        // Two tracking events are logged before the departure board starts, keyed by the stop's
        // href and common name.
        itemView.setOnClickListener {
            MooseTracker.tappedFavouriteStop(it.context, stop)
            MooseTracker.tappedDepartures(it.context, stop)
            it.context.startActivity(
                StopDepartureBoardActivity.getIntent(
                    it.context, stop.href, stop.commonName
                )
            )
        }

        deleteButton.setOnClickListener {
            adapter.onDeleteListener.invoke(it.context, stop)
        }
    }
}

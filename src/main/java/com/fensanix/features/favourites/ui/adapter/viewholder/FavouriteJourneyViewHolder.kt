/*
 * Shows one saved journey as a favourites row, putting its origin and destination names on screen.
 * Tapping the row logs the search, then opens the journey planner for that journey. The delete
 * button hands the journey to the adapter's onDeleteListener. Each bind call replaces both
 * listeners, so a recycled row acts only on its latest journey.
 */
package com.fensanix.features.favourites.ui.adapter.viewholder

import android.view.View
import com.fensanix.features.favourites.ui.adapter.FavouritesAdapter
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.moose.databinding.ListFavouriteJourneyBinding
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.util.MooseTracker

class FavouriteJourneyViewHolder(itemView: View, adapter: FavouritesAdapter) :
    FavouriteViewHolder(itemView, adapter) {

    private val binding = ListFavouriteJourneyBinding.bind(itemView)

    private val fromName = binding.fromName
    private val toName = binding.toName
    private val deleteButton = binding.deleteButton

    fun bind(journey: SavedJourney) {
        fromName.text = journey.fromName
        toName.text = journey.toName

        itemView.setOnClickListener {
            MooseTracker.tappedJourneySearch(
                it.context, journey.fromName, journey.toName, true
            )
            // The planner intent comes from the UI module on the component reached through the
            // tapped view's context.
            val moduleFragment =
                it.context.mooseComponent().journeyPlannerUiModule()
            it.context.startActivity(moduleFragment.createJourneyPlannerIntent(it.context, journey))
        }

        deleteButton.setOnClickListener {
            adapter.onDeleteListener.invoke(it.context, journey)
        }
    }
}

package com.fensanix.features.favourites.ui.adapter.viewholder

import android.content.Intent
import android.view.View
import com.fensanix.features.favourites.ui.adapter.FavouritesAdapter
import com.fensanix.features.favourites.ui.adapter.FavouritesAdapter.Section
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.moose.databinding.ListFavouriteActionBinding
import com.fensanix.moose.di.mooseComponent

/**
 * Heading of one kind of favourite. While that kind has none, it says so; a tap opens the screen
 * where such favourites are added (the lines list, the map or the journey planner).
 */
class FavouriteActionViewHolder(itemView: View, adapter: FavouritesAdapter) :
    FavouriteViewHolder(itemView, adapter) {

    private val binding = ListFavouriteActionBinding.bind(itemView)

    fun bind(section: Section, isEmpty: Boolean) {
        binding.actionTitle.text = str(section.title)
        binding.actionBody.text = str(section.empty)
        binding.actionBody.setVisible(isEmpty)

        itemView.setOnClickListener {
            val context = it.context
            val intent = when (section) {
                Section.Timetables -> context.mooseComponent().linesUiModule().createLinesIntent(context)
                Section.Stops -> Intent(context, context.mooseComponent().exploreUiModule().entryClass)
                Section.Journeys -> context.mooseComponent().journeyPlannerUiModule()
                    .createJourneyPlannerIntent(context)
            }
            context.startActivity(intent)
        }
    }
}

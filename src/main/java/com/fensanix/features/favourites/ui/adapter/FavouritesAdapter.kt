/*
 * Turns three separate lists (favourite lines, stops and saved journeys) into one flat list of
 * rows for a RecyclerView. Each setter replaces its own list and rebuilds every row, so the three
 * lists can arrive in any order and at different times. The row's class picks its view type: a
 * Section becomes a heading, and a Line, a Stop or anything else becomes a favourite row. Each
 * view holder is given this adapter, and through it rows reach the delete listener.
 */
package com.fensanix.features.favourites.ui.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.Stop
import com.fensanix.features.favourites.ui.adapter.viewholder.FavouriteActionViewHolder
import com.fensanix.features.favourites.ui.adapter.viewholder.FavouriteJourneyViewHolder
import com.fensanix.features.favourites.ui.adapter.viewholder.FavouriteStopViewHolder
import com.fensanix.features.favourites.ui.adapter.viewholder.FavouriteTimetableViewHolder
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.util.inflate
import com.fensanix.moose.R

/**
 * The favourites in three sections, each under its heading: timetables, stops, then journeys.
 * With no favourites at all the list has no rows, not even headings.
 */
class FavouritesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each heading carries its title and the text shown under it while its section is empty. The
     * declaration order is not used for display, because rebuild sets the order itself.
     */
    enum class Section(@StringRes val title: Int, @StringRes val empty: Int) {
        Timetables(R.string.favourites_timetables, R.string.no_fav_timetables),
        Stops(R.string.favourites_stops, R.string.no_fav_stops),
        Journeys(R.string.favourites_journeys, R.string.no_fav_journeys)
    }

    /**
     * View type ids. TYPE_ACTION is the heading row.
     */
    companion object {
        const val TYPE_ACTION = 0
        const val TYPE_TIMETABLE = 1
        const val TYPE_STOP = 2
        const val TYPE_JOURNEY = 3
    }

    /**
     * Kept apart from rows so that each heading can tell whether its own section is empty.
     */
    private var timetables: List<Line> = emptyList()
    private var stops: List<Stop> = emptyList()
    private var journeys: List<SavedJourney> = emptyList()

    /** Headings (a Section) and favourites, in display order. */
    private var rows: List<Any> = emptyList()

    /**
     * Defaults to doing nothing, so a row can call it before any listener is set.
     */
    private var deleteListener: (Context, Any) -> Unit = { _, _ -> }

    /** Called with the line, stop or journey whose delete button was tapped. */
    val onDeleteListener: (Context, Any) -> Unit
        get() = deleteListener

    fun setOnDeleteListener(listener: (Context, Any) -> Unit) {
        deleteListener = listener
    }

    /**
     * Every setter rebuilds all rows, so setting all three lists notifies the RecyclerView three
     * times.
     */
    fun setTimetableItems(items: List<Line>) {
        timetables = items
        rebuild()
    }

    fun setStopItems(items: List<Stop>) {
        stops = items
        rebuild()
    }

    fun setJourneyItems(items: List<SavedJourney>) {
        journeys = items
        rebuild()
    }

    /**
     * True only when all three lists are empty. A single non-empty list brings in all three
     * headings.
     */
    fun isEmpty(): Boolean = timetables.isEmpty() && stops.isEmpty() && journeys.isEmpty()

    /**
     * For example, 2 lines, 0 stops and 1 journey give 6 rows: Timetables, line, line, Stops,
     * Journeys, journey. The Stops heading then shows its empty text.
     */
    private fun rebuild() {
        rows = if (isEmpty()) emptyList() else ArrayList<Any>().apply {
            add(Section.Timetables)
            addAll(timetables)
            add(Section.Stops)
            addAll(stops)
            add(Section.Journeys)
            addAll(journeys)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Any row that is not a Section, a Line or a Stop is treated as a journey.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is Section -> TYPE_ACTION
        is Line -> TYPE_TIMETABLE
        is Stop -> TYPE_STOP
        else -> TYPE_JOURNEY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_ACTION -> FavouriteActionViewHolder(parent.inflate(R.layout.list_favourite_action), this)
            TYPE_TIMETABLE -> FavouriteTimetableViewHolder(parent.inflate(R.layout.list_favourite_timetable), this)
            TYPE_STOP -> FavouriteStopViewHolder(parent.inflate(R.layout.list_favorite_stops), this)
            else -> FavouriteJourneyViewHolder(parent.inflate(R.layout.list_favourite_journey), this)
        }

    /**
     * The casts hold because getItemViewType and onCreateViewHolder map each row class to the same
     * holder class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = rows[position]) {
            is Section -> (holder as FavouriteActionViewHolder).bind(
                row,
                when (row) {
                    // The empty flag comes from the section's own list, not from rows, so in the
                    // example above the Stops heading gets true.
                    Section.Timetables -> timetables.isEmpty()
                    Section.Stops -> stops.isEmpty()
                    Section.Journeys -> journeys.isEmpty()
                }
            )
            is Line -> (holder as FavouriteTimetableViewHolder).bind(row)
            is Stop -> (holder as FavouriteStopViewHolder).bind(row)
            is SavedJourney -> (holder as FavouriteJourneyViewHolder).bind(row)
        }
    }
}

/*
 * Feeds a journey's stop visits to a RecyclerView, one row per visit, and tracks two special
 * visits: the starting visit, which is reset from the journey whenever a new journey is set, and
 * the selected visit. Changing the selection sends boolean payloads, so only the affected rows
 * swap fonts instead of being fully rebound. Positions come from equality lookups in the list, so
 * they are -1 for a visit that is not in the current journey.
 */
package com.fensanix.features.linejourney.ui.adapter

import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.linejourney.api.PinnedLineJourney
import com.fensanix.features.linejourney.api.PinnedLineStopVisit
import com.fensanix.features.linejourney.ui.adapter.viewholder.LineStopViewHolder
import com.fensanix.framework.util.inflate
import com.fensanix.moose.R

class LineJourneyListAdapter : RecyclerView.Adapter<LineStopViewHolder>() {
    /**
     * Setting a journey also resets the starting visit to the journey's original stop visit and
     * redraws every row; the selected visit is left unchanged.
     */
    var journey: PinnedLineJourney? = null
        set(value) {
            field = value
            startingVisit = value?.originalStopVisit
            notifyDataSetChanged()
        }
    var startingVisit: PinnedLineStopVisit? = null
    var selectedVisit: PinnedLineStopVisit? = null
        set(value) {
            // The previous selection gets payload false (regular font) before the new one gets
            // payload true (medium font).
            field?.let {
                notifyItemChanged(items.indexOf(it), false)
            }
            field = value
            notifyItemChanged(items.indexOf(value), true)
        }

    /**
     * Each access builds a fresh copy of the journey's stop visits, which is empty when no journey
     * is set.
     */
    private val items: ArrayList<PinnedLineStopVisit>
        get() = ArrayList(journey?.stopVisits ?: emptyList())

    /**
     * Payloads from several pending changes can arrive together, so the later one wins. For
     * [false, true], lastIndexOf(true) is 1 and beats 0, giving medium; [true, false] gives 0
     * against 1 and falls through to regular.
     */
    override fun onBindViewHolder(holder: LineStopViewHolder, position: Int, payloads: MutableList<Any>) {
        when {
            payloads.isEmpty() -> super.onBindViewHolder(holder, position, payloads)
            //selection
            payloads.lastIndexOf(true) > payloads.lastIndexOf(false) -> {
                ResourcesCompat.getFont(holder.itemView.context, R.font.medium).run {
                    holder.stopName.typeface = this
                    holder.visitTime.typeface = this
                }
            }
            payloads.indexOf(false) > -1 -> {
                ResourcesCompat.getFont(holder.itemView.context, R.font.regular).run {
                    holder.stopName.typeface = this
                    holder.visitTime.typeface = this
                }
            }
        }
    }

    override fun onBindViewHolder(holder: LineStopViewHolder, position: Int) {
        val visit = items[position]
        // The first row is START and the last is END; in a single-row list the row is START,
        // because that test runs first.
        val start = position == 0
        val end = position == items.size -1
        val startVisit = visit == startingVisit
        val selected = visit == selectedVisit

        holder.bind(
            journey,
            visit,
            position = if (start) {
                LineStopViewHolder.Position.START
            } else if (end) {
                LineStopViewHolder.Position.END
            } else {
                LineStopViewHolder.Position.MIDDLE
            },
            startingStop = startVisit,
            selected = selected,
            notification = visit.hasAlert
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineStopViewHolder {
        return LineStopViewHolder(parent.inflate(R.layout.list_journey_visit))
    }

    fun getStartingStopPosition(): Int {
        // Returns 0 for an empty list; otherwise returns the starting visit's index, or -1 when
        // that visit is not found.
        return if (items.size == 0) { 0 } else { items.indexOf(startingVisit) }
    }

    fun getSelectedVisitPosition(): Int {
        return selectedVisit?.let { items.indexOf(it) } ?: -1
    }

    override fun getItemCount(): Int = items.size
}

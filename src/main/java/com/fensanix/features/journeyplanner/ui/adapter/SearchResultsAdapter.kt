/*
 * Turns the plans and two optional links into rows. setItems rebuilds the whole list in a fixed
 * order: the earlier link, then the plans, then the later link, each only when present. Rows split
 * into two view types with their own layouts and holders. onBindViewHolder fills a holder from its
 * item and sets a click handler on the row's whole view, passing back the item itself.
 */
package com.fensanix.features.journeyplanner.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.model.Link
import com.fensanix.features.journeyplanner.api.Plan
import com.fensanix.framework.util.as24hrDisplay
import com.fensanix.framework.util.asDurationDisplay
import com.fensanix.framework.util.inflate
import com.fensanix.locales.str
import com.fensanix.moose.R
import org.joda.time.DateTime
import org.joda.time.Minutes

/**
 * The plans found, with a row for earlier journeys above them and one for later journeys below
 * when the answer links to them. A tap on any row reports its ViewType.
 */
class SearchResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows: exactly these three kinds. */
    sealed class ViewType {
        data class ActionEarlier(val link: Link) : ViewType()
        data class ActionLater(val link: Link) : ViewType()
        data class JourneyPlan(val plan: Plan) : ViewType()
    }

    /**
     * Row order is fixed by setItems: an ActionEarlier first if there is one, the plans in the
     * order given, then an ActionLater.
     */
    private val items = ArrayList<ViewType>()
    /**
     * Starts as a no-op, so taps before setOnItemClick is called do nothing.
     */
    private var onItemClick: (ViewType) -> Unit = {}

    fun setItems(plans: List<Plan>, previous: Link?, next: Link?) {
        items.clear()
        previous?.let { items.add(ViewType.ActionEarlier(it)) }
        plans.forEach { items.add(ViewType.JourneyPlan(it)) }
        next?.let { items.add(ViewType.ActionLater(it)) }
        // The whole list is redrawn because the row count can change. For example, 3 plans and
        // both links give 5 rows, with the plans at positions 1 to 3.
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener: (ViewType) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount(): Int = items.size

    /**
     * Both link rows share TYPE_ACTION and one layout; which text they show comes from the item in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is ViewType.JourneyPlan) TYPE_PLAN else TYPE_ACTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_PLAN) {
            PlanViewHolder(parent.inflate(R.layout.list_journey_planner_result))
        } else {
            ActionViewHolder(parent.inflate(R.layout.list_journey_planner_result_action))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast to JourneyPlan holds because a PlanViewHolder is only created for TYPE_PLAN,
        // which only JourneyPlan items report.
        when (holder) {
            is PlanViewHolder -> holder.bind((item as ViewType.JourneyPlan).plan)
            is ActionViewHolder -> holder.bind(item is ViewType.ActionEarlier)
        }
        // Set on every bind because holders are reused for other rows. The lambda reads
        // onItemClick at tap time, so a listener set later still applies.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    /** Departure and arrival times, the time it takes and the way: walks and the lines taken. */
    private class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val times: TextView = itemView.findViewById(R.id.plan_times)
        private val duration: TextView = itemView.findViewById(R.id.plan_duration)
        private val legs: TextView = itemView.findViewById(R.id.plan_legs)

        fun bind(plan: Plan) {
            // Times come from the first leg's departure and the last leg's arrival. A plan with no
            // legs or a missing time shows that side empty, as in " - 10:30".
            val departure = plan.legs.firstOrNull()?.departureDateTime?.let { DateTime(it) }
            val arrival = plan.legs.lastOrNull()?.arrivalDateTime?.let { DateTime(it) }
            times.text = "${departure?.as24hrDisplay().orEmpty()} - ${arrival?.as24hrDisplay().orEmpty()}"
            // Needs both ends. For example, a departure at 09:15 and an arrival at 10:02 give 47
            // minutes.
            duration.text = if (departure != null && arrival != null) {
                Minutes.minutesBetween(departure, arrival).minutes.asDurationDisplay()
            } else ""
            // A leg with no line is shown as walking, so a plan may read "Walking > line title >
            // Walking".
            legs.text = plan.legs.joinToString(" > ") { leg ->
                leg.line?.title ?: str(R.string.jp_walking)
            }
        }
    }

    /** "Earlier journeys" or "Later journeys". */
    private class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The action layout's root view must be a TextView for this cast to work.
         */
        fun bind(earlier: Boolean) {
            (itemView as TextView).text =
                str(if (earlier) R.string.journey_planner_earlier else R.string.journey_planner_later)
        }
    }

    private companion object {
        /**
         * The two values only need to differ; getItemViewType and onCreateViewHolder must agree on
         * them.
         */
        const val TYPE_PLAN = 0
        const val TYPE_ACTION = 1
    }
}

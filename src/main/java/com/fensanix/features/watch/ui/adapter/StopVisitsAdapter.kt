package com.fensanix.features.watch.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.StopVisit
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.databinding.WearableListStopVisitBinding

/**
 * A stop's departures on the watch: line, destination and the time as the server words it. The
 * live icon shows for times the vehicle is expected at; the screen starts its animation.
 */
class StopVisitsAdapter : RecyclerView.Adapter<StopVisitsAdapter.VisitViewHolder>() {

    private var visits: List<StopVisit> = emptyList()

    fun setVisits(visits: ArrayList<StopVisit>) {
        this.visits = ArrayList(visits)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = VisitViewHolder(
        WearableListStopVisitBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: VisitViewHolder, position: Int) = holder.bind(visits[position])

    override fun getItemCount(): Int = visits.size

    class VisitViewHolder(private val binding: WearableListStopVisitBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /** A visit without a line hides the line badge, which can't show an empty line list. */
        fun bind(visit: StopVisit) {
            val line = visit.line
            binding.lineText.setVisible(line != null)
            if (line != null) binding.lineText.setLines(listOf(line))
            binding.destination.text = visit.destinationName
            binding.visitTime.text = visit.displayTime
            binding.liveIcon.setVisible(visit.expectedDepartureTime != null)
        }
    }
}

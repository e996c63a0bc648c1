package com.fensanix.features.journeyplanner.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.journeyplanner.api.ENVIRONMENT_INFOS
import com.fensanix.features.journeyplanner.api.PlanStep
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.databinding.ListJourneyPlannerEnvironmentBinding

/**
 * The CO2 row under a plan: what riding the plan's vehicles emits, put as an everyday thing
 * (light bulb hours, fridge days, phone charges, TV hours, cups of tea). A plan without a ride
 * shows no row.
 */
class EnvironmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ListJourneyPlannerEnvironmentBinding.bind(itemView)

    fun bind(steps: List<PlanStep>) {
        val rideMetres = steps.filterIsInstance<PlanStep.StopBoard>().sumOf { it.distance }
        itemView.setVisible(rideMetres > 0)
        if (rideMetres <= 0) return
        // Each kilometre of ride moves to the next comparison, so one plan keeps its own.
        val info = ENVIRONMENT_INFOS[(rideMetres / 1000) % ENVIRONMENT_INFOS.size]
        binding.environmentImage.setImageResource(info.image)
        binding.environmentText.text = info.asText(itemView.context, rideMetres)
    }
}

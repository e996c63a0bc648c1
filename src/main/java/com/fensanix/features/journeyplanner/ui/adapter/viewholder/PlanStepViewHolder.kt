package com.fensanix.features.journeyplanner.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.departureboard.ui.activity.StopDepartureBoardActivity
import com.fensanix.features.journeyplanner.api.PlanStep
import com.fensanix.framework.util.as24hrDisplay
import com.fensanix.framework.util.asDurationDisplay
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ListJourneyPlannerPlanStepBinding
import com.fensanix.moose.util.MooseTracker

/**
 * One step of a plan: its time, an indicator with the pipe that joins it to the steps before and
 * after, the instruction and what else the step tells (a walk's length, a live departure time).
 * Boarding a vehicle offers the stop's departures.
 */
class PlanStepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ListJourneyPlannerPlanStepBinding.bind(itemView)

    /**
     * prev and next are the kinds of the steps around this one in the list, null at either end;
     * a card on the map binds the step alone.
     */
    fun bind(step: PlanStep, prev: Class<out PlanStep>? = null, next: Class<out PlanStep>? = null) {
        val context = itemView.context

        // A walk has no fixed time of its own: it starts when the step before ends.
        binding.time.text = step.date.as24hrDisplay()
        binding.time.visibility = if (step is PlanStep.Walk) View.INVISIBLE else View.VISIBLE
        binding.instruction.text = step.instruction

        binding.stepIndicator.setImageResource(
            when (step) {
                is PlanStep.Walk -> R.drawable.ic_jp_step_walk
                is PlanStep.StopBoard -> if (step.stop.stopType == "tram") R.drawable.ic_jp_step_tram else R.drawable.ic_jp_step_bus
                is PlanStep.StopGetOff -> if (step.stop.stopType == "tram") R.drawable.ic_jp_step_tram else R.drawable.ic_jp_step_bus
                else -> R.drawable.ic_jp_step_point
            }
        )

        // The pipe below a boarding and above a getting off is the ride, in the line's colour.
        val walkColour = resolveColor(R.attr.text_base1_tertiary, context)
        binding.pipeTop.setVisible(prev != null)
        binding.pipeTop.setBackgroundColor(
            if (step is PlanStep.StopGetOff) step.line.getLineBackgroundColour(context) else walkColour
        )
        binding.pipeBottom.setVisible(next != null)
        binding.pipeBottom.setBackgroundColor(
            if (step is PlanStep.StopBoard) step.line.getLineBackgroundColour(context) else walkColour
        )

        val detail = when (step) {
            is PlanStep.Walk -> "${step.duration.asDurationDisplay()} (${step.distance} m)".takeIf { step.duration > 0 }
            is PlanStep.StopBoard -> departureState(step)
            else -> null
        }
        binding.detail.text = detail
        binding.detail.setVisible(detail != null)

        binding.departuresButton.setVisible(step is PlanStep.StopBoard)
        binding.extraSpace.setVisible(step is PlanStep.StopBoard)
        binding.divider.setVisible(next == null)
        binding.departuresButton.setOnClickListener(
            (step as? PlanStep.StopBoard)?.let { board ->
                View.OnClickListener { view ->
                    MooseTracker.tappedDepartures(view.context, board.stop)
                    view.context.startActivity(
                        StopDepartureBoardActivity.getIntent(view.context, board.stop.href, board.stop.commonName)
                    )
                }
            }
        )
    }

    /**
     * The live state of a boarding: expected at a time, or on schedule, and whether a late vehicle
     * puts later changes at risk. Null when the server has no live data for it.
     */
    private fun departureState(step: PlanStep.StopBoard): String? {
        val expected = step.expectedDepartureTime
        val state = when {
            expected != null && expected != step.date -> str(R.string.jp_expected) + " " + expected.as24hrDisplay()
            step.expectedState != null -> str(R.string.jp_on_schedule)
            else -> return null
        }
        return if (step.expectedStateAffectsTransfers) state + "\n" + str(R.string.jp_step_affect_transfers) else state
    }
}

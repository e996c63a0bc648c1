package com.fensanix.features.journeyplanner.ui.adapter.viewholder

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.journeyplanner.api.PlanStep
import com.fensanix.moose.R

/**
 * The feedback row under a plan: its button opens the feedback form with the plan's steps and
 * link.
 */
class FeedbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(steps: List<PlanStep>, href: String) {
        itemView.findViewById<Button>(R.id.feedback_action_button)
            .setOnClickListener(FeedbackClickListener(steps, href))
    }
}

/*
 * Records an inline-feedback tap, then opens the feedback form with a fixed screen name and debug
 * text built from the held steps and href.
 */
package com.fensanix.features.journeyplanner.ui.adapter.viewholder

import android.view.View
import android.widget.Button
import com.fensanix.features.journeyplanner.api.PlanStep
import com.fensanix.features.journeyplanner.api.debugInfo
import com.fensanix.framework.util.feedback.FeedbackUtils
import com.fensanix.framework.util.tracking.Tracker

class FeedbackClickListener(
    private val steps: List<PlanStep>,
    private val href: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The listener must be attached to a Button, because any other view makes this cast throw
        // ClassCastException.
        val button = view as Button
        Tracker.tappedInlineFeedback(button.context)
        FeedbackUtils.openFeedbackForm(
            button.context,
            "JourneyPlannerPlanListFragment",
            steps.debugInfo(button.context, href)
        )
    }
}

/*
 * On a tap, first records the inline feedback tap through the tracker, then opens the feedback
 * form from the button's context.
 */
package com.fensanix.features.tickets.ui.adapter.viewholders

import android.view.View
import android.widget.Button
import com.fensanix.framework.util.feedback.FeedbackUtils
import com.fensanix.puffin.util.PuffinTracker

class TicketFeedbackClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        val button = view as Button
        PuffinTracker.tappedInlineFeedback(button.context)
        FeedbackUtils.openFeedbackForm(button.context, "", "")
    }
}

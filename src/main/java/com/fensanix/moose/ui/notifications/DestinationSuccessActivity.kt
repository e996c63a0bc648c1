package com.fensanix.moose.ui.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.feedback.FeedbackUtils
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityDestinationSuccessBinding
import com.fensanix.moose.di.mooseComponent

/**
 * The screen a destination alert's notification opens (the moose component injects it before it
 * is made): the rider is nearly there, and is asked whether the alert came in time; either answer
 * offers the feedback form, which carries the alert's journey link.
 */
class DestinationSuccessActivity : AppCompatActivity() {

    private val binding by ViewBindingPropertyDelegate(this, ActivityDestinationSuccessBinding::inflate)

    override fun onCreate(savedInstanceState: Bundle?) {
        mooseComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.destinationFeedbackYes.setOnClickListener {
            answer(R.string.journey_notification_yes, R.string.journey_notification_thanks, R.string.journey_notification_feedback_yes)
        }
        binding.destinationFeedbackNo.setOnClickListener {
            answer(R.string.journey_notification_no, R.string.journey_notification_sorry, R.string.journey_notification_feedback_no)
        }
    }

    private fun answer(choice: Int, reply: Int, action: Int) {
        binding.destinationFeedbackQuestion.visibility = View.GONE
        binding.destinationFeedbackAnswer.setText(reply)
        binding.destinationFeedbackAnswer.visibility = View.VISIBLE
        binding.destinationFeedbackAction.setText(action)
        binding.destinationFeedbackAction.visibility = View.VISIBLE
        binding.destinationFeedbackAction.setOnClickListener {
            Tracker.tappedInlineFeedback(this)
            FeedbackUtils.openFeedbackForm(this, "DestinationSuccessActivity",
                "\n\n${str(R.string.destination_alert_feedback_do_not_remove)}\n\n${str(choice)}\n" +
                    intent.getStringExtra(EXTRA_JOURNEY_LINK).orEmpty())
        }
    }

    companion object {
        private const val EXTRA_JOURNEY_LINK = "EXTRA_JOURNEY_LINK"

        /** The journey link names the alert in the feedback. */
        @JvmStatic fun getIntent(context: Context, journeyLink: String?): Intent =
            Intent(context, DestinationSuccessActivity::class.java).putExtra(EXTRA_JOURNEY_LINK, journeyLink)
    }
}

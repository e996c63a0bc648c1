package com.fensanix.framework.util.feedback.viewholder

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.framework.R
import com.fensanix.framework.databinding.ListFeedbackBinding
import com.fensanix.framework.util.activityName
import com.fensanix.framework.util.feedback.FeedbackUtils
import com.fensanix.framework.util.feedback.preference.FeedbackPromptPreferences
import com.fensanix.framework.util.openGooglePlay
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str

/**
 * FeedbackViewHolder bind frames is used for keeping track of all views that are used
 * in the feedback collection page.

 * @property itemView the view that is bound to the feedback layout.
 * @property actionComplete this function is called whenever a completion action is performed.
 */
open class FeedbackViewHolder(
    itemView: View,
    var actionComplete: () -> Unit = {},
) : RecyclerView.ViewHolder(itemView) {

    private val bindings = ListFeedbackBinding.bind(itemView)

    private val prompt: TextView = bindings.feedbackPrompt

    private val buttonLayout1: LinearLayout = bindings.feedbackButtonLayout1
    private val negativeButton: Button = bindings.feedbackNegativeButton
    private val neutralButton: Button = bindings.feedbackNeutralButton
    private val positiveButton: Button = bindings.feedbackPositiveButton

    private val buttonLayout2: LinearLayout = bindings.feedbackButtonLayout2
    private val notNowButton: Button = bindings.feedbackNotNowButton
    private val actionButton: Button = bindings.feedbackActionButton

    // Lazy, so preferences are only created once a button that needs them is tapped.
    private val preferences by lazy { FeedbackPromptPreferences(itemView.context) }

    // Holders are recycled, so each bind swaps in the new callback and resets the view to the
    // opening question.
    fun bind(actionComplete: () -> Unit = {}) {
        this.actionComplete = actionComplete
        populate()
    }

    /**
     * populate is used for binding the view to the actions
     * initial bind is the question of experience.
     */
    fun populate() {
        // Logged on every populate, so each bind of this holder counts as a showing.
        Tracker.showedFeedbackPrompt(itemView.context)

        prompt.text = str(
            R.string.dialog_value,
            str(R.string.app_name)
        )

        // Undo the second step set by ratingClick or feedbackClick, which a recycled holder may
        // still be showing.
        buttonLayout1.visibility = View.VISIBLE
        buttonLayout2.visibility = View.GONE

        negativeButton.setOnClickListener {
            Tracker.tappedFeedbackNegative(it.context)
            feedbackClick()
        }

        neutralButton.setOnClickListener {
            Tracker.tappedFeedbackNeutral(it.context)
            feedbackClick()
        }

        positiveButton.setOnClickListener {
            Tracker.tappedFeedbackPositive(it.context)
            ratingClick()
        }

        notNowButton.setOnClickListener {
            Tracker.tappedFeedbackNotNow(it.context)
            actionComplete()
            // Not now only records the date. The prompt is not marked completed.
            preferences.recordNotNowDate()
        }
    }

    /**
     * ratingClick is the action with the view for if you select positive experience.
     * This will update the title, buttons and set actions.
     * This also sets preference, so prompt doesn't reshow.
     */
    private fun ratingClick() {
        buttonLayout1.visibility = View.GONE
        buttonLayout2.visibility = View.VISIBLE

        prompt.text = str(R.string.feedback_prompt_rate)
        actionButton.text = str(R.string.feedback_action_rate_button)
        // Each path replaces the action button listener, so only the most recently chosen path
        // runs.
        actionButton.setOnClickListener {
            Tracker.tappedOpenAppStore(it.context)
            // Stored before actionComplete and before the store opens, so it is saved even if the
            // app is left.
            preferences.setCompletedFeedbackPrompt(true)
            actionComplete()
            it.context.openGooglePlay()
        }
    }

    /**
     * feedbackClick is the action with the view for if you select neutral, negative experience.
     * This will update the title, buttons and set actions.
     * This also marks the feedback prompt preference as not completed.
     * @see FeedbackUtils.openFeedbackForm
     */
    private fun feedbackClick() {
        buttonLayout1.visibility = View.GONE
        buttonLayout2.visibility = View.VISIBLE

        prompt.text = str(R.string.help_us_improve)
        actionButton.text = str(R.string.yes_feedback)
        actionButton.setOnClickListener {
            Tracker.tappedInlineFeedback(it.context)
            // Marked not completed, unlike the positive path, before the form opens.
            preferences.setCompletedFeedbackPrompt(false)
            actionComplete()
            // The referral is the activity name taken from the clicked view's context.
            FeedbackUtils.openFeedbackForm(itemView.context, it.context.activityName())
        }
    }
}

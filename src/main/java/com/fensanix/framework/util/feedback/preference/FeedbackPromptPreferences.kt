package com.fensanix.framework.util.feedback.preference

import android.content.Context
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.Days

/**
 * Whether the inline feedback card is shown: never again once the prompt is completed (the rating
 * path), and not for [NOT_NOW_DAYS] days after "not now".
 */
class FeedbackPromptPreferences @Inject constructor(context: Context) {

    private val preferences =
        context.getSharedPreferences("com.fensanix.framework.feedback_prompt", Context.MODE_PRIVATE)

    fun showPrompt(): Boolean {
        if (preferences.getBoolean(COMPLETED, false)) return false
        val notNow = preferences.getLong(NOT_NOW_DATE, 0L)
        return notNow == 0L || Days.daysBetween(DateTime(notNow), DateTime.now()).days >= NOT_NOW_DAYS
    }

    fun recordNotNowDate() {
        preferences.edit().putLong(NOT_NOW_DATE, DateTime.now().millis).apply()
    }

    fun setCompletedFeedbackPrompt(completed: Boolean) {
        preferences.edit().putBoolean(COMPLETED, completed).apply()
    }

    private companion object {
        const val COMPLETED = "completed_feedback_prompt"
        const val NOT_NOW_DATE = "not_now_date"
        const val NOT_NOW_DAYS = 30
    }
}

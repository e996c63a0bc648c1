/*
 * Each event goes to FirebaseTracker's instance for the given context. Most public calls pass
 * through tapped, giving a fixed button name. Some calls add the chosen theme, initial screen or
 * drawer title as the selected item. currentPage and the feedback-prompt event call
 * FirebaseTracker directly.
 */
package com.fensanix.framework.util.tracking

import android.app.Activity
import android.content.Context

/**
 * The framework's analytics events, sent through FirebaseTracker. Taps are "select_content"
 * events naming the button and the screen.
 */
object Tracker {

    /**
     * The extra map is added after the base keys, so an extra key equal to one of them replaces
     * it. From a non-activity context the current page is sent as null.
     */
    private fun tapped(context: Context, itemId: String, extra: Map<String, Any?> = emptyMap()) {
        FirebaseTracker.getInstance(context).trackEvent(
            "select_content",
            mapOf(
                "content_type" to "Button press",
                "item_id" to itemId,
                FirebaseTracker.Param.CURRENT_PAGE to (context as? Activity)?.title?.toString()
            ) + extra
        )
    }

    @JvmStatic
    fun currentPage(activity: Activity) = FirebaseTracker.getInstance(activity).currentPage(activity)

    @JvmStatic
    fun tappedChangeTheme(context: Context, theme: String) =
        tapped(context, "Change theme", mapOf(FirebaseTracker.Param.SELECTED_ITEM to theme))

    @JvmStatic
    fun tappedChangeInitialScreen(context: Context, screen: String) =
        tapped(context, "Change initial screen", mapOf(FirebaseTracker.Param.SELECTED_ITEM to screen))

    /**
     * The About row's own title becomes the item_id, so each row reports as its own button.
     */
    @JvmStatic
    fun tappedAboutItem(context: Context, title: String) = tapped(context, title)

    @JvmStatic
    fun tappedNavigationItem(context: Context, title: String) =
        tapped(context, "Navigation item", mapOf(FirebaseTracker.Param.SELECTED_ITEM to title))

    @JvmStatic
    fun tappedOpenAppStore(context: Context) = tapped(context, "Open app store")

    /**
     * This is not a tap: it sends SHOWED_CONTENT with only a content type, carrying no item_id and
     * no current page.
     */
    @JvmStatic
    fun showedFeedbackPrompt(context: Context) =
        FirebaseTracker.getInstance(context).trackEvent(FirebaseTracker.Event.SHOWED_CONTENT, mapOf("content_type" to "Feedback prompt"))

    @JvmStatic
    fun tappedFeedbackNegative(context: Context) = tapped(context, "Feedback negative")

    @JvmStatic
    fun tappedFeedbackNeutral(context: Context) = tapped(context, "Feedback neutral")

    @JvmStatic
    fun tappedFeedbackPositive(context: Context) = tapped(context, "Feedback positive")

    @JvmStatic
    fun tappedFeedbackNotNow(context: Context) = tapped(context, "Feedback not now")

    @JvmStatic
    fun tappedInlineFeedback(context: Context) = tapped(context, "Inline feedback")

    @JvmStatic
    fun tappedDateTimeSetting(context: Context) = tapped(context, "Date and time settings")
}

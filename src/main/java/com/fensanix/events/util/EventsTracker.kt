/*
 * Builds analytics events for the events area and hands them to the FirebaseTracker for the given
 * activity. Every tap method goes through tapped. tapped fixes content_type to "Button press",
 * uses the button label as item_id and adds the activity's title as the current page, then merges
 * in the extra parameters. currentPage bypasses tapped and forwards the activity to
 * FirebaseTracker's own currentPage.
 */
package com.fensanix.events.util

import android.app.Activity
import com.fensanix.features.common.api.BaseContent
import com.fensanix.framework.util.tracking.FirebaseTracker

/**
 * The events area's analytics events, sent through FirebaseTracker. Taps are "select_content"
 * events naming the button, the screen and, where there is one, the content's title.
 */
object EventsTracker {

    /**
     * The map plus keeps every base entry, but a key in extra with the same name replaces the base
     * value. The current page entry is null when the activity has no title.
     */
    private fun tapped(activity: Activity, itemId: String, extra: Map<String, Any?> = emptyMap()) {
        FirebaseTracker.getInstance(activity).trackEvent(
            "select_content",
            mapOf(
                "content_type" to "Button press",
                "item_id" to itemId,
                FirebaseTracker.Param.CURRENT_PAGE to activity.title?.toString()
            ) + extra
        )
    }

    @JvmStatic
    fun currentPage(activity: Activity) = FirebaseTracker.getInstance(activity).currentPage(activity)

    @JvmStatic
    fun tappedFacilities(activity: Activity, content: BaseContent) =
        tapped(activity, "Facilities", mapOf(FirebaseTracker.Param.SELECTED_ITEM to content.title))

    @JvmStatic
    fun tappedWebsite(activity: Activity, content: BaseContent) =
        tapped(activity, "Website", mapOf(FirebaseTracker.Param.SELECTED_ITEM to content.title))

    @JvmStatic
    fun tappedTranslation(activity: Activity, content: BaseContent) =
        tapped(activity, "Easy to read", mapOf(FirebaseTracker.Param.SELECTED_ITEM to content.title))

    /**
     * Example: tapping a link sends item_id "Link" with two extras, the content's title as the
     * selected item and the tapped uri as the href.
     */
    @JvmStatic
    fun tappedLink(activity: Activity, content: BaseContent, uri: String) =
        tapped(activity, "Link", mapOf(FirebaseTracker.Param.SELECTED_ITEM to content.title,
            FirebaseTracker.Param.HREF to uri))

    /**
     * Sends only the three base parameters, because there is no content to name.
     */
    @JvmStatic
    fun tappedGetMeHere(activity: Activity) = tapped(activity, "Get me here")

    /**
     * The category text itself becomes the selected item, so each category toggle is told apart by
     * its value.
     */
    @JvmStatic
    fun toggledAttractionCategory(activity: Activity, value: String) =
        tapped(activity, "Attraction category", mapOf(FirebaseTracker.Param.SELECTED_ITEM to value))
}

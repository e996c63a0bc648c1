/*
 * Every public function builds its parameters and funnels into event, which starts from
 * content_type "Button press", the item id and the current page, then adds the extras, so showed
 * and search events start from that content type too. The current page is the Activity title, or
 * null when the context is not an Activity. The stop, line and journey helpers flatten model
 * objects into parameter pairs, and @JvmStatic lets Java call each function on MooseTracker
 * without INSTANCE. Boolean flags are sent as the strings "true" or "false".
 */
package com.fensanix.moose.util

import android.app.Activity
import android.content.Context
import com.fensanix.api.Stop
import com.fensanix.features.disruptions.api.DisruptionAlert
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.util.tracking.FirebaseTracker
import com.fensanix.framework.util.tracking.FirebaseTracker.Param

/**
 * The moose screens' analytics events, sent through FirebaseTracker as Tracker sends the
 * framework's: taps are "select_content" events naming the button and the screen, what was shown
 * is "showed_content", and searches are "search" events. A call without a context sends nothing.
 */
object MooseTracker {

    /**
     * Returns before touching FirebaseTracker when context is null; otherwise extra is added with
     * +, so an extra key replaces a base key of the same name, and null values are passed on as
     * they are.
     */
    private fun event(context: Context?, type: String, itemId: String, extra: Map<String, Any?>) {
        context ?: return
        FirebaseTracker.getInstance(context).trackEvent(
            type,
            mapOf(
                "content_type" to "Button press",
                "item_id" to itemId,
                Param.CURRENT_PAGE to (context as? Activity)?.title?.toString()
            ) + extra
        )
    }

    /**
     * extra defaults to empty, so a bare tap sends only the base keys.
     */
    private fun tapped(context: Context?, itemId: String, extra: Map<String, Any?> = emptyMap()) =
        event(context, "select_content", itemId, extra)

    /**
     * Only the event name differs from a tap; the base map is the same.
     */
    private fun showed(context: Context?, itemId: String) =
        event(context, FirebaseTracker.Event.SHOWED_CONTENT, itemId, emptyMap())

    private fun stop(stop: Stop) = mapOf(Param.STOP_NAME to stop.commonName, Param.STOP_ATCO to stop.atcoCode)

    private fun line(line: Line) = mapOf(Param.LINE_ID to line.id, Param.HREF to line.href)

    /**
     * Either end may be null and is then sent as a null value.
     */
    private fun journey(from: String?, to: String?) = mapOf(Param.FROM_LOCATION to from, Param.TO_LOCATION to to)

    // Explore map

    @JvmStatic
    fun tappedCurrentLocation(context: Context) = tapped(context, "Current location")

    @JvmStatic
    fun tappedGpsTooltipDismiss(context: Context) = tapped(context, "GPS tooltip dismiss")

    @JvmStatic
    fun mapMarkerPinDropped(context: Context, location: String) =
        tapped(context, "Map pin dropped", mapOf(Param.SELECTED_ITEM to location))

    @JvmStatic
    fun tappedFavouriteLine(context: Context, line: Line) = tapped(context, "Favourite line", line(line))

    /**
     * A null context sends nothing, though the id string is still built first; ids are joined with
     * commas, so alerts with ids "a" and "b" give "a,b".
     */
    @JvmStatic
    fun tappedServiceAlert(context: Context?, alerts: List<DisruptionAlert>) =
        tapped(context, "Service alert", mapOf(Param.DISRUPTION_ID to alerts.joinToString(",") { it.id }))

    // Stops

    @JvmStatic
    fun favouritedStop(context: Context, stop: Stop) = tapped(context, "Favourite stop", stop(stop))

    @JvmStatic
    fun removedFavouritedStop(context: Context, stop: Stop) = tapped(context, "Remove favourite stop", stop(stop))

    @JvmStatic
    fun tappedFavouriteStop(context: Context, stop: Stop) = tapped(context, "Favourite stop row", stop(stop))

    /**
     * Like tappedDestinations, accepts a null context and then sends nothing.
     */
    @JvmStatic
    fun tappedDepartures(context: Context?, stop: Stop) = tapped(context, "Departures", stop(stop))

    @JvmStatic
    fun tappedDestinations(context: Context?, stop: Stop) = tapped(context, "Destinations", stop(stop))

    /**
     * Only TO_LOCATION is sent; FROM_LOCATION is absent, not null.
     */
    @JvmStatic
    fun tappedGetMeHere(context: Context, name: String) =
        tapped(context, "Get me here", mapOf(Param.TO_LOCATION to name))

    // Lines and search

    @JvmStatic
    fun tappedSingleLine(context: Context, line: Line) = tapped(context, "Line", line(line))

    @JvmStatic
    fun showedNetworkChange(context: Context) = showed(context, "Network change")

    /** A search for [term], and the result picked with its place in the list, when one was. */
    @JvmStatic
    fun performedSearch(context: Context, term: String, result: String?, position: Int?) =
        event(context, "search", "Search", mapOf(
            "search_term" to term,
            Param.SELECTED_ITEM to result,
            Param.SELECTED_ITEM_POSITION to position
        ))

    // Journeys

    @JvmStatic
    fun tappedJourneySearch(context: Context, from: String?, to: String?, fromFavourite: Boolean) =
        tapped(context, "Journey search", journey(from, to) + (Param.FROM_FAVOURITE to fromFavourite.toString()))

    @JvmStatic
    fun tappedEarlierJourney(context: Context) = tapped(context, "Earlier journeys")

    @JvmStatic
    fun tappedLaterJourney(context: Context) = tapped(context, "Later journeys")

    @JvmStatic
    fun tappedFindJourneyDone(context: Context) = tapped(context, "Find journey done")

    @JvmStatic
    fun favouritedJourney(context: Context, from: String?, to: String?) =
        tapped(context, "Favourite journey", journey(from, to))

    @JvmStatic
    fun removedFavouritedJourney(context: Context, from: String?, to: String?) =
        tapped(context, "Remove favourite journey", journey(from, to))

    /**
     * Uses only the saved journey's fromName and toName, through the same journey helper as the
     * search and favourite events.
     */
    @JvmStatic
    fun tappedFavouriteJourneyWidget(context: Context, journey: SavedJourney) =
        tapped(context, "Favourite journey widget", journey(journey.fromName, journey.toName))

    // Prompts

    @JvmStatic
    fun showedFavouriteWidgetPrompt(context: Context?) = showed(context, "Favourite widget prompt")

    /**
     * Dismissal is sent as a tap, while the matching showed function sends a showed event and
     * tolerates a null context.
     */
    @JvmStatic
    fun dismissedFavouriteWidgetPrompt(context: Context) = tapped(context, "Favourite widget prompt dismiss")

    @JvmStatic
    fun tappedFeedbackPrompt(context: Context) = tapped(context, "Feedback prompt")
}

/*
 * Turns app data into watch traffic. Each method creates a WatchConnectionHelper and sends either
 * a request message (error text, proximity alert) or a response data item (favourite stops, nearby
 * stops, departures, a single stop). When a data send fails, the failure is reported to the watch
 * by sending an error message instead.
 */
package com.fensanix.features.watch.api.helper

import android.content.Context
import android.os.Bundle
import com.fensanix.api.Stop
import com.fensanix.api.StopVisit
import com.fensanix.api.model.Link
import com.fensanix.features.watch.api.WatchRequest
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.google.android.gms.maps.model.LatLng

object WatchDataHelper {
    @JvmStatic
    fun sendError(context: Context, message: String = str(R.string.Error_Generic_Server_Error)) {
        // The text travels as the UTF-8 bytes of the message payload.
        WatchConnectionHelper(context).sendRequestMessage(request = WatchRequest.REQUEST_ERROR,
                requestData = message.toByteArray())
    }

    @JvmStatic
    fun sendProximityAlert(context: Context) {
        // Carries only the default one-byte payload; the path alone signals the alert.
        WatchConnectionHelper(context).sendRequestMessage(
                request = WatchRequest.REQUEST_PROXIMITY_ALERT
        )
    }

    @JvmStatic
    fun syncFavouriteStops(context: Context, stops: ArrayList<Link>) {
        WatchConnectionHelper(context).sendResponseData(
                response = WatchRequest.RESPONSE_FAV_STOPS,
                dataKey = "fav_stops",
                dataMap = stops,
                failCallback = { sendError(context, str(R.string.fav_stops_error)) }
        )
    }

    @JvmStatic
    fun sendNearbyStops(context: Context, stops: ArrayList<Stop>, location: LatLng) {
        val bundle = Bundle()
        // Uses the same "list" key the helper uses for plain lists, and the whole bundle is merged
        // rather than nested.
        bundle.putParcelableArrayList("list", stops)
        bundle.putParcelable("user_location", location)
        WatchConnectionHelper(context).sendResponseData(
                response = WatchRequest.RESPONSE_NEARBY_STOPS,
                dataKey = "nearby_stops",
                dataMap = bundle,
                failCallback = { sendError(context, str(R.string.nearby_stops_error)) }
        )
    }

    @JvmStatic
    fun sendStopVisits(context: Context, visits: ArrayList<StopVisit>) {
        // Stamping the current time makes the content differ on every call, so the Data Layer sees
        // a change even when the same visits are sent again.
        visits.forEach { it._nonce = System.currentTimeMillis() }
        WatchConnectionHelper(context).sendResponseData(
                response = WatchRequest.RESPONSE_DEPARTURES,
                dataKey = "stop_visits",
                dataMap = visits,
                failCallback = { sendError(context, str(R.string.stop_visits_error)) }
        )
    }

    @JvmStatic
    fun sendStop(context: Context, stop: Stop) {
        stop._nonce = System.currentTimeMillis()
        // A Stop is Parcelable, so it is stored under "item"; a failure sends the generic error
        // text.
        WatchConnectionHelper(context).sendResponseData(
                response = WatchRequest.RESPONSE_STOP,
                dataKey = "stop",
                dataMap = stop,
                failCallback = { sendError(context) }
        )
    }
}

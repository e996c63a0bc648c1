/*
 * Lists the Data Layer paths used for request messages and response data items, and maps a
 * received path or Uri back to its constant.
 */
package com.fensanix.features.watch.api

import android.net.Uri

enum class WatchRequest(val path: String) {
    REQUEST_FAV_STOPS("/moose/request/favourite_stops"),
    RESPONSE_FAV_STOPS("/moose/response/favourite_stops"),
    RESPONSE_STOP("/moose/response/stop"),
    REQUEST_DEPARTURES("/moose/request/departures"),
    RESPONSE_DEPARTURES("/moose/response/departures"),
    REQUEST_NEARBY_STOPS("/moose/request/nearby_stops"),
    RESPONSE_NEARBY_STOPS("/moose/response/nearby_stops"),
    REQUEST_PROXIMITY_ALERT("/moose/request/proximity_notification"),
    REQUEST_ERROR("/moose/request/error");

    companion object {
        /**
         * Matches by suffix, so a tail such as "stop" finds RESPONSE_STOP; the first match in
         * declaration order wins, and null means no match.
         */
        @JvmStatic
        fun fromPath(path: String) = values().firstOrNull { it.path.endsWith(path) }

        /**
         * Throws if the Uri has no path.
         */
        @JvmStatic
        fun fromUri(uri: Uri) = fromPath(uri.path!!)
    }
}

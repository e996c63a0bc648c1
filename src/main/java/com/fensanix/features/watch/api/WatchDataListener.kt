/*
 * Packs data into broadcast Intents and unpacks it again, with one enum constant per broadcast
 * action. A sender calls intent() on a constant to get an Intent carrying that constant's action
 * and extras. A receiver registers intentFilter() for the action, maps the received action back to
 * its constant with fromAction(), and calls data() to read the payload. Each constant's intent()
 * and data() must use the same extra keys and types, because data() reads the extras back by key.
 */
package com.fensanix.features.watch.api

import android.content.Intent
import android.content.IntentFilter
import com.fensanix.api.StopVisit
import com.fensanix.api.model.Link
import com.google.android.gms.maps.model.LatLng

enum class WatchDataListener(val action: String) {
    ERROR("moose.error") {
        override fun intent(data: Any) = Intent(action).apply {
            putExtra("message", data as String)
        }

        // Throws if the intent has no "message" extra.
        override fun data(intent: Intent) = intent.getStringExtra("message")!!
    },
    FAV_STOPS("moose.fav_stops") {
        override fun intent(data: Any) = Intent(action).apply {
            // Throws ClassCastException unless data is an ArrayList; the element type is not
            // checked at runtime.
            putExtra("fav_stops", data as ArrayList<Link>)
        }

        // Yields an empty list both when the extra is absent and when it is null.
        override fun data(intent: Intent): ArrayList<Link> {
            val favStops: ArrayList<Link> = arrayListOf()
            if (intent.hasExtra("fav_stops")) {
                favStops.addAll(intent.getParcelableArrayListExtra("fav_stops") ?: arrayListOf())
            }
            return favStops
        }
    },
    NEARBY_STOPS("moose.nearby_stops") {
        override fun intent(data: Any) = Intent(action).apply {
            // Expects a two-element array: the stop list, then a LatLng or null. Any other data gives
            // an intent with no extras, and a non-list first element is sent as an empty list.
            if (data is Array<*>) {
                putExtra("nearby_stops", data[0] as? ArrayList<*> ?: arrayListOf<Any>())
                putExtra("user_location", data[1] as LatLng?)
            }
        }

        override fun data(intent: Intent): Array<Any?> {
            val nearbyStops: ArrayList<Any> = arrayListOf()
            if (intent.hasExtra("nearby_stops")) {
                nearbyStops.addAll(intent.getParcelableArrayListExtra("nearby_stops")
                    ?: arrayListOf())
            }
            // The second element is null when no "user_location" extra was set.
            return arrayOf(nearbyStops, intent.getParcelableExtra("user_location"))
        }
    },
    STOP_DEPARTURES("moose.stop_departures") {
        override fun intent(data: Any) = Intent(action).apply {
            putExtra("stop_visits", data as ArrayList<StopVisit>)
        }

        override fun data(intent: Intent): ArrayList<StopVisit> {
            val visits: ArrayList<StopVisit> = arrayListOf()
            if (intent.hasExtra("stop_visits")) {
                visits.addAll(intent.getParcelableArrayListExtra("stop_visits") ?: arrayListOf())
            }
            return visits
        }
    };

    abstract fun intent(data: Any): Intent
    abstract fun data(intent: Intent): Any?
    fun intentFilter() = IntentFilter(action)

    companion object {
        // Throws NoSuchElementException when no constant has the given action.
        @JvmStatic
        fun fromAction(action: String) = values().first { it.action == action }
    }
}

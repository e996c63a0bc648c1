/*
 * Answers requests from a paired wearable: each incoming message is routed by its path to a
 * favourites, nearby-stops or departures lookup, and the result or an error goes back through
 * WatchDataHelper. Nothing is served until the terms are accepted. Nearby stops first need a
 * location fix, raced against a 15-second Handler timeout, then a stop search in a box around that
 * fix. The injected helpers must be set in onCreate before any message is handled, and request
 * work uses the service's own MainScope, which is cancelled on destroy.
 */
package com.fensanix.features.watch.api.service

import android.os.Handler
import com.fensanix.api.helper.StopsHelper
import com.fensanix.features.favourites.api.preferences.FavouritesPreference
import com.fensanix.features.terms.api.preference.TermsPreference
import com.fensanix.features.watch.api.WatchRequest
import com.fensanix.features.watch.api.helper.WatchDataHelper
import com.fensanix.framework.util.distanceTo
import com.fensanix.framework.util.helper.GpsHelper
import com.fensanix.framework.util.latLng
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.di.mooseComponent
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.WearableListenerService
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class WatchListenerService : WearableListenerService(), CoroutineScope by MainScope() {
    @Inject
    lateinit var stopsHelper: StopsHelper
    @Inject
    lateinit var favouritePreferences: FavouritesPreference
    @Inject
    lateinit var termsPreferences: TermsPreference

    /**
     * Made here rather than injected, and shared by the connect call, the fix callback and the
     * timeout runnable, which all disconnect it.
     */
    val gpsHelper: GpsHelper = GpsHelper()

    override fun onCreate() {
        super.onCreate()
        // Must run before onMessageReceived touches the lateinit fields, or they throw
        // UninitializedPropertyAccessException.
        mooseComponent().watchComponent().inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, so coroutine work started with this service as its scope stops
        // with it.
        cancel()
    }

    override fun onMessageReceived(message: MessageEvent) {
        // Without accepted terms, every request path gets the same error and nothing else runs.
        if (!termsPreferences.accepted) {
            WatchDataHelper.sendError(this, str(R.string.wear_accept_terms))
            return
        }

        // Paths that map to no handled request fall to the else branch and get no reply.
        when (WatchRequest.fromPath(message.path)) {

            WatchRequest.REQUEST_FAV_STOPS -> {
                val faves = favouritePreferences.retrieve().stops
                WatchDataHelper.syncFavouriteStops(this, faves)
            }

            WatchRequest.REQUEST_NEARBY_STOPS -> {
                val status = gpsHelper.getStatus(this)
                // Only statuses CONNECTED and DISCONNECTED go on to request a location; any other
                // value is reported as a permission error.
                if (status == GpsHelper.CONNECTED || status == GpsHelper.DISCONNECTED) {
                    // If no fix arrives within durationMillis, the GPS connection is dropped and
                    // the watch gets a timeout error.
                    val timeoutRunnable = Runnable {
                        gpsHelper.disconnect()
                        WatchDataHelper.sendError(this, str(R.string.wear_location_timeout))
                    }

                    val durationMillis = 15 * 1000L
                    // Handler() with no arguments posts to the calling thread's Looper.
                    val handler = Handler()
                    handler.postDelayed(timeoutRunnable, durationMillis)
                    gpsHelper.connect(this, true) { location, _ ->
                        handler.removeCallbacks(timeoutRunnable)

                        // The timeout is removed first, then the GPS connection is released once a
                        // location is in hand.
                        gpsHelper.disconnect()

                        // Half the size of the search box around the current location, in degrees
                        val boxLat = 0.0105

                        // For a fix at 51.5, -0.1, the corners come out near "51.5105,-0.1105" and
                        // "51.4895,-0.0895".
                        val tl = "${location.latitude +boxLat},${location.longitude -boxLat}"
                        val br = "${location.latitude -boxLat},${location.longitude +boxLat}"
                        stopsHelper.getStops(topLeft = tl, bottomRight = br, lifecycleScope = this, success = {
                            val stops = it.embeds?.stops ?: arrayListOf()
                            if (stops.size > 1) {
                                // Sorts nearest first. A stop with no location is measured to 0,0,
                                // so it usually ends up last. The sorted list is then cut to at
                                // most 20 stops and copied before sending.
                                stops.sortBy {
                                    location.distanceTo(it.location?.latLng ?: LatLng(0.0, 0.0))
                                }
                            }
                            WatchDataHelper.sendNearbyStops(this, ArrayList(stops.subList(0, 20.coerceAtMost(stops.size))), location)
                        }, error = { _, _ ->
                            WatchDataHelper.sendError(this, str(R.string.nearby_stops_error))
                        }, networkException = {
                            WatchDataHelper.sendError(this, str(R.string.network_error))
                        })

                    }
                } else {
                    // Any GPS status other than the two above ends here, without a location
                    // request.
                    WatchDataHelper.sendError(this, str(R.string.location_permission_error))
                }
            }

            WatchRequest.REQUEST_DEPARTURES -> {
                // The message bytes are the stop id, decoded with the platform default charset.
                val stopId = String(message.data)
                val params = "network/stops/$stopId/visits"
                // A missing visits list is sent as empty. Failure and offline paths send different
                // error strings.
                stopsHelper.getStopVisits(params, this,
                        success = {
                            val stops = it.embeds?.visits
                            WatchDataHelper.sendStopVisits(this, stops ?: arrayListOf())
                        },
                        failure = { _, _ ->
                            WatchDataHelper.sendError(this, str(R.string.stop_visits_error))
                        },
                        offline = {
                            WatchDataHelper.sendError(this, str(R.string.network_error))
                        })
            }

            else -> {}
        }
    }

}

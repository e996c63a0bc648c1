/*
 * Picks a drawable resource for each stop marker and swaps the marker's map icon when that
 * resource changes. renderMarker computes the resource on a background dispatcher, then moves to
 * the main dispatcher, as Google Maps marker calls require. There it fetches the bitmap from a
 * shared cache and records, per marker id, which resource is showing. normaliseBearing and
 * stopBackgroundDrawable are helpers for turning a stop's bearing, type and state into a drawable
 * id.
 */
package com.fensanix.moose.ui.markers

import android.util.LruCache
import com.fensanix.api.Bearing
import com.fensanix.api.Stop
import com.fensanix.api.models.MapInfo
import com.fensanix.framework.di.FeatureScope
import com.fensanix.moose.R
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

@FeatureScope
class StopMarkerRenderer @Inject constructor() {

    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
    /**
     * Keyed by drawable resource id; with the default entry size, at most 10 descriptors stay
     * cached and the least recently used is evicted. A lookup that misses yields null.
     */
    internal val imageCache = LruCache<Int, BitmapDescriptor>(10)
    /**
     * Maps a marker id to the resource last applied to it, so unchanged markers skip setIcon. It
     * is only touched inside the main-dispatcher block below.
     */
    internal val markerRes = HashMap<String, Int>()

    /**
     * Does nothing when the MapInfo has no stop item.
     */
    suspend fun renderMarker(marker: Marker, info: MapInfo<Stop>) {
        if (info.item == null) return
        info.item.atcoCode
        // Runs off the main thread and passes this renderer in, so the extension can reach its
        // helpers and caches.
        val iconRes = withContext(dispatcher) { info.stopIconRes(this@StopMarkerRenderer) }

        withContext(Dispatchers.Main) {
            // Skip markers that were removed or when the scope was cancelled
            if (marker.tag == null || !isActive) {
                return@withContext
            }

            // -1 stands for "no icon recorded yet" for this marker.
            val knownRes = markerRes[marker.id] ?: -1
            // For example, a marker recorded with resource A and now given A is left alone, while
            // one given B, or never seen before, has its icon set and its record updated.
            if (knownRes != iconRes || knownRes == -1) {
                marker.setIcon(imageCache[iconRes])
                markerRes[marker.id] = iconRes
            }
        }
    }

    /**
     * Converts a compass bearing into one relative to the map's rotation; NotSet passes through
     * unchanged.
     */
    internal fun normaliseBearing(stopBearing: Bearing, mapBearing: Float): Bearing {
        var iconBearing = stopBearing
        if (stopBearing != Bearing.NotSet) {
            // Adding 360 minus the map bearing keeps the sum non-negative when mapBearing is at
            // most 360. For example, a degree of 90 with a map bearing of 45 gives 405, which the
            // loop wraps to 45.
            var normalise = stopBearing.degree + (360f - mapBearing)
            // Wrap the relative bearing back into [0, 360)
            while (normalise >= 360f) {
                normalise -= 360f
            }

            iconBearing = Bearing.getBearing(normalise)
        }
        return iconBearing
    }

    /**
     * Returns a drawable id for a stop icon.
     */
    internal fun stopBackgroundDrawable(
        bearing: Bearing,
        stopType: String = "bus",
        selected: Boolean = false,
        favourite: Boolean = false
    ): Int {
        // The favourite flag wins over stopType, so a favourite tram still gets a star. Selected
        // chooses the green variant and unselected the blue one.
        return if (favourite) {
            when (bearing) {
                Bearing.N -> { if (selected) R.drawable.star_green_n else R.drawable.star_blue_n }
                Bearing.NE -> { if (selected) R.drawable.star_green_ne else R.drawable.star_blue_ne }
                Bearing.E -> { if (selected) R.drawable.star_green_e else R.drawable.star_blue_e }
                Bearing.SE -> { if (selected) R.drawable.star_green_se else R.drawable.star_blue_se }
                Bearing.S -> { if (selected) R.drawable.star_green_s else R.drawable.star_blue_s }
                Bearing.SW -> { if (selected) R.drawable.star_green_sw else R.drawable.star_blue_sw }
                Bearing.W -> { if (selected) R.drawable.star_green_w else R.drawable.star_blue_w }
                Bearing.NW -> { if (selected) R.drawable.star_green_nw else R.drawable.star_blue_nw }
                else -> { if (selected) R.drawable.star_green else R.drawable.star_blue }
            }
        } else {
            when (stopType) {
                "tram" -> {
                    when (bearing) {
                        Bearing.N -> { if (selected) R.drawable.tram_green_n else R.drawable.tram_blue_n }
                        Bearing.NE -> { if (selected) R.drawable.tram_green_ne else R.drawable.tram_blue_ne }
                        Bearing.E -> { if (selected) R.drawable.tram_green_e else R.drawable.tram_blue_e }
                        Bearing.SE -> { if (selected) R.drawable.tram_green_se else R.drawable.tram_blue_se }
                        Bearing.S -> { if (selected) R.drawable.tram_green_s else R.drawable.tram_blue_s }
                        Bearing.SW -> { if (selected) R.drawable.tram_green_sw else R.drawable.tram_blue_sw }
                        Bearing.W -> { if (selected) R.drawable.tram_green_w else R.drawable.tram_blue_w }
                        Bearing.NW -> { if (selected) R.drawable.tram_green_nw else R.drawable.tram_blue_nw }
                        else -> { if (selected) R.drawable.tram_green else R.drawable.tram_blue }
                    }
                }
                "bus" -> {
                    when (bearing) {
                        Bearing.N -> { if (selected) R.drawable.bus_green_n else R.drawable.bus_blue_n }
                        Bearing.NE -> { if (selected) R.drawable.bus_green_ne else R.drawable.bus_blue_ne }
                        Bearing.E -> { if (selected) R.drawable.bus_green_e else R.drawable.bus_blue_e }
                        Bearing.SE -> { if (selected) R.drawable.bus_green_se else R.drawable.bus_blue_se }
                        Bearing.S -> { if (selected) R.drawable.bus_green_s else R.drawable.bus_blue_s }
                        Bearing.SW -> { if (selected) R.drawable.bus_green_sw else R.drawable.bus_blue_sw }
                        Bearing.W -> { if (selected) R.drawable.bus_green_w else R.drawable.bus_blue_w }
                        Bearing.NW -> { if (selected) R.drawable.bus_green_nw else R.drawable.bus_blue_nw }
                        else -> { if (selected) R.drawable.bus_green else R.drawable.bus_blue }
                    }
                }
                else -> {
                    if (selected) R.drawable.marker_green else R.drawable.marker_blue
                }
            }
        }
    }
}

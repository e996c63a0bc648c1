package com.fensanix.moose.ui.markers

import com.fensanix.api.Stop
import com.fensanix.api.models.MapInfo
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * The drawable for the stop's marker: its type, favourite and selected state and its bearing
 * relative to the map's. The descriptor for it is made once and kept in the renderer's cache.
 * Without a stop it is -1.
 */
internal fun MapInfo<Stop>.stopIconRes(renderer: StopMarkerRenderer): Int {
    val stop = item ?: return -1
    val iconBearing = renderer.normaliseBearing(stop.bearing, bearing)
    val res = renderer.stopBackgroundDrawable(iconBearing, stop.stopType, selected, favourite)
    if (renderer.imageCache[res] == null) {
        renderer.imageCache.put(res, BitmapDescriptorFactory.fromResource(res))
    }
    return res
}

/*
 * Keeps map screen state in a private SharedPreferences file: three on/off toggles, a saved center
 * point and four saved edge values. Coordinates are stored as decimal strings, and their getters
 * throw IllegalStateException when nothing usable is stored, so callers check
 * getAreCenterCoordinatesRecorded or getAreCoordinatesRecorded first. Writes go through apply,
 * which updates memory at once and saves to disk in the background.
 */
package com.fensanix.api.preference

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MapPreferences @Inject constructor(context: Context) {
    companion object {
        private const val BANNER_ZOOM_COLLAPSED = "BANNER_ZOOM_COLLAPSED"
        private const val LIVE_BUSES = "LIVE_BUSES"

        private const val CENTER_LAT = "CENTER_LAT"
        private const val CENTER_LNG = "CENTER_LNG"

        private const val BIKE_SHARE = "BIKE_SHARING"

        private const val TOP = "TOP"
        private const val LEFT = "LEFT"
        private const val RIGHT = "RIGHT"
        private const val BOTTOM = "BOTTOM"
    }

    /**
     * The file is opened lazily, on the first property or method call that reads or writes it.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("com.wearebase.moose.mooseui.map_preferences", Context.MODE_PRIVATE)
    }

    var isBannerZoomCollapsed: Boolean
        get() = preferences.getBoolean(BANNER_ZOOM_COLLAPSED, false)
        set(isCollapsed) = preferences.edit().putBoolean(BANNER_ZOOM_COLLAPSED, isCollapsed).apply()

    var isLiveBusesEnabled: Boolean
        get() = preferences.getBoolean(LIVE_BUSES, false)
        set(isEnabled) = preferences.edit().putBoolean(LIVE_BUSES, isEnabled).apply()

    /**
     * Unlike the other two toggles, bike sharing reads as true until something is written.
     */
    var isBikeShareEnabled: Boolean
        get() = preferences.getBoolean(BIKE_SHARE, true)
        set(isEnabled) = preferences.edit().putBoolean(BIKE_SHARE, isEnabled).apply()

    /**
     * Both halves must be stored; a center with only one coordinate counts as not recorded.
     */
    fun getAreCenterCoordinatesRecorded(): Boolean {
        val centerLat = preferences.getString(CENTER_LAT, "")
        val centerLng = preferences.getString(CENTER_LNG, "")

        return !centerLat.isNullOrEmpty() && !centerLng.isNullOrEmpty()
    }

    fun setCenter(center: LatLng) {
        // Both coordinates go into one editor and one apply, so this call never leaves a latitude
        // saved without its longitude.
        preferences.edit().apply {
            putString(CENTER_LAT, center.latitude.toString())
            putString(CENTER_LNG, center.longitude.toString())
            apply()
        }
    }

    fun getCenter(): LatLng {
        val centerLat = preferences.getString(CENTER_LAT, "")
        val centerLng = preferences.getString(CENTER_LNG, "")

        if (centerLat.isNullOrBlank() || centerLng.isNullOrBlank()) {
            throw IllegalStateException("Center location does not exists")
        }
        return LatLng(centerLat.toDouble(), centerLng.toDouble())
    }

    fun getAreCoordinatesRecorded(): Boolean {
        val top = preferences.getString(TOP, "")
        val left = preferences.getString(LEFT, "")
        val right = preferences.getString(RIGHT, "")
        val bottom = preferences.getString(BOTTOM, "")

        // All four edges must be stored for the bounds to count as recorded.
        return !top.isNullOrEmpty() && !left.isNullOrEmpty() && !bottom.isNullOrEmpty() && !right.isNullOrEmpty()
    }

    fun setTop(top: Double) {
        preferences.edit().putString(TOP, top.toString()).apply()
    }

    fun getTop(): Double {
        // A missing key and an unparsable string both become null, so both throw. Stored "12.5"
        // returns 12.5.
        return preferences.getString(TOP, "")?.toDoubleOrNull() ?: throw IllegalStateException("top coordinate does not exists")
    }

    fun setLeft(left: Double) {
        preferences.edit().putString(LEFT, left.toString()).apply()
    }

    fun getLeft(): Double {
        return preferences.getString(LEFT, "")?.toDoubleOrNull() ?: throw IllegalStateException("left coordinate does not exists")
    }

    fun setRight(right: Double) {
        preferences.edit().putString(RIGHT, right.toString()).apply()
    }

    fun getRight(): Double {
        return preferences.getString(RIGHT, "")?.toDoubleOrNull() ?: throw IllegalStateException("right coordinate does not exists")
    }

    fun setBottom(bottom: Double) {
        preferences.edit().putString(BOTTOM, bottom.toString()).apply()
    }

    fun getBottom(): Double {
        return preferences.getString(BOTTOM, "")?.toDoubleOrNull() ?: throw IllegalStateException("bottom coordinate does not exists")
    }
}

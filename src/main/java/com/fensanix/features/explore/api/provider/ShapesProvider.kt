package com.fensanix.features.explore.api.provider

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.GoogleMap

/**
 * Draws the shapes of what a live map follows. The overlay fills [items] (lines, or a stop's
 * shapes link) before calling [displayShapes]; [clear] takes the drawn shapes off the map.
 */
abstract class ShapesProvider {
    val items: ArrayList<Any> = arrayListOf()

    abstract fun displayShapes(map: GoogleMap, activity: AppCompatActivity)

    abstract fun clear()
}

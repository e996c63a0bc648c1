package com.fensanix.features.explore.ui.overlays

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.moose.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

// overlays go on the map or a fragment on top of the map to provide interactivity
abstract class MapOverlay {
    /**
     * Runs on the main thread with its own Job. Once disconnect cancels it, this scope starts no
     * new coroutines, so an overlay isn't reusable for coroutine work after disconnect.
     */
    val coroutineScope = CoroutineScope(Job() + Dispatchers.Main)
    var activity: AppCompatActivity? = null
    var map: GoogleMap? = null
    var zIndex: Float = 0f
    var order: Int = 0
    var infoWindow: View? = null

    /** Stores the map and activity and looks up the bottom sheet used as the info window.
     */
    open fun connect(map: GoogleMap, activity: AppCompatActivity) {
        this.map = map
        this.activity = activity
        // Left null when the activity layout has no bottom_sheet view.
        infoWindow = activity.findViewById(R.id.bottom_sheet)
    }

    /** Cancel any processes and clear any references so that we don't hold references to the activity
     * or anything else.
     */
    open fun disconnect() {
        coroutineScope.cancel()
        activity = null
        map = null
        infoWindow = null
    }

    open fun saveInstanceState() {}

    /** Invoked when the activity is resumed in the resume function*/
    open fun resume() {}

    /** Invoked when the activity is paused in the pause function*/
    open fun pause() {}

    /** Invoked when the map camera has been moved across the map
     *
     *  @param viewport used to draw the correct location for items on the map
     *  @param zoom the current camera zoom level
     *  @param bearing bearing direction in degrees on where the map is currently rotated to
     */
    open fun onCameraMove(viewport: LatLngBounds, zoom: Float, bearing: Float) {}

    // invoked when the map has finished moving to a new position
    open fun onCameraIdle(viewport: LatLngBounds, zoom: Float, bearing: Float) {}

    // invoked when a map is clicked on
    open fun onMapClick(latLng: LatLng?) {}

    // invoked when you hold a finger on the screen
    open fun onMapLongClick(latLng: LatLng?) {}

    // invoked when a marker is clicked on
    open fun onMarkerClick(marker: Marker?): Marker? {
        // Returning null means the click was not consumed.
        return null
    }

    // invoked when the back button is pressed
    open fun onBackPressed(): Boolean {
        // Returning false means the back press was not handled here.
        return false
    }
}

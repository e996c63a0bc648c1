/*
 * Shows a zoom-hint banner at the top of the activity's middle container while the map is zoomed
 * out below the stop or vehicle overlay minimums. connect assigns the container and the lateinit
 * preferences, so it must run before shouldDisplay, display or clear. display inflates the banner
 * once, and clear removes it only after shouldDisplay turns false; _isDisplayed keeps either from
 * acting twice.
 */
package com.fensanix.features.explore.ui.banners

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.fensanix.api.preference.MapPreferences
import com.fensanix.api.preference.PromptPreferences
import com.fensanix.features.explore.ui.overlays.LiveVehiclesMapOverlay
import com.fensanix.features.explore.ui.overlays.StopsMapOverlay
import com.fensanix.framework.util.inflate
import androidx.core.view.isVisible
import com.fensanix.framework.util.parentView
import com.fensanix.moose.R
import com.fensanix.moose.di.mooseComponent
import com.google.android.gms.maps.GoogleMap

class StopsMapBanner : MapBanner() {

    override fun isDisplayed() = _isDisplayed

    private var _isDisplayed = false

    private lateinit var preferences: MapPreferences
    private lateinit var promptPreferences: PromptPreferences

    override fun shouldDisplay(): Boolean {
        // A missing map or camera counts as zoom 0. By case: below both minimums it is true only
        // with live buses off; below only the stop minimum it is always true; below only the
        // vehicle minimum it is true with live buses off; at or above both it is false.
        val zoom = map?.cameraPosition?.zoom ?: 0f
        val stopZoom = zoom < STOP_MIN_ZOOM
        val shouldStopZoomDisplay = if (stopZoom) !preferences.isLiveBusesEnabled else false
        val vehicleZoom = zoom < VEHICLE_MIN_ZOOM
        val shouldVehicleZoomDisplay = if (vehicleZoom) preferences.isLiveBusesEnabled else false
        // Hidden while zoomed out far enough for the vehicle banner to take over
        return if (stopZoom || vehicleZoom) shouldStopZoomDisplay || !shouldVehicleZoomDisplay else false
    }

    override fun connect(map: GoogleMap, activity: Activity) {
        super.connect(map, activity)
        bannerContainer = activity.findViewById(R.id.middle_container)
        preferences = activity.mooseComponent().mapPreferences()
        promptPreferences = activity.mooseComponent().promptPreferences()

        if (shouldDisplay()) display()
    }

    override fun clear() {
        bannerContainer?.also { container ->
            if (shouldDisplay() || !_isDisplayed) return

            // The banner is found by the banner_zoom id, and the parent stays visible while other
            // banners remain in the shared container.
            container.removeView(container.findViewById(R.id.banner_zoom))
            container.parentView.isVisible = container.childCount > 0

            _isDisplayed = false
        }
    }

    override fun display() {
        bannerContainer?.also { container ->
            if (_isDisplayed) return

            val stopZoomBanner = container.inflate(R.layout.banner_stop_zoom, false)
            // Index 0 puts the banner first, so the container-wide search below reaches its prompt
            // text before any in later children.
            container.addView(stopZoomBanner, 0)
            container.parentView.isVisible = true

            val promptText: TextView = container.findViewById(R.id.ux_prompt_text)

            stopZoomBanner.findViewById<View>(R.id.tooltip_icon)
                .setOnClickListener {
                    // Stores collapsed as true when the prompt is about to be hidden;
                    // VehicleMapBanner reads and writes the same flag.
                    preferences.isBannerZoomCollapsed = promptText.isVisible
                    promptText.isVisible = !promptText.isVisible
                }

            promptText.isVisible = !preferences.isBannerZoomCollapsed

            _isDisplayed = true
        }
    }

    companion object {
        val STOP_MIN_ZOOM = StopsMapOverlay.MIN_ZOOM
        val VEHICLE_MIN_ZOOM = LiveVehiclesMapOverlay.MIN_ZOOM
    }

}

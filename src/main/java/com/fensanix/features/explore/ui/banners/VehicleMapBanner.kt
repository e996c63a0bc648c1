/*
 * Shows a live-vehicle zoom banner in the activity's middle container when the camera is below
 * both overlay minimums and live buses are enabled, so below both minimums exactly one of this and
 * StopsMapBanner qualifies. connect must run before shouldDisplay, display or clear, since it
 * assigns the lateinit preferences they read. display adds the banner once; clear removes it only
 * after shouldDisplay turns false.
 */
package com.fensanix.features.explore.ui.banners

import android.app.Activity
import android.view.View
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

class VehicleMapBanner : MapBanner() {

    override fun isDisplayed() = _isDisplayed

    private var _isDisplayed = false

    private lateinit var preferences: MapPreferences
    private lateinit var promptPreferences: PromptPreferences

    override fun shouldDisplay(): Boolean {
        val zoom = map?.cameraPosition?.zoom
        // No camera zoom gives false; under both minimums the result is the live-buses setting,
        // and at or above either minimum it is false.
        return zoom?.let { z -> z < STOP_MIN_ZOOM && z < VEHICLE_MIN_ZOOM }
            ?.takeIf { b -> b }
            ?.let {
                preferences.isLiveBusesEnabled
            } ?: false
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

            // The parent container is hidden only when no other banner is left in it.
            container.removeView(container.findViewById(R.id.banner_vehicle_zoom))
            container.parentView.isVisible = container.childCount > 0

            _isDisplayed = false
        }
    }

    override fun display() {
        bannerContainer?.also { container ->
            var promptText: View? = container.findViewById(R.id.ux_prompt_text)

            if (_isDisplayed) return

            val vehicleZoomBanner = container.inflate(R.layout.banner_vehicle_zoom, false)
            container.addView(vehicleZoomBanner, 0)
            container.parentView.isVisible = true

            // Looked up again after the banner is added, so it points at this banner's prompt; the
            // !! uses throw if the layout has no ux_prompt_text.
            promptText = container.findViewById(R.id.ux_prompt_text)

            vehicleZoomBanner.findViewById<View>(R.id.tooltip_icon)
                .setOnClickListener {
                    // Saves collapsed as the prompt's visibility before toggling, so the stored
                    // flag matches the new state.
                    promptText!!.also { text ->
                        preferences.isBannerZoomCollapsed = text.isVisible
                        text.isVisible = !text.isVisible
                    }
                }


            promptText!!.isVisible = !preferences.isBannerZoomCollapsed

            _isDisplayed = true
        }
    }

    companion object {
        val STOP_MIN_ZOOM = StopsMapOverlay.MIN_ZOOM
        val VEHICLE_MIN_ZOOM = LiveVehiclesMapOverlay.MIN_ZOOM
    }

}

package com.fensanix.features.explore.ui.activity

import com.fensanix.features.explore.ui.overlays.LiveVehiclesMapOverlay

/**
 * Forwards the live-vehicle overlay toggle to ExploreActivity.liveOverlayToggle
 * while the overlay is attached to an activity.
 */
class LiveBusesOverlayToggle(
    private val overlay: LiveVehiclesMapOverlay,
    private val activity: ExploreActivity,
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        // Toggles that arrive after the overlay is detached from an activity are dropped without
        // any effect.
        if (overlay.activity != null) {
            activity.liveOverlayToggle(overlay, checked)
        }
    }
}

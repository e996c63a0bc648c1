/*
 * Keeps the activity's current-location button in step with the location repository by rewriting
 * its tint, icon and accessibility text on each result. A location update also records when and
 * where the fix arrived, applies MapSetupAction through the activity's map helper, and refreshes
 * tooltips. Result types not listed leave the icon and description as they were.
 */
package com.fensanix.features.explore.ui.activity

import com.fensanix.framework.api.repository.LocationRepository
import com.fensanix.framework.util.asColorStateList
import com.fensanix.framework.util.asLatLng
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.setImageResource
import com.fensanix.locales.str
import com.fensanix.moose.R

/**
 * Updates the current-location button in [ExploreActivity] for each [LocationRepository.Result].
 *
 * Handling cases:
 *  - Disabled adapter, denied permission, permission required: error tint, GPS-off icon
 *  - Listening disabled: GPS icon
 *  - Location update: stores the initial location, GPS-fixed icon, runs an action on the map
 */
class LocationResultHandler(private val activity: ExploreActivity) {

    suspend fun handle(result: LocationRepository.Result) {
        // The tint is reset to the base colour before the branch, so any result other than the
        // three error cases clears an error tint set by an earlier result.
        activity.binding.currentLocation.backgroundTintList =
            resolveColor(R.attr.base1_primary, activity).asColorStateList()

        when (result) {
            is LocationRepository.Result.DisabledAdapter,
            is LocationRepository.Result.DeniedPermission,
            is LocationRepository.Result.PermissionRequired -> {
                activity.binding.currentLocation.backgroundTintList =
                    resolveColor(R.attr.error_primary, activity).asColorStateList()
                activity.binding.currentLocation
                    .setImageResource(R.drawable.ic_gps_off, resolveColor(R.attr.text_error_primary, activity))
                // The content description is updated with the icon so screen readers report the
                // same state the icon shows.
                activity.binding.currentLocation.contentDescription = str(R.string.dialog_notification_alert_gps_off)
            }
            is LocationRepository.Result.DisabledListening -> {
                activity.binding.currentLocation
                    .setImageResource(R.drawable.ic_gps, resolveColor(R.attr.text_base1_primary, activity))
                activity.binding.currentLocation.contentDescription = str(R.string.gps_disabled)
            }
            is LocationRepository.Result.LocationUpdate -> {
                // Stores the time as epoch milliseconds, next to the converted position on the
                // following line.
                activity.initialLocationTime = System.currentTimeMillis()
                activity.initialLocation = result.location.asLatLng()

                activity.binding.currentLocation
                    .setImageResource(R.drawable.ic_gps_fixed, resolveColor(R.attr.text_base1_primary, activity))
                activity.binding.currentLocation.contentDescription = str(R.string.content_description_my_location)
                activity.mapHelper.map(MapSetupAction)
                activity.refreshTooltips()
            }
            else -> {}
        }
        activity.refreshTooltips()
    }
}

package com.fensanix.framework.util.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.provider.Settings
import androidx.annotation.IntDef
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.fensanix.framework.R
import com.fensanix.framework.util.GpsUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng

/**
 * Helper class that wrapper the Google location service. Once instance can be shared and
 * listed turned on and off as needed from application pausing. This simplifies location services
 * only to be on while a component is in the foreground.
 *
 * When listening is started the last known location is provided immediately then turned to
 * updating based upon the following:
 * - minimum distance change of 5 meters
 * - minimum time interval between location updates of 5 seconds
 * - Maximum time in between location updates of 10 seconds
 * - desired accuracy of PRIORITY_HIGH_ACCURACY (GPS then WiFi)
 */
@Deprecated(message = "Replaced by [LocationRepository]")
class GpsHelper {

    /**
     * Using the [Status] annotation to provide compile time validation of status values.
     */
    companion object {

        /**
         * Annotation that defines the view location listen status.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(value = [CONNECTED, DISCONNECTED, DISABLED, PERMISSION, BLOCKED, UNKNOWN])
        annotation class Status

        /**
         * Listener is active and changes are being received.
         */
        const val CONNECTED = 0

        /**
         * The last known location is being provided only.
         */
        const val DISCONNECTED = 1

        /**
         * GPS has been turned off in app or device settings.
         */
        const val DISABLED = 2

        /**
         * GPS permission has not been requested or allowed.
         */
        const val PERMISSION = 3

        /**
         * GPS permission has been blocked
         */
        const val BLOCKED = 4

        /**
         * After an update the state has been deemed unknown.
         */
        const val UNKNOWN = 5

        /**
         * Request code for permission nock or settings
         */
        const val REQUEST_PERMISSION = 24
    }

    // The location client provided by the Google location API.
    private var provider: FusedLocationProviderClient? = null

    // The location callback to fire on listener updates.
    private var locationCallback: (location: LatLng, first: Boolean) -> Unit = { _, _ -> }

    // Flag that determines if this locations is watching for updates.
    private var isListening = false

    // The activity used to get the last location and to start updates.
    private var activity: Context? = null

    /**
     * Method to initialize the client and get the last known location.
     * [locationListener] is set if the caller does not override or the
     * existing values returned during the view cycle
     *
     * @param [activity] the {@link Context} that is accessible during the view cycle
     * @param [listen] initial value for listener, return last location only or all updates
     * @param [locationListener] is set if the caller does not override or the
     * existing values returned during the view cycle
     */
    fun connect(
        activity: Context, listen: Boolean = true,
        locationListener: (location: LatLng, first: Boolean) -> Unit
    ) {
        // Kept so that getStatus() without an argument, requestPermission() and permissionResult()
        // can use it later. Each connect replaces it.
        this.activity = activity
        // Each connect replaces the listener. Only the latest one receives the cached fix (first =
        // true) and the updates (first = false).
        locationCallback = locationListener
        // Each connect creates a new client. stopListening() only removes updates from the client
        // held here, so disconnect before connecting again.
        provider = FusedLocationProviderClient(activity)
        // If detected start listening for updates immediately
        if (GpsUtils.hasLocationPermission(activity) && listen) {
            // Without permission nothing is requested here; permissionResult() starts updates once
            // permission is granted and GPS is on. With listen = false, positions arrive only
            // through getLastLocation(callback).
            listen()
        }
    }

    /**
     * Called during destroy cycle to release any reference to the service.
     */
    fun disconnect() {
        // Only the update registration is released. The client, context and listener stay held, so
        // listen() can resume without a new connect.
        stopListening()
    }

    /**
     * Method to get the last known observation or the current location as detected while listening.
     * This starts the normal update listener for periodic updated:
     * - minimum distance change of 5 meters
     * - minimum time interval between location updates of 5 seconds
     * - Maximum time in between location updates of 10 seconds
     * - desired accuracy of PRIORITY_HIGH_ACCURACY (GPS then WiFi)
     */
    fun listen() {
        // Attempt to get the last location immediately for a faster initial UI
        provider?.lastLocation?.addOnSuccessListener { location: Location? ->
            location?.let {
                // When no location is cached yet, nothing is delivered, and the first position
                // comes from an update with first = false.
                locationCallback(LatLng(it.latitude, it.longitude), true)
            }
        }
        // Request the normal update listener, removing any existing handler
        listenForUpdates()
    }

    /**
     * Inverse stop request used for a second click or view changes. Cancel listener.
     */
    fun stopListening() {
        // Cleared even when no client exists, so getStatus() reports DISCONNECTED rather than
        // CONNECTED after a stop.
        isListening = false
        // Remove any handler
        provider?.removeLocationUpdates(callback)
    }

    /**
     * Method to get the observation status so elements may be activated or displayed.
     * See [Status] for all possible values.
     *
     * @param [context] the {@link Context} that is accessible during the view cycle
     */
    @Status
    fun getStatus(context: Context? = activity): Int {
        // With no argument and no prior connect, the context is null and the result is UNKNOWN.
        context?.let {
            GpsUtils.getGpsState(it).let { gpsState ->
                return when (gpsState) {
                    GpsUtils.GpsState.PermissionOnGpsOn -> {
                        // Permission and GPS are both on; CONNECTED only while updates are
                        // requested, otherwise DISCONNECTED (after stopListening or connect with
                        // listen = false).
                        if (isListening) CONNECTED else DISCONNECTED
                    }
                    // The permission has been disabled or the GPS of the device
                    GpsUtils.GpsState.PermissionOnGpsOff -> DISABLED
                    // The permission has not been requested or granted
                    GpsUtils.GpsState.PermissionOffCanPrompt -> PERMISSION
                    // The permission has been blocked by the system
                    GpsUtils.GpsState.PermissionOffOpenSettings -> BLOCKED
                    // Invalid permission, GPS or conflict
                    else -> UNKNOWN
                }
            }
        }
        // Reached only for a null context, because every branch of the when returns.
        return UNKNOWN
    }

    /**
     * Getter that returns the last known location as stored by the provider.
     */
    fun getLastLocation() = provider?.lastLocation?.takeIf { it.isComplete && it.isSuccessful }?.result

    /**
     * Getter that returns the last known location as stored by the provider in the callback
     * if the last location is not null.
     *
     * @param [callback] the call back with the current or last known position
     */
    fun getLastLocation(callback: (location: LatLng) -> Unit) {
        // Unlike listen(), this starts no updates and does not call the connect listener. Nothing
        // happens without a client or a cached location.
        provider?.lastLocation?.addOnSuccessListener { location: Location? ->
            location?.let {
                callback(LatLng(it.latitude, it.longitude))
            }
        }
    }

    /**
     * Method to start the listing for updates using the following:
     * - minimum distance change of 5 meters
     * - minimum time interval between location updates of 5 seconds
     * - Maximum time in between location updates of 10 seconds
     * - desired accuracy of PRIORITY_HIGH_ACCURACY (GPS then WiFi)
     */
    private fun listenForUpdates() {
        // Clear any prior listener with the same callback
        provider?.removeLocationUpdates(callback)
        // Set when updates are requested, not when the first fix arrives, so getStatus() reports
        // CONNECTED straight away.
        isListening = true
        // Results are delivered on the main looper, so locationCallback runs on the UI thread.
        provider?.requestLocationUpdates(
            LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                // Preferred interval of 10000 ms, so an update roughly every 10 s.
                interval = 10_000L
                // Updates are never delivered faster than every 5000 ms, even when another app
                // requests more often.
                fastestInterval = 5_000L
                // Movement under 5 m produces no update, so a stationary device can go longer than
                // 10 s without one.
                smallestDisplacement = 5F
            },
            callback,
            Looper.getMainLooper()
        )
    }

    /**
     * Method called when location callback is received. The first location of the result, if any,
     * is passed on to the location callback.
     */
    private val callback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Only the first location of a batched result is forwarded; the rest are dropped, and
            // an empty list forwards nothing.
            locationResult.locations?.firstOrNull()?.let {
                // Update the location from the last know or receiving listener update
                locationCallback(LatLng(it.latitude, it.longitude), false)
            }
        }
    }

    /**
     * Method to request the user to enable the GPS permission again.
     */
    fun requestPermission() {
        // First time connecting need to ask if the user wants to allow permission
        ActivityCompat.requestPermissions(
            activity as Activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            REQUEST_PERMISSION)
    }

    /**
     * Called by the activity after the user has responded to a [requestPermission] dialog.
     * If the permission were granted and GPS is on, listening for updates is started.
     *
     * @param permissions the permissions that were requested during [requestPermission]
     * @param grantResults the results of the user prompt
     * @return true if listening for updates was started
     */
    fun permissionResult(permissions: Array<out String>, grantResults: IntArray): Boolean {
        // Attempt to update the state using the permissions established prior to the request
        activity?.let { context ->
            when (GpsUtils.getGpsState(context)) {
                // The user granted the permission and GPS is available
                GpsUtils.GpsState.PermissionOnGpsOn -> {
                    // Start the listener and wait for the callback
                    listenForUpdates()
                    // True means updates were requested, not that a fix arrived. No cached
                    // location is fetched here, so the first position comes with first = false.
                    return true
                }
                else -> {}
            }
        }
        // Also returned when connect was never called, or when permission is granted but GPS is
        // off.
        return false
    }

    /**
     * Method used to display a prompt to the user indicating that the GPS is currently disabled.
     */
    @Suppress("DEPRECATION")
    fun showDisabledDialog(activity: Activity) {
        // Uses the activity passed in, not the stored context, because the dialog needs an
        // Activity.
        AlertDialog.Builder(activity)
            .setMessage(R.string.dialog_notification_alert_gps_off)
            .setPositiveButton(R.string.location_prompt_settings) { _, _ ->
                // Launch the settings page for GPS so it can be re-enabled if desired
                activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(R.string.location_prompt_close, null)
            .show()
    }
}

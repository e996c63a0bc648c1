package com.fensanix.framework.api.repository

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.core.app.ActivityCompat
import com.fensanix.framework.util.GpsUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart

/**
 * The device location, one instance per process shared by every screen. Updates run from
 * [listen] until [close]; [status] and [locationFlow] tell what the screens can show: a location,
 * or why there is none. Updates come on the main thread.
 */
class LocationRepository private constructor(context: Context) {

    sealed class Result {
        /** Updates are requested and no location has arrived yet. */
        object Listening : Result()

        /** The newest location since listening started. */
        data class LocationUpdate(val location: Location) : Result()

        /** Permission and adapter allow updates, but nothing listens (not started or closed). */
        object DisabledListening : Result()

        /** The GPS adapter is turned off in the device settings. */
        object DisabledAdapter : Result()

        /** The permission was refused; asking again still shows the prompt. */
        object DeniedPermission : Result()

        /** The permission is not granted and was not asked for in this process. */
        object PermissionRequired : Result()

        /** The permission was refused for good; only the settings can grant it. */
        object Ignored : Result()
    }

    companion object {
        /** Request code of [requestPermission], the one GpsHelper uses. */
        const val REQUEST_PERMISSION = 24

        @Volatile
        private var instance: LocationRepository? = null

        fun getInstance(context: Context): LocationRepository =
            instance ?: synchronized(this) {
                instance ?: LocationRepository(context.applicationContext).also { instance = it }
            }
    }

    private val context = context.applicationContext
    private val client: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this.context)

    // The activity of the last permission request, to tell a refusal from a refusal for good.
    private var requester: WeakReference<Activity>? = null

    // DeniedPermission or Ignored once a request was refused, until the permission is granted.
    private var refusal: Result? = null

    private var listening = false

    // The newest location since listening started, and the newest known at all.
    private var current: Location? = null
    private var last: Location? = null

    private val callback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            result.lastLocation?.let { update(it) }
        }
    }

    /**
     * Worked out afresh on each read, so a permission or adapter changed in the settings shows.
     */
    val status: Result
        get() = when {
            !GpsUtils.hasLocationPermission(context) -> refusal ?: Result.PermissionRequired
            !GpsUtils.isGpsTurnedOn(context) -> Result.DisabledAdapter
            !listening -> Result.DisabledListening
            else -> current?.let { Result.LocationUpdate(it) } ?: Result.Listening
        }

    private val results = MutableStateFlow(status)

    /**
     * The [status] now and on each change. With [listen], collecting starts the updates.
     */
    fun locationFlow(listen: Boolean = true): Flow<Result> =
        results.onStart { if (listen) listen() else publish() }

    /**
     * Starts the updates (high accuracy, about every 10 s, not faster than 5 s, after 5 m) when
     * the permission and the adapter allow them, beginning with the last known location.
     */
    @SuppressLint("MissingPermission")
    fun listen() {
        if (!listening && GpsUtils.hasLocationPermission(context) && GpsUtils.isGpsTurnedOn(context)) {
            listening = true
            current = null
            client.lastLocation.addOnSuccessListener { location: Location? -> location?.let { update(it) } }
            client.requestLocationUpdates(
                LocationRequest.create().apply {
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    interval = 10000L
                    fastestInterval = 5000L
                    smallestDisplacement = 5F
                },
                callback,
                Looper.getMainLooper()
            )
        }
        publish()
    }

    /**
     * Stops the updates; the status becomes [Result.DisabledListening] when nothing else blocks.
     */
    fun close() {
        if (listening) client.removeLocationUpdates(callback)
        listening = false
        current = null
        publish()
    }

    /**
     * Asks for the location permission. The activity passes the answer on to [permissionResult].
     */
    fun requestPermission(activity: Activity) {
        requester = WeakReference(activity)
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            REQUEST_PERMISSION
        )
    }

    /**
     * Called once the user answered [requestPermission]: true when the permission is granted, and
     * then the updates start. A refusal is kept as [Result.DeniedPermission] while the prompt can
     * still be shown, else as [Result.Ignored].
     */
    fun permissionResult(): Boolean {
        val granted = GpsUtils.hasLocationPermission(context)
        refusal = when {
            granted -> null
            requester?.get()?.let {
                ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.ACCESS_FINE_LOCATION)
            } == true -> Result.DeniedPermission
            else -> Result.Ignored
        }
        if (granted) listen() else publish()
        return granted
    }

    /**
     * The newest location known in this process, whether or not updates run.
     */
    fun getLastLocation(): Result.LocationUpdate? = last?.let { Result.LocationUpdate(it) }

    /**
     * Asks for the device's last known location and passes it on when there is one. Nothing is
     * asked without the permission.
     */
    @SuppressLint("MissingPermission")
    fun getLastLocation(callback: (Result.LocationUpdate) -> Unit) {
        if (!GpsUtils.hasLocationPermission(context)) return
        client.lastLocation.addOnSuccessListener { location: Location? ->
            location?.let {
                update(it)
                callback(Result.LocationUpdate(it))
            }
        }
    }

    private fun update(location: Location) {
        last = location
        if (listening) current = location
        publish()
    }

    private fun publish() {
        results.value = status
    }
}

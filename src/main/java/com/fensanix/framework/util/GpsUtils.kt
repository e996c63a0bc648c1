package com.fensanix.framework.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.fensanix.framework.api.repository.LocationRepository

/**
 * The location permission and the GPS adapter, as the screens check them before asking for a
 * location.
 */
object GpsUtils {

    enum class GpsState {
        PermissionOnGpsOn,
        PermissionOnGpsOff,
        PermissionOffCanPrompt,
        PermissionOffOpenSettings
    }

    /**
     * True when the fine or the coarse (approximate) location permission is granted.
     */
    fun hasLocationPermission(context: Context): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * True when the GPS provider is enabled in the device settings.
     */
    fun isGpsTurnedOn(context: Context): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
            ?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true

    /**
     * Without the permission, only a refusal for good that [LocationRepository] was told of in
     * this process gives [GpsState.PermissionOffOpenSettings]; until then a prompt is assumed
     * possible (a blocked prompt is answered at once with a refusal).
     */
    fun getGpsState(context: Context): GpsState = when {
        hasLocationPermission(context) ->
            if (isGpsTurnedOn(context)) GpsState.PermissionOnGpsOn else GpsState.PermissionOnGpsOff
        LocationRepository.getInstance(context).status is LocationRepository.Result.Ignored ->
            GpsState.PermissionOffOpenSettings
        else -> GpsState.PermissionOffCanPrompt
    }

    /**
     * Opens this app's page in the system settings, where the location permission can be granted.
     */
    fun openSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // Started from a non-activity context the settings page needs a task of its own.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

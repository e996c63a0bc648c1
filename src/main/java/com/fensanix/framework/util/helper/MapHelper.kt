package com.fensanix.framework.util.helper

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log
import com.fensanix.framework.R
import com.fensanix.framework.util.GpsUtils
import com.fensanix.framework.util.isReady
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MapStyleOptions

/**
 * Generic helper class used to manage the google map and the center location position while registered.
 */
class MapHelper : GoogleMap.OnMapLoadedCallback {

    // The fragment used to display the map
    private lateinit var mapFragment: SupportMapFragment

    // The map instance provided by the callback when ready. This can be null if the initialization
    // failed or disconnected.
    private var map: GoogleMap? = null
    // Utility method used by the view to determine if the map is totally ready and (idle).
    var loaded = false

    /**
     * Method used to connect the map helper to the google map.
     *
     * @param [fragment] the map fragment used to get the map instance when ready
     * @param [connected] the state when the map is ready for use
     */
    fun connect(fragment: SupportMapFragment, connected: (map: GoogleMap) -> Unit) {
        // Kept so map(callback) can request the map again and onMapReady can read the fragment's
        // resources and activity.
        mapFragment = fragment
        fragment.getMapAsync { map ->
            loaded = true
            // Style and the load listener are applied before the caller receives the map. If the
            // fragment has no activity, the map is not stored, but connected is still called.
            onMapReady(map)
            // Inform the caller the map is ready to be used and updated for their needs
            connected(map)
        }
    }

    /**
     * Method called to disconnect the helper from the google map. This will clear the map instance and
     * loaded status.
     */
    fun disconnect() {
        // Clear the map instance while paused
        map = null
        // Pending getMapAsync requests are not cancelled; map(callback) asks the fragment again
        // while the map is null.
        loaded = false
    }

    /**
     * Getter for the map instance.
     */
    fun map() = map

    /**
     * Method used as a shortcut to the map when it may be disconnected but still in view.
     */
    fun map(callback: (map: GoogleMap) -> Unit) {
        // Without a map instance it is requested again from the fragment
        if (map == null) {
            // Before connect the fragment is unset, and the callback is never called.
            if (::mapFragment.isInitialized) {
                // This path skips onMapReady, so the map is neither styled nor stored, and each
                // call requests it again.
                mapFragment.getMapAsync {
                    // Attempt to connect the monitor using the existing fragment reference as long as it is ready
                    if (mapFragment.isReady) {
                        // Inform the caller that the map is ready for use
                        loaded = true
                        // If the fragment is not ready, the callback is dropped without notice.
                        callback(it)
                    }
                }
            }
        } else {
            // The map is not null so it is marked as loaded
            loaded = true
            // Execute the caller logic with the instance
            callback(map!!)
        }
    }

    /**
     * Method used to complete the map by applying the day or night style and listening for the
     * map to finish loading.
     */
    private fun onMapReady(map: GoogleMap) {

        // After the fragment has been removed and the delay the result will be lost,
        // verify that the activity is still active or else fail fast
        @Suppress("UNNECESSARY_SAFE_CALL")
        mapFragment.activity ?: return

        // A missing raw style resource is logged rather than thrown, and the map keeps its default
        // style.
        try {
            // Define a custom style for the map
            val uiMode =
                mapFragment.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            // Only the night bits are compared, so UI_MODE_NIGHT_UNDEFINED uses the day style.
            val nightMode = uiMode == Configuration.UI_MODE_NIGHT_YES

            val styleId = if (nightMode) R.raw.dark_map else R.raw.style_json
            // setMapStyle returns false when the style JSON cannot be parsed; the previous style
            // remains.
            val success = map.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(mapFragment.requireActivity(), styleId)
            )
            if (!success) {
                Log.e("Google map", "Style parsing failed.")
            }
        } catch (exception: Resources.NotFoundException) {
            Log.e("Google map", "Can't find style.", exception)
        }

        // Attach a listener for the complete loading of the map
        map.setOnMapLoadedCallback(this)

        // Save a local instance of the current map processing any important flags
        this.map = map
    }

    /**
     * Method that enabled the visibility of the user and GPS location on the map. This will show
     * the blue dot (location) and the icon to move the camera back to the current location.
     *
     * @param enable the flag used to enable or disabled the display of the user's location
     */
    @SuppressLint("MissingPermission")
    fun setMyLocationEnabled(enable: Boolean) {
        // Does nothing until onMapReady has stored a map, and after disconnect.
        map?.let { googleMap ->
            // After the fragment has been removed and the delay the result will be lost,
            // verify that the activity is still active or else fail fast
            @Suppress("UNNECESSARY_SAFE_CALL")
            mapFragment.activity ?: return

            // The activity was checked just above, so requireActivity does not throw here.
            val context = mapFragment.requireActivity()

            // Check for the location permission, if not granted return exit
            if (!GpsUtils.hasLocationPermission(context)) {
                // Both enabling and disabling are skipped without permission.
                return
            }

            // Wrap the setting of location to prevent rare permission life cycle issues
            try {
                // Enable the display of the users blue dot again
                googleMap.isMyLocationEnabled = enable
            } catch (ignored: SecurityException) {
                // Security crash that can be ignored for this display component as the condition is checked
            }
        }
    }

    /**
     * Method called after loading has finished. Turns off buildings and indoor maps and
     * displays the user's location.
     */
    override fun onMapLoaded() {
        map?.let {
            // Here loaded follows a full load. After disconnect the map is null, so loaded stays
            // false.
            loaded = true
            // Turns off 3D building shapes on the map.
            it.setBuildingsEnabled(false)
            // Disable the ability to show the interior of buildings
            it.isIndoorEnabled = false
            // Attempt to display the user's current point
            setMyLocationEnabled(true)
        }
    }
}

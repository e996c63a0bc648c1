/*
 * Shows a list of up to 20 transit stops near the watch wearer's current position, sorted by
 * distance. Once fine location permission is granted, location fixes arrive from the fused
 * provider; each one is stored through setUserLocation, which calls loadFromApi again. loadFromApi
 * queries StopsHelper for a square around the position, then populateStops or setError switches
 * the ViewStateDelegate between loading, content and error views. The activity is its own
 * coroutine scope and passes itself to getStops, so onDestroy cancels that scope and stops
 * location updates.
 */
package com.fensanix.features.watch.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.wearable.activity.WearableActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.api.Stop
import com.fensanix.api.helper.StopsHelper
import com.fensanix.api.model.Link
import com.fensanix.features.watch.api.helper.WatchConnectionHelper
import com.fensanix.features.watch.ui.adapter.NearbyStopsAdapter
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.distanceTo
import com.fensanix.framework.util.getLatLng
import com.fensanix.framework.util.viewState
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.WearableActivityNearbyStopsBinding
import com.fensanix.moose.di.mooseComponent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Delegating CoroutineScope to MainScope() lets the activity pass itself as lifecycleScope, tying
 * requests to the activity until cancel() in onDestroy.
 */
class NearbyStopsWearableActivity : WearableActivity(), CoroutineScope by MainScope() {

    companion object {
        private const val REQUEST_LOCATION_PERMISSION = 1
    }
    
    private lateinit var binding: WearableActivityNearbyStopsBinding
    @Inject
    lateinit var stopsHelper: StopsHelper
    private var userLocation: LatLng? = null
    private val helper: WatchConnectionHelper by lazy {
        WatchConnectionHelper(this)
    }

    private var stopLinks = ArrayList<Link>()
    private var toLoad = ArrayList<Link>()
    private var stops = ArrayList<Stop>()
    private val adapter = NearbyStopsAdapter()

    private val stateDelegate: ViewStateDelegate by lazy {
        ViewStateDelegate(this)
    }

    private val requestHandler = Handler()
    private val requestTimeout = Runnable { setError(str(R.string.wear_communication_timeout_error)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mooseComponent().watchComponent().inject(this)
        binding = WearableActivityNearbyStopsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setAmbientEnabled()

        // States: 4 = loading, 1 = content, 2 = error
        stateDelegate.states[4] = viewState {
            setViews(arrayListOf(binding.common.progress))
        }

        stateDelegate.states[1] = viewState {
            setViews(arrayListOf(binding.recycler))
        }

        stateDelegate.states[2] = viewState {
            setViews(arrayListOf(binding.common.error, binding.common.retry))
        }

        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(this)

        // Location starts only once permission is held; otherwise onRequestPermissionsResult
        // starts it after the dialog, and does nothing if the user denies it.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION_PERMISSION)
        } else {
            getLocation()
        }

        // Before any fix arrives, userLocation is null, so this call only shows the loading state;
        // the request itself starts from setUserLocation.
        loadFromApi()
    }

    override fun onResume() {
        super.onResume()

        Tracker.currentPage(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLocation()
        }
    }

    /**
     * Every fix, including each periodic update, triggers a full reload of the stop list.
     */
    private fun setUserLocation(latLng: LatLng) {
        userLocation = latLng
        loadFromApi()
    }

    private val locationCallback = object : LocationCallback() {

        override fun onLocationResult(locationResult: LocationResult) {
            setUserLocation(LatLng(locationResult.lastLocation.latitude, locationResult.lastLocation.longitude))
            adapter.setLocation(userLocation)
        }

    }

    private val locationProviderClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(this)
    }

    private fun getLocation() {
        // Updates come about every 10 s, no faster than every 5 s, and only after the device has
        // moved at least 10 m.
        val request = LocationRequest.create().setInterval(10000).setFastestInterval(5000).setSmallestDisplacement(10f).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)

        // The cached last location gives a first result without waiting for a fresh fix; a null
        // value (no cached fix) is ignored.
        locationProviderClient.lastLocation.addOnSuccessListener { location: Location? ->
            location ?: return@addOnSuccessListener
            setUserLocation(LatLng(location.latitude, location.longitude))
            adapter.setLocation(userLocation)
        }
        locationProviderClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
    }

    private fun loadFromApi() {
        // Loading is shown even when userLocation is null and no request is made, so the screen
        // stays on the spinner until a location exists.
        stateDelegate.setState(4)
        userLocation?.let { location ->
            val topLeft = "${location.latitude + 0.0105},${location.longitude - 0.0105}"
            val bottomRight = "${location.latitude - 0.0105},${location.longitude + 0.0105}"
            stopsHelper.getStops(topLeft = topLeft, bottomRight = bottomRight, lifecycleScope = this, success = {
                var stops = it.embeds?.stops ?: arrayListOf()

                if (stops.size > 1) {
                    // Stops without a location are measured against LatLng(0.0, 0.0) instead of
                    // being dropped, so they still get a place in the order.
                    stops.sortBy { stop ->
                        location distanceTo (stop.location?.getLatLng() ?: LatLng(0.0, 0.0))
                    }
                }

                populateStops(ArrayList(stops.subList(0, minOf(20, stops.size))))
            }, error = { _, code ->
                setError(str(R.string.nearby_stops_error))
            }, networkException = {
                setError(str(R.string.network_error))
            })
        }
    }

    /**
     * An empty result is shown as an error screen whose button says refresh rather than retry;
     * both buttons call loadFromApi again.
     */
    private fun populateStops(stops : ArrayList<Stop>) {
        adapter.setStops(stops)
        adapter.setLocation(userLocation)
        if (stops.isNotEmpty()) {
            stateDelegate.setState(1)
        } else {
            stateDelegate.setState(2)
            binding.common.error.setText(R.string.no_stops_available)
            binding.common.retry.setText(R.string.refresh)
            binding.common.retry.setOnClickListener { loadFromApi() }
        }
    }

    /**
     * Used for API errors and network failures; the status code passed to the error callback is
     * not shown to the user.
     */
    private fun setError(errorStr: String) {
        stateDelegate.setState(2)
        binding.common.error.text = errorStr
        binding.common.retry.setText(R.string.common_retry)
        binding.common.retry.setOnClickListener { loadFromApi() }
    }

    /**
     * Removing the location callback stops further setUserLocation calls, and cancel() ends the
     * scope that was handed to getStops.
     */
    override fun onDestroy() {
        super.onDestroy()
        requestHandler.removeCallbacks(requestTimeout)
        locationProviderClient.removeLocationUpdates(locationCallback)
        stateDelegate.disconnect()
        cancel()
    }
}

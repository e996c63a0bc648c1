/*
 * Draws bike-share vehicles and stations on a Google map and opens a bottom-sheet window when one
 * is tapped. On connect it injects dependencies, sets up one MapMarkerAdapter for vehicles and one
 * for stations, fetches the scheme list once, and calls enable if the saved preference is on.
 * enable polls every scheme; each response stores that scheme's colours in schemeBrands and gives
 * its vehicles and stations to the adapters, which call the updater and selected methods below to
 * draw markers. Camera, click and back events go to both adapters and the modal window, and every
 * coroutine runs in coroutineScope, so cancelChildren stops them all at once.
 */
package com.fensanix.features.explore.ui.overlays

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.api.model.Colours
import com.fensanix.api.model.Link
import com.fensanix.api.models.MapInfo
import com.fensanix.api.preference.MapPreferences
import com.fensanix.features.explore.api.BikeShareStation
import com.fensanix.features.explore.api.BikeShareVehicle
import com.fensanix.features.explore.api.helper.BikeShareHelper
import com.fensanix.features.explore.di.exploreComponent
import com.fensanix.features.explore.ui.info.BikeModalWindowFragment
import com.fensanix.features.explore.ui.info.ModalWindowFragment
import com.fensanix.features.explore.ui.info.StationModalWindowFragment
import com.fensanix.framework.util.latLng
import com.fensanix.framework.util.visibleBounds
import com.fensanix.moose.R
import com.fensanix.moose.ui.markers.BikeMarkerRenderer
import com.fensanix.moose.ui.markers.BikeStationMarkerRenderer
import com.fensanix.moose.util.MapMarkerAdapter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import javax.inject.Inject
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class BikeShareMapOverlay : MapOverlay() {

    companion object {
        /**
         * Passed to pollBikeShare as the repeat interval for each scheme.
         */
        const val REFRESH_TIME = 60000L

        /**
         * Minimum zoom level to display bike share markers
         */
        const val MIN_ZOOM = 15
    }

    /**
     * Helper to load data from the BikeShare API
     */
    @Inject
    lateinit var apiHelper: BikeShareHelper

    /**
     * Marker renderer for bike markers
     */
    @Inject
    lateinit var bikeMarkerRenderer: BikeMarkerRenderer

    /**
     * Marker renderer for bike station markers
     */
    @Inject
    lateinit var bikeStationRenderer: BikeStationMarkerRenderer

    /**
     * Toggle callback
     *
     * Invoked when Bike Share is enabled or disabled.
     */
    var toggleCallback: (Boolean) -> Unit = {}

    /**
     * Flag to determine if the data load is currently operating
     */
    private var _isRunning = false
    /**
     * Read-only view of _isRunning; it is set only by enable and disable.
     */
    val isRunning: Boolean
        get() {
            return _isRunning
        }

    /**
     * Stored preferences
     */
    @Inject
    lateinit var mapPrefs: MapPreferences

    /**
     * Marker adapter for bicycles
     */
    private val bikeAdapter: MapMarkerAdapter<BikeShareVehicle> by lazy {
        // Created lazily, so the first use, in connect, comes after super.connect has run; the
        // lambdas give the adapter each vehicle's map position and identity.
        MapMarkerAdapter(
            coroutineScope,
            ::bikeMarkerUpdater,
            ::bikeMarkerSelected,
            { it.location.latLng },
            { it.id },
            BikeShareVehicle::class.java
        )
    }

    /**
     * Marker adapter for stations
     */
    private val stationAdapter: MapMarkerAdapter<BikeShareStation> by lazy {
        MapMarkerAdapter(
            coroutineScope,
            ::stationMarkerUpdater,
            ::stationMarkerSelected,
            { it.location.latLng },
            { it.id },
            BikeShareStation::class.java
        )
    }
    /**
     * Set once any scheme's poll returns embeds; while it is true loadBikes starts nothing. Only
     * enable (when already running) and disable reset it.
     */
    private var returnedBikes = false
    /**
     * Never reset, so the scheme list is fetched at most once per overlay instance.
     */
    private var returnedSchemes = false

    /**
     * Replaced by the fetch result; if the response has no links it stays empty and loadBikes
     * polls nothing.
     */
    private var schemes = arrayListOf<Link>()
    /**
     * Keyed by scheme name; the renderers fall back to a default Colours() until that scheme's
     * first poll has arrived.
     */
    private val schemeBrands = hashMapOf<String, Colours>()

    override fun connect(
        map: GoogleMap,
        activity: AppCompatActivity
    ) {
        // Setup injections
        activity.exploreComponent().inject(this)

        // Must follow injection and come before the adapters are touched, since the adapters are
        // built from coroutineScope and take zIndex from the base overlay.
        super.connect(map, activity)

        bikeAdapter.minimumZoom = MIN_ZOOM
        stationAdapter.minimumZoom = MIN_ZOOM

        bikeAdapter.defaultZIndex = zIndex
        stationAdapter.defaultZIndex = zIndex

        bikeAdapter.connect(map, activity)
        stationAdapter.connect(map, activity)

        // If the activity is gone, loadSchemes returns without running this callback, so the
        // overlay stays disabled.
        loadSchemes { if (mapPrefs.isBikeShareEnabled) enable() }
    }

    /**
     * Polling is not stopped here; it keeps running until disable or disconnect.
     */
    override fun pause() {
        // Do nothing
    }

    override fun disconnect() {
        super.disconnect()
        bikeAdapter.disconnect()
        stationAdapter.disconnect()
    }

    override fun onBackPressed(): Boolean {
        // A back press first closes an open bike or station window and is consumed; otherwise the
        // base overlay decides.
        if (dismissWindow()) {
            return true
        }

        return super.onBackPressed()
    }

    /**
     * Enable the map overlay
     */
    fun enable() {
        // Re-enabling while running restarts from scratch: all polls and pending marker renders
        // are cancelled and markers cleared, and returnedBikes is reset so loadBikes starts new
        // polls.
        if (_isRunning) {
            coroutineScope.coroutineContext.cancelChildren()
            _isRunning = false
            returnedBikes = false
            bikeAdapter.clearAll()
            stationAdapter.clearAll()
        }

        _isRunning = true
        // The preference is written so the next connect restores this state.
        mapPrefs.isBikeShareEnabled = true
        toggleCallback.invoke(true)

        loadBikes()
    }

    /**
     * Disable the map overlay
     */
    fun disable() {
        // Cancel any currently running jobs
        coroutineScope.coroutineContext.cancelChildren()

        // Cancellation must come before clearing, or an in-flight poll could refill the adapters.
        _isRunning = false
        mapPrefs.isBikeShareEnabled = false
        returnedBikes = false
        bikeAdapter.clearAll()
        stationAdapter.clearAll()

        toggleCallback.invoke(false)
    }

    private fun loadSchemes(callback: () -> Unit) {
        // Schemes are fetched once; later calls run the callback straight away.
        if (!returnedSchemes) {
            // With no activity nothing is fetched and the callback is skipped.
            val activity = activity ?: return
            apiHelper.getBikeShareSchemes(coroutineScope, { data ->
                returnedSchemes = true

                // A null links section gives an empty list rather than keeping the old one.
                schemes = data.links?.schemes ?: arrayListOf()

                callback()
            })
        } else callback()
    }

    /**
     * Load bike sharing data from the service
     *
     * May be triggered multiple times.
     */
    private fun loadBikes() {
        // Guards against starting a second set of polls for the same schemes.
        if (!returnedBikes) {
            val activity = activity ?: return

            // One poll per scheme, all in the shared scope; a failed poll is ignored.
            schemes.forEach { scheme ->
                apiHelper.pollBikeShare(
                    scheme.href, REFRESH_TIME, coroutineScope,
                    { data ->
                        if (data.embeds == null) return@pollBikeShare

                        returnedBikes = true
                        // Requires every scheme to have a name; the colours recorded here are what
                        // the renderers look up via each item's scheme name.
                        schemeBrands[scheme.name!!] = data.colours

                        // Vehicles arrive grouped in a map; the value lists are joined, e.g. lists
                        // of 2 and 1 vehicles give 3 items.
                        val vehicles = data.embeds!!.vehicles.flatMap {
                            it.value
                        }
                        bikeAdapter.updateItemSet(vehicles)
                        stationAdapter.updateItemSet(data.embeds!!.stations)
                    },
                    onFail = {}
                )
            }
        }
    }

    /**
     * Called by bikeAdapter to draw a marker; rendering runs in a coroutine, so it is cancelled
     * along with the polls.
     */
    fun bikeMarkerUpdater(
        marker: Marker,
        item: BikeShareVehicle,
        location: LatLng,
        selected: Boolean,
        newMarker: Boolean
    ) {
        if (activity == null) return
        coroutineScope.launch {
            val info = MapInfo(
                zoom = map?.cameraPosition?.zoom ?: 0f,
                viewport = map?.visibleBounds(),
                item = item,
                selected = selected
            )

            bikeMarkerRenderer.renderMarker(
                activity!! as Context,
                marker,
                info,
                schemeBrands[item.links.scheme.name] ?: Colours()
            )

            marker.position = location

            // A selected bike is raised to 100 so it draws above the others at the overlay's
            // zIndex.
            marker.zIndex = if (selected) 100f else zIndex
        }
    }

    /**
     * Redraws the previously selected marker as unselected, checking its tag for either type since
     * it may be a station, then draws the new one as selected.
     */
    fun bikeMarkerSelected(
        current: Marker?,
        marker: Marker?,
        newItem: BikeShareVehicle?
    ) {
        // The activity is only checked here; with none, nothing is redrawn.
        val activity = activity ?: return

        current?.let {
            if (it.tag is BikeShareVehicle)
                bikeMarkerUpdater(
                    it,
                    it.tag as BikeShareVehicle,
                    (it.tag as BikeShareVehicle).location.latLng,
                    selected = false,
                    newMarker = false
                )

            if (it.tag is BikeShareStation)
                stationMarkerUpdater(
                    it,
                    it.tag as BikeShareStation,
                    (it.tag as BikeShareStation).location.latLng,
                    selected = false,
                    newMarker = false
                )
        }

        marker?.let { m ->
            newItem?.let {
                bikeMarkerUpdater(m, it, it.location.latLng, true, false)
            }
        }
    }

    /**
     * Unlike bikeMarkerUpdater this leaves zIndex alone; stationMarkerSelected sets it.
     */
    fun stationMarkerUpdater(
        marker: Marker,
        item: BikeShareStation,
        location: LatLng,
        selected: Boolean,
        newMarker: Boolean
    ) {
        if (activity == null) return
        coroutineScope.launch {
            val info = MapInfo(
                zoom = map?.cameraPosition?.zoom ?: 0f,
                viewport = map?.visibleBounds(),
                item = item,
                selected = selected
            )

            bikeStationRenderer.renderMarker(
                activity!! as Context,
                marker,
                info,
                schemeBrands[item.links.scheme.name] ?: Colours()
            )

            marker.position = location
        }
    }

    fun stationMarkerSelected(
        current: Marker?,
        marker: Marker?,
        newItem: BikeShareStation?
    ) {
        val activity = activity ?: return

        current?.let {
            if (it.tag is BikeShareStation) {
                stationMarkerUpdater(
                    it,
                    it.tag as BikeShareStation,
                    (it.tag as BikeShareStation).location.latLng,
                    selected = false,
                    newMarker = false
                )
            }

            if (it.tag is BikeShareVehicle) {
                bikeMarkerUpdater(
                    it,
                    it.tag as BikeShareVehicle,
                    (it.tag as BikeShareVehicle).location.latLng,
                    selected = false,
                    newMarker = false
                )
            }

            // Drops the old marker back to the overlay's z-order whatever its type.
            it.zIndex = zIndex
        }

        marker?.let { m ->
            newItem?.let {
                stationMarkerUpdater(m, it, it.location.latLng, true, false)
            }

            // Raises the newly selected station above the others.
            marker.zIndex = 100f
        }
    }

    override fun onCameraMove(
        viewport: LatLngBounds,
        zoom: Float,
        bearing: Float
    ) {
        bikeAdapter.onCameraMove(viewport, zoom, bearing)
        stationAdapter.onCameraMove(viewport, zoom, bearing)
    }

    override fun onCameraIdle(
        viewport: LatLngBounds,
        zoom: Float,
        bearing: Float
    ) {
        bikeAdapter.onCameraIdle(viewport, zoom, bearing)
        stationAdapter.onCameraIdle(viewport, zoom, bearing)
    }

    override fun onMarkerClick(marker: Marker?): Marker? {
        // Check if any of the adapters are able to handle the marker
        val m = stationAdapter.markerClick(marker) ?: bikeAdapter.markerClick(marker)
        // A click neither adapter owns clears both selections and returns null, leaving the click
        // to others.
        if (m == null) {
            stationAdapter.deselectMarker()
            bikeAdapter.deselectMarker()

            return null
        }

        val activity = activity ?: return m
        // The window is only changed while the fragment manager can still commit, because
        // committing after its state is saved throws.
        val map = map ?: return m

        // Handle event!
        activity.supportFragmentManager
            .takeUnless { it.isStateSaved || it.isDestroyed }
            ?.run {
                // Check if we have an existing fragment
                var old = findFragmentById(R.id.bottom_sheet)

                // An existing window is reused, so give it the current map and bottom sheet.
                if (old is ModalWindowFragment) {
                    old.map = map
                    old.bottomSheet = infoWindow!!
                }

                val tag = m.tag
                // A window of the same type is updated and re-initialised in place; otherwise a
                // new one replaces whatever occupies the bottom sheet.
                old = when (tag) {
                    is BikeShareVehicle -> {
                        if (old is BikeModalWindowFragment) {
                            old.bike = tag
                            old.initialise()
                            old
                        } else BikeModalWindowFragment.newInstance(
                            tag,
                            infoWindow!!,
                            map
                        ).also { mw ->
                            beginTransaction()
                                .replace(R.id.bottom_sheet, mw!!)
                                .commit()
                        }
                    }

                    is BikeShareStation -> {
                        if (old is StationModalWindowFragment) {
                            old.station = tag
                            old.initialise()
                            old
                        } else StationModalWindowFragment.newInstance(
                            tag,
                            infoWindow!!,
                            map
                        ).also { mw ->
                            beginTransaction()
                                .replace(R.id.bottom_sheet, mw!!)
                                .commit()
                        }
                    }

                    else -> old
                }

                // When the window is destroyed, the matching adapter drops its selection so the
                // marker is redrawn unselected.
                when (old) {
                    is StationModalWindowFragment -> {
                        old.destroyCallback = {
                            stationAdapter.deselectMarker()
                        }
                    }
                    is BikeModalWindowFragment -> {
                        old.destroyCallback = {
                            bikeAdapter.deselectMarker()
                        }
                    }
                }
            }

        return m
    }

    /**
     * A click on empty map clears both selections and closes any window.
     */
    override fun onMapClick(latLng: LatLng?) {
        bikeAdapter.deselectMarker()
        stationAdapter.deselectMarker()

        dismissWindow()
    }

    /**
     * Any ModalWindowFragment is dismissed, but only a bike or station window returns true, so
     * onBackPressed passes other back presses on to the base overlay.
     */
    private fun dismissWindow(): Boolean {
        val activity = activity ?: return false
        val old = activity.supportFragmentManager
            .findFragmentById(R.id.bottom_sheet)

        (old as? ModalWindowFragment)?.dismiss()

        if (old is BikeModalWindowFragment) {
            bikeAdapter.deselectMarker()

            return true
        }

        if (old is StationModalWindowFragment) {
            stationAdapter.deselectMarker()

            return true
        }

        return false
    }
}

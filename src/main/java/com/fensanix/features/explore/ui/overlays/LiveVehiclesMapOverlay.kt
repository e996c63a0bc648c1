/*
 * Shows live vehicle markers on a Google Map for the lines that the lines provider returns, draws
 * those lines' shapes, and keeps a vehicle details bottom sheet in step with the selected marker.
 * connect must run first: it wires the marker adapter to the map, routes the lines provider's
 * toggle to enable and disable, and starts loading lines. enable and resume call refreshOverlays,
 * which builds a vehicles request from the distinct line hrefs and passes it to getLineVehicles.
 * That callback prunes, retags and updates markers through the adapter, and can keep the camera on
 * the followed vehicle. Marker taps open or reuse a VehicleModalWindowFragment, while map clicks,
 * back presses and the fragment's destroy callback undo the selection.
 */
package com.fensanix.features.explore.ui.overlays

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.VehicleFeature
import com.fensanix.api.preference.MapPreferences
import com.fensanix.features.explore.api.provider.LinesProvider
import com.fensanix.features.explore.api.provider.ShapesProvider
import com.fensanix.features.explore.api.provider.VehiclesProvider
import com.fensanix.features.explore.ui.info.ModalWindowFragment
import com.fensanix.features.explore.ui.info.VehicleModalWindowFragment
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.util.isReady
import com.fensanix.framework.util.latLng
import com.fensanix.framework.util.zoomTo
import com.fensanix.moose.R
import com.fensanix.moose.ui.markers.VehicleMarkerRenderer
import com.fensanix.moose.util.MapMarkerAdapter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Injected members are lateinit, so they must be injected before connect or any toggle runs.
 */
@FeatureScope
open class LiveVehiclesMapOverlay @Inject constructor(): MapOverlay() {
    @Inject lateinit var vehiclesProvider: VehiclesProvider
    @Inject lateinit var mapPrefs: MapPreferences
    @Inject lateinit var linesProvider: LinesProvider
    @Inject lateinit var markerRenderer: VehicleMarkerRenderer
    @Inject lateinit var shapesProvider: ShapesProvider

    /**
     * Holds the camera bearing from the last move or idle event, seeded from the camera position
     * in connect.
     */
    internal var lastBearing: Float = 0f
    /**
     * Set by a marker tap and cleared by a map click, by the selected marker leaving the viewport
     * at idle, or by the sheet being hidden or collapsed; while true, each vehicle refresh
     * recenters the camera.
     */
    protected var followingMarker = false

    /**
     * Lazy, so coroutineScope is read on first use; the adapter positions items by location and
     * identifies them by properties.vehicle.
     */
    internal val markerAdapter: MapMarkerAdapter<VehicleFeature> by lazy {
        MapMarkerAdapter<VehicleFeature>(
            coroutineScope,
            ::vehicleMarkerUpdater,
            ::vehicleMarkerSelected,
            { it.location.latLng },
            { it.properties.vehicle },
            VehicleFeature::class.java
        )
    }


    /**
     * Becomes true only in enable when lines exist; resume refreshes only while it is true.
     */
    protected var _isRunning: Boolean = false
    public val isRunning: Boolean get() = _isRunning

    protected var selectedMarker: Marker?
        get() = markerAdapter.selectedMarker
        set(marker) {
            // The old marker is read before it is overwritten so the adapter receives both; a tag
            // that is not a VehicleFeature gives a null item.
            val oldMarker = markerAdapter.selectedMarker
            markerAdapter.selectedMarker = marker
            markerAdapter.markerSelected(
                oldMarker,
                marker,
                marker?.tag as? VehicleFeature?
            )
        }

    /**
     * Called with the new running state: true after a successful enable, false after disable.
     */
    var toggleCallback: (Boolean) -> Unit = {}


    override fun connect(map: GoogleMap, activity: AppCompatActivity) {
        super.connect(map, activity)

        markerAdapter.connect(map, activity)
        markerAdapter.minimumZoom = MIN_ZOOM
        lastBearing = map.cameraPosition.bearing

        // Assigning replaces any earlier callback, so only this overlay reacts to the provider's
        // toggle.
        linesProvider.toggleCallback = { enable: Boolean ->
            if (enable) enable() else disable()
        }

        // Loading is tied to the activity's lifecycleScope, so it ends with the activity.
        linesProvider.loadLines(activity.lifecycleScope)
    }

    /**
     * Only vehicle updates are paused; markers and shapes stay on the map.
     */
    override fun pause() = vehiclesProvider.pause()

    override fun resume() {
        if (isRunning) {
            refreshOverlays()
        }
    }

    override fun onCameraMove(viewport: LatLngBounds, zoom: Float, bearing: Float) {
        lastBearing = bearing
    }

    override fun onCameraIdle(viewport: LatLngBounds, zoom: Float, bearing: Float) {
        lastBearing = bearing
        markerAdapter.onCameraIdle(viewport, zoom, bearing)

        // A selected marker that is still inside the viewport stays followed, and one that has
        // left it stops being followed.
        selectedMarker?.let {
            followingMarker = viewport.contains(it.position)
            it.showInfoWindow()
        }
    }

    override fun onBackPressed(): Boolean {
        // An open vehicle sheet takes the back press before the base overlay handles it.
        return dismissWindow() || super.onBackPressed()
    }

    override fun onMarkerClick(marker: Marker?): Marker? {
        // Clearing first means a tap the adapter rejects, for which markerClick returns null,
        // leaves nothing selected or followed.
        selectedMarker = null
        followingMarker = false

        return markerAdapter.markerClick(marker)?.also { nonNullMarker ->
            followingMarker = true
            selectedMarker = nonNullMarker

            val vehicle = nonNullMarker.tag as? VehicleFeature
            val activity = activity
            val map = map
            if (vehicle != null && activity != null && map != null) {
                vehiclesProvider.vehicleMarkerTapped(vehicle, map, activity)
                val supportFragmentManager = activity.supportFragmentManager
                // Fragment transactions after the state is saved throw IllegalStateException, so
                // the sheet is left alone then.
                if (!supportFragmentManager.isStateSaved &&
                    !supportFragmentManager.isDestroyed
                ) {
                    var fragment = supportFragmentManager.findFragmentById(R.id.bottom_sheet)
                    // An existing vehicle sheet is reused by updating its fields and calling
                    // initialise, which avoids a replace transaction; infoWindow must be non-null
                    // here.
                    if (fragment is VehicleModalWindowFragment) {
                        fragment.vehicleId = vehicle.properties.vehicle
                        fragment.map = map
                        fragment.bottomSheet = infoWindow!!
                        fragment.selectedMarker = selectedMarker
                        fragment.initialise()
                    } else {
                        (fragment as? ModalWindowFragment)?.dismiss()
                        fragment = VehicleModalWindowFragment.newInstance(
                            vehicle,
                            infoWindow!!,
                            map,
                            marker = selectedMarker
                        )
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.bottom_sheet, fragment)
                            .commit()
                    }

                    // Set on both paths, so closing the sheet always deselects the marker and
                    // notifies the provider.
                    if (fragment is ModalWindowFragment) {
                        fragment.destroyCallback = {
                            markerAdapter.deselectMarker()
                            vehiclesProvider.vehicleMarkerDismissed(map, activity)
                        }
                    }
                }
            }
        }
    }

    override fun onMapClick(point: LatLng?) {
        followingMarker = false
        markerAdapter.deselectMarker(selectedMarker)

        val map = map
        val activity = activity
        if (map != null && activity != null) {
            vehiclesProvider.vehicleMarkerDismissed(map, activity)
        }
    }

    override fun disconnect() {
        super.disconnect()
        vehiclesProvider.clear()
        markerAdapter.disconnect()
    }

    /**
     * Restarting while running clears vehicles and shapes first; with no lines, a dialog is shown
     * and the overlay stays stopped.
     */
    fun enable() {
        if (isRunning) {
            vehiclesProvider.clear()
            shapesProvider.clear()
            _isRunning = false
        }
        linesProvider.provideLines()

        if (linesProvider.isNotEmpty()) {
            _isRunning = true
            mapPrefs.isLiveBusesEnabled = true
            toggleCallback(isRunning)
            refreshOverlays()
        } else {
            activity?.let { activity -> linesProvider.displayDialog(activity) }
        }
    }

    /**
     * Clears providers and markers and stores the disabled preference, so the map is left empty.
     */
    fun disable() {
        vehiclesProvider.clear()
        mapPrefs.isLiveBusesEnabled = false
        _isRunning = false
        shapesProvider.clear()
        markerAdapter.clearAll()
        toggleCallback(isRunning)
    }

    /**
     * map and activity are asserted non-null, so this must only run while connected; an empty line
     * set turns the overlay off.
     */
    fun refreshOverlays() {
        val lines = linesProvider.provideLines()

        if (linesProvider.isNotEmpty()) {
            shapesProvider.items.clear()
            shapesProvider.items.addAll(lines)
            shapesProvider.displayShapes(map!!, activity!!)

            val parentLineList = mutableListOf<Line>()
            for (line in lines) {
                parentLineList.addAll(line.linkedLines)
            }
            // Linked lines are appended and then deduplicated by href, keeping the first: lines A
            // (linked to B) and B give A, B, B, then A, B.
            val parentLines = lines + parentLineList

            val seenHrefs = HashSet<String>()
            val distinctLines = parentLines.filter { seenHrefs.add(it.href) }

            val hrefLine = distinctLines.joinToString(
                prefix = "",
                separator = "&lines[]=",
                postfix = "",
                transform = { it.href }
            )
            // For hrefs a and b this gives network/vehicles?lines[]=a&lines[]=b; a single line
            // adds no separator.
            val link = "network/vehicles?lines[]=%s".format(hrefLine)

            getLineVehicles(link)
        } else {
            disable()
        }
    }

    protected fun getLineVehicles(href: String) {
        // With no map, nothing is requested.
        val map = map ?: return

        vehiclesProvider.provideVehicles(href = href) { lineVehicles ->
            val activity = activity
            // Results that arrive after the activity stops being ready are dropped.
            if (!activity.isReady()) return@provideVehicles

            // Loaded vehicles absent from the new result are removed, so vehicles no longer
            // reported disappear.
            markerAdapter.loadedItems.removeAll { loadedVehicle ->
                lineVehicles.none { markerAdapter.itemIdentifier(it) == markerAdapter.itemIdentifier(loadedVehicle) }
            }

            // Give markers already on the map the latest data for their vehicle
            for (vehicle in lineVehicles) {
                // A marker matches only if its tag has the adapter's item type and the same
                // identifier as the vehicle.
                val newVisibleMarker = markerAdapter.visibleMarkers.firstOrNull { visibleMarker ->
                    visibleMarker.tag?.javaClass == markerAdapter.itemType && visibleMarker.tag != null && markerAdapter.itemIdentifier(visibleMarker.tag as VehicleFeature) == markerAdapter.itemIdentifier(vehicle)
                } ?: continue
                newVisibleMarker.tag = vehicle
            }

            markerAdapter.updateItemSet(lineVehicles)

            var selectedMarker = selectedMarker
            if (selectedMarker != null) {
                val tag = selectedMarker.tag
                if (tag is VehicleFeature) {
                    val id = markerAdapter.itemIdentifier(tag)
                    val vehicle: VehicleFeature? =
                        lineVehicles.firstOrNull { markerAdapter.itemIdentifier(it) == id }

                    // If the selected vehicle is no longer reported, the selection is cleared and
                    // the camera is not moved.
                    if (vehicle == null) {
                        this.selectedMarker = null
                        return@provideVehicles
                    }

                    // With no activity, the sheet counts as hidden; the bottom_sheet view must
                    // exist, or the !! throws.
                    val vehicleModalState = activity?.let {
                        BottomSheetBehavior.from(it.findViewById<View>(R.id.bottom_sheet)!!).state
                    } ?: BottomSheetBehavior.STATE_HIDDEN

                    // Stop following the vehicle once its window is hidden or collapsed
                    if (
                        vehicleModalState == BottomSheetBehavior.STATE_HIDDEN
                        ||
                        vehicleModalState == BottomSheetBehavior.STATE_COLLAPSED
                    ) {
                        followingMarker = false
                    }

                    if (followingMarker) {
                        // The zoom never drops below 15: a zoom of 12 becomes 15, and 17 stays 17.
                        val newZoom = map.cameraPosition.zoom.coerceAtLeast(15f)
                        map.zoomTo(vehicle.location.latLng, newZoom)
                    }
                }
            }
        }
    }

    /**
     * Returns true whenever a vehicle sheet is shown, even when the sheet consumes the back press
     * itself; only otherwise is the marker deselected and the sheet dismissed.
     */
    fun dismissWindow(): Boolean {
        val activity = activity
        val modalWindowFragment = activity?.supportFragmentManager
            ?.findFragmentById(R.id.bottom_sheet)
        if (modalWindowFragment is VehicleModalWindowFragment) {
            if (!modalWindowFragment.onBackPressed()) {
                markerAdapter.deselectMarker(selectedMarker)
                map?.let {
                    activity?.let { activity -> vehiclesProvider.vehicleMarkerDismissed(it, activity) }
                }
                modalWindowFragment.dismiss()
            }
            return true
        }
        return false
    }

    fun vehicleMarkerSelected(
        oldMarker: Marker?,
        newMarker: Marker?,
        newItem: VehicleFeature?
    ) { }

    /**
     * Rendering runs in a coroutine so that icon loading can suspend; a null icon keeps the
     * previous one, a missing bearing gives rotation 0, and flat markers rotate with the map.
     */
    fun vehicleMarkerUpdater(
        marker: Marker,
        item: VehicleFeature,
        location: LatLng,
        selected: Boolean,
        newMarker: Boolean
    ) {
        coroutineScope.launch {
            markerRenderer.getVehicleIcon(
                activity,
                map,
                item.properties,
                selected
            )?.let {
                marker.setIcon(it)
            }
            marker.position = location
            marker.rotation = item.properties.bearing?.toFloat() ?: 0f
            marker.isFlat = true
        }
    }

    companion object {
        /**
         * Passed to the marker adapter as its minimumZoom in connect.
         */
        const val MIN_ZOOM = 10
    }
}

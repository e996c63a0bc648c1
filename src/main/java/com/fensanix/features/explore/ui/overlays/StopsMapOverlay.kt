/*
 * Shows stops as map markers for the part of the map in view. Stops are fetched through
 * StopsHelper and handed to a MapMarkerAdapter, which calls back into stopMarkerUpdater to draw
 * each marker and stopMarkerSelected when the selection changes. connect must run before anything
 * else: it injects the helpers, sets up the adapter, loads the favourites cache and runs the first
 * search. After that, each camera-idle event starts a new search. Tapping a marker or calling
 * selectStop opens or updates a StopModalWindowFragment in the bottom sheet, and the selection
 * itself is kept in the adapter.
 */
package com.fensanix.features.explore.ui.overlays

import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.Stop
import com.fensanix.api.StopFavouriteEvent
import com.fensanix.api.helper.StopsHelper
import com.fensanix.api.models.MapInfo
import com.fensanix.features.explore.di.exploreComponent
import com.fensanix.features.explore.ui.info.ModalWindowFragment
import com.fensanix.features.explore.ui.info.StopModalWindowFragment
import com.fensanix.features.favourites.api.preferences.FavouritesPreference
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.FlowBus
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.asCoordinate
import com.fensanix.framework.util.clamp
import com.fensanix.framework.util.distanceTo
import com.fensanix.framework.util.latLng
import com.fensanix.framework.util.visibleBounds
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.ui.markers.StopMarkerRenderer
import com.fensanix.moose.util.MapMarkerAdapter
import com.fensanix.moose.util.toAbsLink
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StopsMapOverlay(): MapOverlay() {

    companion object {
        /**
         * A mutable float that is read in two places. connect truncates it to an Int for the
         * adapter, while searchForStops compares against the float. So with 15.5, the adapter gets
         * 15 but a zoom of 15.2 still clears markers.
         */
        var MIN_ZOOM = 15f
    }

    @Inject lateinit var stopsHelper: StopsHelper
    @Inject lateinit var renderer: StopMarkerRenderer
    @Inject lateinit var favouritesPreferences: FavouritesPreference

    /**
     * The bearing markers were last drawn for. It changes only when the camera turns by at least
     * 10 degrees, so renders read a stable value.
     */
    private var lastBearing = 0f
    /**
     * The operating area built in init from the configured bounding box. When it is null, searches
     * are not limited to an area.
     */
    private val opBounds: LatLngBounds?
    private var currentApiTask: Job = Job()
    /**
     * Set only after a successful request, so a failed or skipped search is retried on the next
     * camera idle.
     */
    private var lastCenter = com.google.android.gms.maps.model.LatLng(0.0, 0.0)

    /**
     * Hrefs of favourite stops, filled in connect and kept up to date by onStopFavourite.
     * stopMarkerUpdater only checks whether an href is in it.
     */
    private val favouriteStopsCache = ArrayList<String>()

    /**
     * This is the adapter's own list, not a copy, so adding to it in selectStop changes what the
     * adapter holds.
     */
    val loadedItems: ArrayList<Stop>
        get() = markerAdapter.loadedItems

    /**
     * Built on first use, which is in connect. Stops are keyed by atcoCode, and the two function
     * references send drawing and selection back to this overlay.
     */
    private val markerAdapter: MapMarkerAdapter<Stop> by lazy {
        MapMarkerAdapter(
            coroutineScope,
            ::stopMarkerUpdater,
            ::stopMarkerSelected,
            StopToLatLng,
            { stop: Stop -> stop.atcoCode },
            Stop::class.java
        )
    }

    /**
     * The box's top-left and bottom-right corners are turned into LatLng points, and the bounds
     * are built from them.
     */
    init {
        val boundingBox = frameworkComponent().config().boundingBox
        opBounds = boundingBox?.let {
            LatLngBounds.builder()
                .include(com.google.android.gms.maps.model.LatLng(it.top.asCoordinate(), it.left.asCoordinate()))
                .include(com.google.android.gms.maps.model.LatLng(it.bottom.asCoordinate(), it.right.asCoordinate()))
                .build()
        }
    }

    /**
     * Injection must come first, because stopsHelper and favouritesPreferences are used further
     * down. The cache is cleared before it is filled so that a second connect does not add
     * duplicates. A StopModalWindowFragment already in the bottom sheet is removed because no
     * marker is selected for it yet.
     */
    override fun connect(map: GoogleMap, activity: AppCompatActivity) {
        activity.exploreComponent().inject(this)
        super.connect(map, activity)
        markerAdapter.connect(map, activity)
        markerAdapter.minimumZoom = MIN_ZOOM.toInt()
        markerAdapter.defaultZIndex = zIndex
        markerAdapter.recycleItems = true
        lastBearing = map.cameraPosition.bearing
        FlowBus.subscribe<StopFavouriteEvent>(activity) { onStopFavourite(it) }
        favouriteStopsCache.clear()
        favouriteStopsCache.addAll(favouritesPreferences.retrieve().stops.map { it.href })
        activity?.supportFragmentManager?.let { fragmentManager ->
            val item = fragmentManager.findFragmentById(R.id.bottom_sheet) as? StopModalWindowFragment
            if (item != null) {
                fragmentManager.beginTransaction().remove(item).commitAllowingStateLoss()
            }
        }
        searchForStops()
    }

    /**
     * Cancelling the request stops its callbacks from updating the adapter after it has been
     * disconnected.
     */
    override fun disconnect() {
        super.disconnect()
        currentApiTask.cancel()
        markerAdapter.disconnect()
    }

    override fun onBackPressed(): Boolean {
        // The back press is used up only when a stop window was actually dismissed.
        return if (dismissWindow()) true else super.onBackPressed()
    }

    /**
     * Updates the cache using the absolute href, the same form stopMarkerUpdater looks up. It then
     * hands the stop to the adapter and redraws its marker, if it has one, keeping whether it is
     * selected. It assumes the stop has a location.
     */
    fun onStopFavourite(stopEvent: StopFavouriteEvent) {
        if (stopEvent.isFavourite) {
            favouriteStopsCache.add(stopEvent.stop.href.toAbsLink().href)
        } else {
            favouriteStopsCache.remove(stopEvent.stop.href.toAbsLink().href)
        }
        markerAdapter.updateItemSet(arrayListOf(stopEvent.stop))
        val markerWithAccessibilityInfo = markerAdapter.findMarkerForItem(stopEvent.stop)
        markerWithAccessibilityInfo?.let {
            markerAdapter.markerUpdater(markerWithAccessibilityInfo, stopEvent.stop, stopEvent.stop.location!!.latLng, markerWithAccessibilityInfo == selectedMarker, false)
        }
    }

    /**
     * Drawing happens in a coroutine, so the title and position are set only after renderMarker
     * returns. Zoom falls back to 0 when there is no map.
     */
    fun stopMarkerUpdater(marker: Marker, item: Stop, location: com.google.android.gms.maps.model.LatLng, selected: Boolean, newMarker: Boolean) {
        if (activity == null) {
            return
        }

        coroutineScope.launch {
            val bearing = lastBearing
            val isFavourite = favouriteStopsCache.contains(item.href.toAbsLink().href)
            val markerInfo = MapInfo(bearing, map?.cameraPosition?.zoom ?: 0f, map?.visibleBounds(), item, selected, isFavourite, newMarker = newMarker)

            renderer.renderMarker(marker, markerInfo)

            // The title joins the name, stop type, a label and the bearing text into one
            // description of the marker.
            marker.title = "${item.commonName} ${item.stopType} ${str(R.string.content_description_journey_stop)} ${str(item.bearing.stringRes)}"
            marker.position = location
        }
    }

    /**
     * The old marker is redrawn as unselected and set back to the overlay's zIndex. The new one is
     * drawn as selected at zIndex 100 so that it sits above the other markers.
     */
    fun stopMarkerSelected(current: Marker?, marker: Marker?, newItem: Stop?) {
        if (activity == null) {
            return
        }

        current?.tag?.let {
            if (it is Stop) {
                current.let { currentMarker ->
                    val stopItem = it
                    stopMarkerUpdater(currentMarker, stopItem, stopItem.location!!.latLng, false, false)
                    currentMarker.zIndex = zIndex
                }
            }
        }

        if (marker != null && newItem != null) {
            val latLng: com.google.android.gms.maps.model.LatLng = newItem.location!!.latLng
            stopMarkerUpdater(marker, newItem, latLng, true, false)
            marker.zIndex = 100f
        }
    }

    /**
     * Any request still running is cancelled before the checks, so even a search that is skipped
     * drops the old request.
     */
    private fun searchForStops() {
        currentApiTask.cancel()
        map?.let { googleMap ->
            if (opBounds != null && !opBounds!!.contains(googleMap.visibleBounds().center)) return
            val bounds = googleMap.visibleBounds(100f)
            val zoom = googleMap.cameraPosition.zoom
            val newCenter = googleMap.cameraPosition.target

            // Skips the search if the clamped centre has moved less than 100, in distanceTo's
            // units, since the last successful load.
            if (newCenter.clamp().distanceTo(lastCenter.clamp()) < 100f) return
            if (opBounds != null && !opBounds!!.contains(newCenter)) return

            // Below MIN_ZOOM, markers inside the bounds are cleared and no request is made.
            if (zoom < MIN_ZOOM) {
                markerAdapter.clearMarkers(bounds)
                return
            }

            // The north latitude goes with the west longitude, giving the top-left corner. With NE
            // (51.6, -0.1) and SW (51.4, -0.3), topLeft is 51.6,-0.3 and bottomRight is 51.4,-0.1,
            // each formatted by asCoordinate.
            val nePoint = "${bounds.northeast.latitude.asCoordinate()},${bounds.southwest.longitude.asCoordinate()}"
            val swPoint = "${bounds.southwest.latitude.asCoordinate()},${bounds.northeast.longitude.asCoordinate()}"

            // Only a successful request moves lastCenter. A response with no embeds gives the
            // adapter an empty list.
            currentApiTask = stopsHelper.getStops(
                topLeft = nePoint, bottomRight = swPoint, lifecycleScope = activity!!.lifecycleScope,
                success = {
                    lastCenter = newCenter
                    markerAdapter.updateItemSet(it.embeds?.stops ?: arrayListOf())
                },
                error = { errorMessage, _ ->
                    SnackbarUtils.queueSnackbar(
                        (activity as BaseActivity).snackbar,
                        errorMessage ?: str(R.string.Error_Generic_Server_Error),
                        style = SnackbarUtils.Style.Error,
                        length = 0
                    )
                },
                networkException = {
                    SnackbarUtils.queueSnackbar(
                        (activity as BaseActivity).snackbar,
                        str(R.string.generic_network_error),
                        style = SnackbarUtils.Style.Error,
                        length = 0
                    )
                }
            )
        }
    }

    override fun onCameraIdle(viewport: LatLngBounds, zoom: Float, bearing: Float) {
        markerAdapter.onCameraIdle(viewport, zoom, bearing)
        searchForStops()
    }

    override fun onCameraMove(viewport: LatLngBounds, zoom: Float, bearing: Float) {
        // Going from 0 to 9.9 degrees does not redraw, but 0 to 10 does. Going from 355 to 5 gives
        // a difference of 350, so it also redraws.
        if (abs(lastBearing - bearing) >= 10f) {
            lastBearing = bearing
            // Force marker re render
            markerAdapter.requestRender()
        }
    }

    /**
     * Adds the stop to loadedItems if no stop with that atcoCode is there yet. If the stop has no
     * marker, one is made with a 1x1 placeholder icon and then drawn as a new, selected marker.
     * The marker then goes through onMarkerClick, so it follows the same selection and window path
     * as a tap.
     */
    fun selectStop(stop: Stop) {
        map?.let { googleMap ->
            loadedItems.let {
                if (it.firstOrNull { loadedItem -> loadedItem.atcoCode == stop.atcoCode } == null) {
                    it.add(stop)
                }
            }
            var marker = markerAdapter.findMarkerForItem(stop)
            if (marker == null) {
                marker = googleMap.addMarker(
                    MarkerOptions()
                        .position(stop.location!!.latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)))
                        .zIndex(100f)
                )
                marker!!.tag = stop
                stopMarkerUpdater(marker, stop, stop.location!!.latLng, true, true)
            }
            markerAdapter.visibleMarkers.add(marker)
            onMarkerClick(marker)
        }
    }

    /**
     * The adapter decides which marker counts as clicked, and null clears the selection. Setting
     * selectedMarker starts the redraw in stopMarkerSelected. No fragment work is done once state
     * is saved or the manager is destroyed, since a commit after state is saved would throw.
     */
    override fun onMarkerClick(marker: Marker?): Marker? {
        val clickedMarker = markerAdapter.markerClick(marker)
        if (clickedMarker == null) {
            markerAdapter.deselectMarker(selectedMarker)
        } else {
            selectedMarker = clickedMarker
            val stop = clickedMarker.tag as? Stop
            val activity = activity
            val map = map
            if (stop != null && activity != null && map != null) {
                activity.supportFragmentManager.let { fragmentManager ->
                    if (!fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
                        var fragment = fragmentManager.findFragmentById(R.id.bottom_sheet)
                        if (fragment is StopModalWindowFragment) {
                            // Don't replace it, just update it
                            fragment.stopHref = stop.href
                            fragment.selectedMarker = selectedMarker
                            fragment.connect(infoWindow!!, map)
                        } else {
                            // If we currently have something else, clear this out
                            if (fragment != null) {
                                (fragment as? ModalWindowFragment)?.dismiss()
                            }
                            // Swap the fragment
                            fragment = StopModalWindowFragment.newInstance(stop, infoWindow!!, map, selectedMarker)
                            // A different modal window is dismissed first, then replaced.
                            // destroyCallback clears the selection when whichever window ends up
                            // shown is destroyed.
                            fragmentManager.beginTransaction().replace(R.id.bottom_sheet, fragment).commit()
                        }
                        (fragment as? ModalWindowFragment)?.destroyCallback = {
                            markerAdapter.deselectMarker()
                        }
                    }

                }
            }
        }
        return clickedMarker
    }

    override fun onMapClick(latLng: com.google.android.gms.maps.model.LatLng?) {
        // Deselect current marker
        markerAdapter.deselectMarker(selectedMarker)
        // Dismiss info window
        dismissWindow()
    }

    /**
     * Unlike a short tap, this leaves any open stop window in place.
     */
    override fun onMapLongClick(latLng: com.google.android.gms.maps.model.LatLng?) {
        // Deselect current marker
        markerAdapter.deselectMarker(selectedMarker)
    }

    /**
     * Returns true only when a StopModalWindowFragment was in the bottom sheet and has been
     * dismissed along with the selection.
     */
    private fun dismissWindow(): Boolean {
        activity?.let { activity ->
            activity.supportFragmentManager.let { fragmentManager ->
                val fragment = fragmentManager.findFragmentById(R.id.bottom_sheet)
                if (fragment is StopModalWindowFragment) {
                    markerAdapter.deselectMarker(selectedMarker)
                    fragment.dismiss()
                    return true
                }
            }
        }
        return false
    }

    /**
     * The adapter holds the selection, and this property reads it from there. Setting it also
     * tells the adapter, which redraws both the old and the new marker.
     */
    private var selectedMarker: Marker?
        get() = markerAdapter.selectedMarker
        set(value) {
            val previous = markerAdapter.selectedMarker
            markerAdapter.selectedMarker = value
            // The previous selection is captured first, so markerSelected receives the old marker
            // as the current one and the new marker separately.
            markerAdapter.markerSelected(previous, value, value?.tag as? Stop)
        }
}

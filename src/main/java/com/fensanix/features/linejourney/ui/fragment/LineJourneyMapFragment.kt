/*
 * Shows a line journey's stop visits as markers on a Google map that sits alongside a list and a
 * bottom sheet, and keeps the selected stop in step with the list through FlowBus events. Once the
 * activity exists, the fragment injects its dependencies, wires the bottom-sheet padding, connects
 * the map and subscribes to journey, list-selection and stop events. Both the journey event and
 * map readiness call drawMarkers, so markers appear whichever of the two arrives last. Each marker
 * carries its PinnedLineStopVisit as its tag, and selection state lives in selectedVisit and
 * selectedMarker, which the icon code reads. Map events go to the overlays in ascending order; the
 * only overlay added is the injected live buses overlay.
 */
package com.fensanix.features.linejourney.ui.fragment

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.fensanix.api.Stop
import com.fensanix.api.helper.VehiclesHelper
import com.fensanix.features.explore.ui.overlays.MapOverlay
import com.fensanix.features.favourites.api.preferences.FavouritesPreference
import com.fensanix.features.linejourney.api.JourneyRetrievedEvent
import com.fensanix.features.linejourney.api.ListStopVisitSelectedEvent
import com.fensanix.features.linejourney.api.MapStopVisitSelectedEvent
import com.fensanix.features.linejourney.api.MapStopVisitSelectionRemovedEvent
import com.fensanix.features.linejourney.api.PinnedLineJourney
import com.fensanix.features.linejourney.api.PinnedLineStopVisit
import com.fensanix.features.linejourney.api.StopRetrievedEvent
import com.fensanix.features.linejourney.ui.overlay.JourneyBusesMapOverlay
import com.fensanix.features.livebuses.ui.view.overlays.StopBusesMapOverlay
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FlowBus
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.asColourInt
import com.fensanix.framework.util.dip
import com.fensanix.framework.util.getOrInitMapFragment
import com.fensanix.framework.util.isReady
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.visibleBounds
import com.fensanix.framework.util.zoomTo
import com.fensanix.framework.util.helper.GpsHelper
import com.fensanix.framework.util.helper.MapHelper
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentJourneyMapBinding
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.ui.markers.CircleMarkerDrawable
import com.fensanix.moose.ui.markers.StopMarkerRenderer
import com.fensanix.moose.ui.markers.setMooseIcon
import com.fensanix.moose.util.BitmapDescriptorUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior

import javax.inject.Inject

import kotlin.math.max

import kotlinx.coroutines.launch

class LineJourneyMapFragment : BaseFragment() {

    override val binding: FragmentJourneyMapBinding by FragmentViewBindingPropertyDelegate(this, FragmentJourneyMapBinding::inflate)

    @Inject
    lateinit var favouritesPreferences: FavouritesPreference

    @Inject
    lateinit var vehiclesHelper: VehiclesHelper

    @Inject
    lateinit var liveBusesMapOverlay: JourneyBusesMapOverlay

    @Inject
    lateinit var stopMarkerRenderer: StopMarkerRenderer

    private val mapHelper = MapHelper()
    private val gpsHelper = GpsHelper()
    /**
     * One marker per stop visit of the current journey, rebuilt by every drawMarkers; click,
     * repaint and list-selection lookups all depend on each marker's tag being its visit.
     */
    internal val stopMarkers = arrayListOf<Marker>()
    private val overlays = arrayListOf<MapOverlay>()
    private var selectedMarker: Marker? = null
    /**
     * Setting a non-null visit while the map is connected also animates the camera to zoom 14 on
     * it, so every selection path moves the camera; setting null leaves the camera where it is.
     */
    private var selectedVisit: PinnedLineStopVisit? = null
        set(value) {
            field = value
            val map = mapHelper.map()
            if (map != null && value != null) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(value.location, 14f))
            }
        }
    private var journey: PinnedLineJourney? = null
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Horizontal padding is fixed at 6dp, and the bottom is the larger of the list's measured
     * height and the stored bottom; for example a 300px list and a 500px sheet give 500.
     * Reassigning the same Rect re-runs this setter, which the listeners below use to reapply
     * padding.
     */
    internal var mapPadding: Rect = Rect()
        set(value) {
            field = value
            mapHelper.map { map ->
                map.setPadding(
                    6.dip(requireContext()),
                    mapPadding.top,
                    6.dip(requireContext()),
                    max(listView.measuredHeight, mapPadding.bottom)
                )
            }
        }
    private var bearing: Float = 0f
    private var startingStop: Stop? = null

    /**
     * These lazy lookups search the activity's layout, so they must not be read before
     * onActivityCreated.
     */
    private val bottomSheet: View by lazy { requireActivity().findViewById(R.id.bottom_sheet) }
    private val listView: View by lazy { requireActivity().findViewById(R.id.list_fragment) }

    /**
     * Stores the journey and passes it to the live buses overlay if setupMap has already added
     * one. It preselects the journey's original stop visit, which also moves the camera through
     * the setter, shows the live buses prompt only when a vehicles link exists, and redraws the
     * markers.
     */
    private val journeyRetrieved: (JourneyRetrievedEvent) -> Unit = {
        journey = it.pinnedJourney
        overlays.filterIsInstance<JourneyBusesMapOverlay>().firstOrNull()?.apply {
            setJourneys(listOf(it.journey))
            vehiclesHref = this@LineJourneyMapFragment.journey?.vehiclesLink.orEmpty()
        }

        selectedVisit = journey!!.originalStopVisit

        binding.liveBusesPrompt.isVisible = journey?.vehiclesLink != null

        drawMarkers()
    }

    /**
     * Handles a selection made in the list. It clears the old selection without publishing a
     * removal event, so the list is not sent an event about its own change, then finds the marker
     * by identity with the visit.
     */
    private val stopSelected: (ListStopVisitSelectedEvent) -> Unit = {
        clearSelections(false)

        selectedVisit = it.visit
        val stopMarker = stopMarkers.firstOrNull { it.tag as? PinnedLineStopVisit === selectedVisit }
        stopMarker?.let { stopVisit -> selectStop(stopVisit) }
    }

    /**
     * Records the stop and redraws the markers.
     */
    private val stopRetrieved: (StopRetrievedEvent) -> Unit = {
        startingStop = it.stop
        drawMarkers()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection must run first, because setupMap uses liveBusesMapOverlay and the icons use
        // stopMarkerRenderer.
        requireContext().mooseComponent().lineJourneyComponent().inject(this)

        setupPaddingListeners()

        loadMap()

        // Re-apply the map padding once the list has been measured
        listView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Runs once only: after the first non-zero measurement the listener removes
                // itself, and the self-assignment reapplies padding using the real list height.
                if (listView.measuredWidth > 0 && listView.measuredHeight > 0) {
                    listView.removeOnLayoutChangeListener(this)
                    mapPadding = mapPadding
                }
            }
        })

        // The subscriptions are bound to lifecycleScope, so they end with the fragment's
        // lifecycle.
        FlowBus.subscribe(lifecycleScope, journeyRetrieved)
        FlowBus.subscribe(lifecycleScope, stopSelected)
        FlowBus.subscribe(lifecycleScope, stopRetrieved)
    }

    private fun loadMap() {
        // The map is only set up when checkForServices passes.
        if (binding.map.checkForServices()) {
            mapFragment = getOrInitMapFragment(R.id.map)

            mapHelper.connect(mapFragment) { map ->
                if (activity?.isFinishing != false) return@connect

                // Seeds the bearing before any camera event has fired.
                bearing = map.cameraPosition.bearing

                setupMap()
                drawMarkers()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mapHelper.disconnect()
    }

    private fun setupMap() = mapHelper.map { map ->
        liveBusesMapOverlay.apply {
            order = 1
            zIndex = 40f
        }

        // Removing before adding keeps the overlay in the list exactly once if setupMap runs
        // again.
        overlays -= liveBusesMapOverlay
        overlays += liveBusesMapOverlay

        map.apply {
            uiSettings.isMyLocationButtonEnabled = false
            overlays.sortedBy { it.order }.onEach { it.connect(map, requireActivity() as AppCompatActivity) }
            setOnCameraMoveListener(::onCameraMove)
            setOnMarkerClickListener(::onMarkerClick)
            setOnCameraIdleListener(::onCameraIdle)
            setOnMapClickListener(::onMapClick)
            // Both methods return null, so Google Maps draws its default info window with the
            // marker's title and snippet.
            setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View? = null

                override fun getInfoContents(marker: Marker): View? = null
            })
        }
    }

    fun onCameraIdle() = mapHelper.map { map ->
        bearing = map.cameraPosition.bearing
        val bounds = map.visibleBounds(100f)
        val zoom = map.cameraPosition.zoom
        overlays.sortedBy { it.order }.onEach { it.onCameraIdle(bounds, zoom, bearing) }
        // Rebuilds every stop icon after the camera settles, using the current selection.
        repaintMarkers()
    }

    fun onCameraMove() = mapHelper.map { map ->
        bearing = map.cameraPosition.bearing
        val bounds = map.visibleBounds(100f)
        val zoom = map.cameraPosition.zoom
        overlays.sortedBy { it.order }.onEach { it.onCameraMove(bounds, zoom, bearing) }
    }

    fun onMapClick(latLng: LatLng?) {
        clearSelections(true)
        overlays.sortedBy { it.order }.onEach { it.onMapClick(latLng) }
    }

    @Suppress("ReturnCount")
    fun onMarkerClick(marker: Marker): Boolean {
        if (stopMarkers.contains(marker)) {
            (marker.tag as? PinnedLineStopVisit)?.let { visit ->
                FlowBus.publish(MapStopVisitSelectedEvent(visit))
            }
            overlays.filterIsInstance<StopBusesMapOverlay>().onEach { it.dismissWindow() }
            selectStop(marker)
            return true
        } else {
            selectedMarker?.let {
                it.hideInfoWindow()
                selectedMarker = null
            }
        }
        clearSelections(true)
        var consumed: Marker? = null
        var overlay: MapOverlay? = null
        for (current in overlays.sortedBy { it.order }) {
            consumed = current.onMarkerClick(marker)
            if (consumed != null) {
                overlay = current
                break
            }
        }
        overlays.sortedBy { it.order }.filter { it != overlay }.onEach { it.onMarkerClick(null) }
        return consumed != null
    }

    /**
     * Does nothing when no visit is selected. selectedVisit is nulled before the old marker is
     * repainted, because the icon code reads it to decide whether to draw the selected style.
     */
    private fun clearSelections(fromMap: Boolean) {
        selectedVisit?.let { visit ->
            selectedVisit = null
            selectedMarker?.let { setMarkerStopVisitIcon(it, visit) }

            if (fromMap) {
                FlowBus.publish(MapStopVisitSelectionRemovedEvent())
            }
        }
    }

    /**
     * Returns without change when no journey or stop visits are loaded, or when the marker is not
     * tagged with a visit. The zoomTo at 15 follows the camera animation started by the setter.
     */
    private fun selectStop(marker: Marker) {
        val journey = journey ?: return
        if (journey.stopVisits == null) return
        val visit = marker.tag as? PinnedLineStopVisit ?: return
        selectedVisit = visit
        selectedMarker = marker

        setMarkerStopVisitIcon(marker, visit)

        marker.showInfoWindow()

        mapHelper.map()?.zoomTo(marker.position, 15f)
    }

    private fun drawMarkers() = mapHelper.map { map ->
        val journey = journey ?: return@map
        // The predicate removes each marker from the map and then returns true, so the list is
        // emptied as well.
        stopMarkers.removeAll {
            it.remove()
            true
        }
        val stopVisits = journey.stopVisits ?: return@map
        stopMarkers.addAll(stopVisits.map { visit ->
            val selected = selectedVisit === visit
            val startingOn = visit == journey.originalStopVisit

            // Markers start with an empty icon because the real one is set asynchronously by
            // setMarkerStopVisitIcon.
            val marker = map.addMarker(
                MarkerOptions()
                    .position(visit.location)
                    .icon(BitmapDescriptorUtils.empty())
                    .anchor(0.5f, 0.5f)
                    .infoWindowAnchor(0.5f, 0f)
            )!!.also {
                it.apply {
                    tag = visit
                    setMarkerStopVisitIcon(this, visit)
                    if (selected) {
                        showInfoWindow()
                        selectedMarker = this
                        selectedVisit = visit
                    }
                }
            }
            marker
        })
    }

    private fun repaintMarkers() = mapHelper.map {
        stopMarkers.onEach { marker ->
            (marker.tag as? PinnedLineStopVisit)?.let {
                setMarkerStopVisitIcon(marker, it)
            }
        }
    }

    /**
     * Returns early when the fragment is not ready. The colour is the journey's background colour,
     * or the accent colour if there is none. With the lineColours feature on, it is blended 20%
     * toward fully transparent black: 0xFFFF0000 becomes alpha 204 and red 204. With the feature
     * off, the accent colour is always used.
     */
    private fun setMarkerStopVisitIcon(marker: Marker, visit: PinnedLineStopVisit) {
        if (!isReady()) return
        val selected = visit === selectedVisit

        val lineColour = (journey?.colours?.background?.asColourInt()
            ?: R.attr.accent_primary.resolveColor(activity))
            .let { if (frameworkComponent().config().features.lineColours) ColorUtils.blendARGB(it, Color.TRANSPARENT, 0.2f) else R.attr.accent_primary.resolveColor(activity) }

        val startingOn = visit === journey!!.originalStopVisit
        // The icon is applied in a coroutine, but the selected and starting flags are captured
        // when this method is called.
        lifecycleScope.launch {
            marker.setMooseIcon(stopMarkerRenderer, CircleMarkerDrawable(selected, false, originalStop = startingOn, visit, lineColour))
        }
    }

    private fun setupPaddingListeners() {
        // The sheet can be hidden and starts collapsed.
        val bottomSheetBehaviour = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehaviour.isHideable = true
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED

        bottomSheetBehaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // On collapse the stored bottom is reset to 0, so the padding falls back to the
                // list height.
                if (bottomSheetBehaviour.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    mapPadding = mapPadding.apply { bottom = 0 }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })

        // While the sheet is expanded or half expanded, each layout pass stores its height (bottom
        // minus top) as the bottom padding.
        bottomSheet.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            if (bottomSheetBehaviour.state == BottomSheetBehavior.STATE_EXPANDED || bottomSheetBehaviour.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                mapPadding = mapPadding.apply { this.bottom = bottom - top }
            }
        }
    }

    /**
     * The first overlay in order that handles back stops the loop; false tells the caller to run
     * its default back handling.
     */
    fun onBackPressed(): Boolean {
        overlays.sortedBy { it.order }.forEach {
            if (it.onBackPressed()) {
                return true
            }
        }
        return false
    }
}

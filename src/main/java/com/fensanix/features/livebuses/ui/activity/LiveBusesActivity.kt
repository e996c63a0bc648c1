/*
 * Shows one stop and its live vehicles on a map. The stop href and the vehicles flag come from the
 * intent built by getIntent. bindUi sets the prompt and connects the map; once the map is ready,
 * it wires each overlay to the map's camera, click and marker events, in an order chosen per
 * event, before loading the stop. loadStop fetches the stop, places its marker and hands the stop
 * to liveBusesMapOverlay, which the lifecycle methods resume, pause and disconnect.
 */
package com.fensanix.features.livebuses.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.Stop
import com.fensanix.api.helper.StopsHelper
import com.fensanix.api.models.MapInfo
import com.fensanix.features.explore.ui.overlays.MapOverlay
import com.fensanix.features.favourites.api.preferences.FavouritesPreference
import com.fensanix.features.livebuses.ui.view.overlays.StopBusesMapOverlay
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.dip
import com.fensanix.framework.util.getOrInitMapFragment
import com.fensanix.framework.util.helper.MapHelper
import com.fensanix.framework.util.latLng
import com.fensanix.framework.util.visibleBounds
import com.fensanix.framework.util.zoomTo
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityLiveBusesBinding
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.ui.markers.StopMarkerRenderer
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * The live buses of one stop: the stop on the map with the vehicles of its lines, refreshed by
 * the overlay, and its lines' shapes. A stop without a vehicles link says so in the prompt.
 */
class LiveBusesActivity : BaseActivity() {

    companion object {
        /**
         * These keys are shared by getIntent and bindArguments, and changing one side without the
         * other loses the value.
         */
        const val EXTRA_STOP_HREF = "stop_href"
        const val EXTRA_HAS_VEHICLES = "has_vehicles"

        @JvmStatic
        fun getIntent(context: Context, stopHref: String, hasVehicles: Boolean): Intent =
            Intent(context, LiveBusesActivity::class.java)
                .putExtra(EXTRA_STOP_HREF, stopHref)
                .putExtra(EXTRA_HAS_VEHICLES, hasVehicles)
    }

    override val binding: ActivityLiveBusesBinding by ViewBindingPropertyDelegate(this, ActivityLiveBusesBinding::inflate)

    override val injector: ((Context) -> Unit) = { it.mooseComponent().liveBusesComponent().inject(this) }

    @Inject lateinit var stopHelper: StopsHelper
    @Inject lateinit var favouritesPreferences: FavouritesPreference
    @Inject lateinit var liveBusesMapOverlay: StopBusesMapOverlay
    @Inject lateinit var stopMarkerRenderer: StopMarkerRenderer

    private val mapHelper = MapHelper()
    private var stopHref = ""
    private var hasVehicles = false
    /**
     * Lazy because liveBusesMapOverlay is only set by injection; the overlay gets order 0 and
     * z-index 40, which puts it above the stop marker at 30.
     */
    private val overlays: List<MapOverlay> by lazy { listOf(liveBusesMapOverlay.apply { order = 0; zIndex = 40f }) }

    /** The map's padding for what covers it: the stop bar on top, the prompt or a card below. */
    var mapPadding = Rect()
        set(value) {
            // The bottom padding is at least the prompt's height: with value.bottom at 0 and a
            // prompt 120 px tall, the map is padded 120 px below.
            field = value
            mapHelper.map {
                it.setPadding(0, value.top, 0, max(value.bottom, binding.liveBusesPrompt.height))
            }
        }

    override fun bindArguments(args: Bundle?) {
        // A missing extra leaves an empty href and hasVehicles false, and that false picks the
        // error text for the prompt.
        stopHref = args?.getString(EXTRA_STOP_HREF).orEmpty()
        hasVehicles = args?.getBoolean(EXTRA_HAS_VEHICLES, false) ?: false
    }

    override fun bindUi() {
        displayUp = true
        binding.liveBusesPrompt.text = str(if (hasVehicles) R.string.live_bus_tip else R.string.vehicle_generic_error)

        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.addBottomSheetCallback(PaddingBottomSheetCallback(behavior, this))

        // Without map services nothing below runs: no overlay connects and the stop is never
        // loaded.
        if (binding.map.checkForServices()) {
            mapHelper.connect(getOrInitMapFragment(R.id.map)) { map ->
                if (isFinishing) return@connect
                map.uiSettings.isMyLocationButtonEnabled = false
                overlays.sortedWith(LoadMapOrderComparator()).forEach { it.connect(map, this) }
                map.setOnCameraMoveListener {
                    overlays.sortedWith(OnCameraMoveOrderComparator())
                        .forEach { it.onCameraMove(map.visibleBounds(), map.cameraPosition.zoom, map.cameraPosition.bearing) }
                }
                map.setOnCameraIdleListener {
                    overlays.sortedWith(OnCameraIdleOrderComparator())
                        .forEach { it.onCameraIdle(map.visibleBounds(), map.cameraPosition.zoom, map.cameraPosition.bearing) }
                }
                map.setOnMapClickListener { point ->
                    overlays.sortedWith(OnMapClickOrderComparator()).forEach { it.onMapClick(point) }
                }
                // A marker click is consumed as soon as one overlay returns a non-null result, and
                // the overlays after it in that order are not asked.
                map.setOnMarkerClickListener { marker ->
                    overlays.sortedWith(OnMarkerClickOrderComparator()).any { it.onMarkerClick(marker) != null }
                }
                // Posted so that the stop bar has been laid out and its height is known; the 8 dp
                // adds a gap below it.
                binding.stopInformation.root.post {
                    mapPadding = Rect(0, binding.stopInformation.root.height + 8.dip(this), 0, 0)
                }
                loadStop()
            }
        }
    }

    /** Shows the stop in the bar and on the map, then hands it to the overlay for its vehicles. */
    private fun loadStop() {
        // The second callback falls back to a generic server error text when it gets no message,
        // and the third reports a network error.
        stopHelper.getStop(stopHref, lifecycleScope, { stop ->
            binding.stopInformation.stopName.text = stop.commonName
            binding.stopInformation.stopIndicator.text = stop.indicator.orEmpty()
            // A stop without a location gets no marker and no zoom, but the overlay still receives
            // the stop below.
            mapHelper.map { map ->
                stop.location?.latLng?.let { position ->
                    val marker = map.addMarker(MarkerOptions().position(position).zIndex(30f))
                    marker.tag = stop
                    lifecycleScope.launch {
                        // Rendering runs in a coroutine tied to the activity's lifecycle, so it
                        // stops if the activity is destroyed first.
                        stopMarkerRenderer.renderMarker(marker, MapInfo(item = stop, favourite = isFavourite(stop)))
                    }
                    map.zoomTo(position, 15f, animate = false)
                }
            }
            liveBusesMapOverlay.stop = stop
        }, { message, _ ->
            SnackbarUtils.queueSnackbar(snackbar, message ?: str(R.string.Error_Generic_Server_Error), style = SnackbarUtils.Style.Error)
        }, {
            SnackbarUtils.queueSnackbar(snackbar, str(R.string.generic_network_error), style = SnackbarUtils.Style.Error)
        })
    }

    private fun isFavourite(stop: Stop) = favouritesPreferences.retrieve().stops.any { it.href == stop.href }

    override fun onResume() {
        super.onResume()
        overlays.forEach { it.resume() }
    }

    override fun onPause() {
        super.onPause()
        overlays.forEach { it.pause() }
    }

    override fun onBackPressed() {
        // Each overlay may consume the back press; the activity closes only when none does, and
        // none() stops at the first overlay that consumes it.
        if (overlays.sortedWith(OnBackPressedOrderComparator()).none { it.onBackPressed() }) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map helper is disconnected before the overlays, which are then disconnected in their
        // destroy order.
        mapHelper.disconnect()
        overlays.sortedWith(OnDestroyOrderComparator()).forEach { it.disconnect() }
    }
}

/*
 * Shows one Coverage that arrives as an intent extra or from saved state. When the coverage has an
 * area link and map services are present, it draws the area's shapes, fetched through ShapeHelper,
 * on a map and offers a location button; otherwise it shows the description text. onCreate injects
 * dependencies, reads the coverage and calls populateUi, which attaches the map, starts GPS and
 * loads shapes once the map connects. The location button's behaviour depends on
 * gpsHelper.getStatus() and on the disabledTracking flag, which long press sets and click clears,
 * and updateIconStatus repaints the button after each change.
 */
package com.fensanix.features.coverage.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.fensanix.api.helper.ShapeHelper
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.asPolygonOptions
import com.fensanix.framework.util.zoomTo
import com.fensanix.framework.util.alpha
import com.fensanix.framework.util.dip
import com.fensanix.framework.util.asColorStateList
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.setImageResource
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.SnackbarUtils.queueSnackbar
import com.fensanix.framework.util.asColourInt
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.util.getOrInitMapFragment
import com.fensanix.framework.util.helper.GpsHelper
import com.fensanix.framework.util.helper.MapHelper
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityCoverageMapBinding
import com.fensanix.puffin.di.puffinComponent
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.PolylineOptions

import javax.inject.Inject

class CoverageMapActivity : BaseActivity() {

    companion object {
        /**
         * Bundle key used both for the incoming intent extra and for saved instance state, so a
         * recreated activity reads the same key it wrote.
         */
        const val EXTRA_COVERAGE = "coverage"
    }

    @Inject internal lateinit var shapeHelper: ShapeHelper

    override val binding: ActivityCoverageMapBinding by ViewBindingPropertyDelegate(this, ActivityCoverageMapBinding::inflate)

    /**
     * Assigned in onCreate before the UI is built; if neither bundle holds a coverage the activity
     * finishes instead.
     */
    private lateinit var coverage: Coverage

    private val mapHelper = MapHelper()
    private val gpsHelper = GpsHelper()

    /**
     * Set to true by long press to switch tracking off. refreshGpsListener passes its negation as
     * listen, and updateIconStatus skips gpsHelper.listen() while it is true; a normal click
     * resets it to false.
     */
    private var disabledTracking = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before loadShapesFromApi uses shapeHelper.
        puffinComponent().coverageComponent().inject(this)

        setDisplayUp(true)
        // Saved state takes priority over the intent extras. If the chosen bundle is null or lacks
        // the key, finish() is called and onCreate returns before setting the title or the UI.
        coverage = (savedInstanceState ?: intent.extras)?.getParcelable(EXTRA_COVERAGE)
                ?: return finish()
        title = coverage.name

        populateUi()
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
/// Overrides
////////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key that onCreate reads first, so a recreated activity does not
        // fall back to the intent.
        outState.putParcelable(EXTRA_COVERAGE, coverage)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Only coverages with an area link use GPS, matching the branch in populateUi, so the
        // listener is rebuilt on each resume only for those.
        coverage.links.area?.let { refreshGpsListener() }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
/// GPS
////////////////////////////////////////////////////////////////////////////////////////////////////

    private fun populateUi() {
        // The area link chooses the layout: with it, the map and location button, when available,
        // plus the name; without it, only the description panel.
        coverage.links.area?.let {
            if (binding.map.checkForServices()) {
                // If services are missing or no map fragment is returned, the map setup is
                // skipped, but the name below is still shown.
                getOrInitMapFragment(R.id.map)?.let {
                    binding.mapContainer.setVisible(true)
                    binding.currentLocation.setVisible(true)
                    binding.detailsContainer.setVisible(false)
                    refreshGpsListener()
                    // Shapes load only after the map connects, because loadShapesFromApi needs
                    // mapHelper.map() to be non-null. The built-in my-location button is turned
                    // off because currentLocation takes its place.
                    mapHelper.connect(it) { map ->
                        map.uiSettings.isMyLocationButtonEnabled = false
                        loadShapesFromApi()
                    }
                }
            }
            binding.nameContainer.setVisible(true)
            binding.name.text = coverage.name
        } ?: run {
            binding.mapContainer.setVisible(false)
            binding.detailsContainer.setVisible(true)
            binding.description.text = coverage.description
        }
    }

    /**
     * Reconnects GPS, listening only while tracking is not switched off, and sets both button
     * handlers again, replacing the earlier ones. It runs from populateUi, onResume and a
     * permission grant. Each location update shows the fixed icon and enables the map's location
     * layer.
     */
    private fun refreshGpsListener() {
        gpsHelper.connect(this, listen = !disabledTracking) { location, _ ->
            binding.currentLocation.setImageResource(R.drawable.ic_gps_fixed, resolveColor(R.attr.text_base1_primary, this))
            mapHelper.map { it.isMyLocationEnabled = true }
        }
        // Acts only in status CONNECTED or DISCONNECTED. Other statuses return false so the press is
        // not consumed.
        binding.currentLocation.setOnLongClickListener {
            when (gpsHelper.getStatus()) {
                GpsHelper.CONNECTED, GpsHelper.DISCONNECTED -> {
                    mapHelper.map { it.isMyLocationEnabled = false }
                    // The flag is set before updateIconStatus runs below, so that call does not
                    // restart listening while the status is CONNECTED.
                    disabledTracking = true
                    gpsHelper.stopListening()
                    Toast.makeText(this, R.string.gps_disabled, Toast.LENGTH_SHORT).show()
                    updateIconStatus()
                    return@setOnLongClickListener true
                }
                else -> false
            }
        }
        binding.currentLocation.setOnClickListener {
            // Statuses DISABLED and PERMISSION route to the settings dialog and the permission
            // request. Status BLOCKED deliberately does nothing.
            when (gpsHelper.getStatus()) {
                GpsHelper.CONNECTED, GpsHelper.DISCONNECTED -> {
                    // A click clears the long-press opt-out, restarts listening and zooms to the
                    // last known location at level 17.
                    disabledTracking = false
                    gpsHelper.listen()
                    gpsHelper.getLastLocation { loc ->
                        mapHelper.map()?.zoomTo(loc, 17f)
                    }
                }
                GpsHelper.DISABLED -> gpsHelper.showDisabledDialog(this)
                GpsHelper.PERMISSION -> gpsHelper.requestPermission()
                GpsHelper.BLOCKED -> { }
                else -> snackbar.queueSnackbar(R.string.gps_unknown_error, style = SnackbarUtils.Style.Error, important = true)
            }
            // Runs after every branch, so the icon reflects any status change the click caused.
            updateIconStatus()
        }
        updateIconStatus()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code REQUEST_PERMISSION is handled. When permission is granted, the listener
        // is rebuilt and the map zooms to the last known location.
        if (requestCode == GpsHelper.REQUEST_PERMISSION && gpsHelper.permissionResult(permissions, grantResults)) {
            refreshGpsListener()
            // Uses the same zoom level, 17, as the button click.
            gpsHelper.getLastLocation { loc -> mapHelper.map()?.zoomTo(loc, 17f) }
        }
    }

    private fun updateIconStatus() {
        // The normal tint is applied first; the final branch overrides it with the error colour,
        // so CONNECTED and DISCONNECTED keep the normal tint.
        binding.currentLocation.backgroundTintList = resolveColor(R.attr.base1_primary, this).asColorStateList()
        when (gpsHelper.getStatus()) {
            GpsHelper.CONNECTED -> {
                binding.currentLocation.setImageResource(R.drawable.ic_gps, resolveColor(R.attr.text_base1_primary, this))
                binding.currentLocation.contentDescription = str(R.string.content_description_my_location)
                mapHelper.map { it.isMyLocationEnabled = true }
                // Status CONNECTED resumes listening unless the user switched tracking off by long
                // press.
                if (!disabledTracking) {
                    gpsHelper.listen()
                }
            }
            // Uses the same icon as CONNECTED but a different description, and does not change the
            // map's location layer or listening.
            GpsHelper.DISCONNECTED -> {
                binding.currentLocation.setImageResource(R.drawable.ic_gps, resolveColor(R.attr.text_base1_primary, this))
                binding.currentLocation.contentDescription = str(R.string.dialog_notification_alert_gps_off)
            }
            else -> {
                // Covers DISABLED, PERMISSION, BLOCKED and any unknown status with the off icon
                // and error colours.
                binding.currentLocation.setImageResource(R.drawable.ic_gps_off, resolveColor(R.attr.text_error_primary, this))
                binding.currentLocation.backgroundTintList = resolveColor(R.attr.error_primary, this).asColorStateList()
                binding.currentLocation.contentDescription = str(R.string.gps_disabled)
            }
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
/// API
////////////////////////////////////////////////////////////////////////////////////////////////////

    private fun loadShapesFromApi() {
        // If the map is not ready, no request is made and no error is shown. On success the shapes
        // are drawn and the camera fits them with 42 dp padding. Server and network errors each
        // queue an error snackbar whose retry action calls this method again.
        mapHelper.map()?.let { map ->
            shapeHelper.getShapes(
                    "/ticketing/coverage/${coverage.id}/area", lifecycleScope,
                    retrieved = {
                        val bounds = LatLngBounds.builder()
                        it.asPolygonOptions().forEach { polygon ->
                            val color = coverage.colors.background?.asColourInt()
                                        ?: resolveColor(R.attr.accent_primary, this)
                            // The fill uses the coverage background colour, or the accent
                            // attribute when none is set, passed through alpha(40); the outline is
                            // white at width 12.
                            polygon.fillColor(color.alpha(40))
                            polygon.strokeColor(Color.WHITE)
                            polygon.strokeWidth(12f)
                            // Every point of every polygon goes into the builder, so the final
                            // camera bounds enclose all the shapes together.
                            polygon.points.forEach { bounds.include(it) }

                            // A second outline is drawn as a polyline along the same points, in
                            // the full coverage colour at width 8.
                            val lineOptions = PolylineOptions()
                            lineOptions.addAll(polygon.points)
                            lineOptions.color(color)
                            lineOptions.width(8f)
                            // The pattern is a 12 gap followed by a 24 dash, repeated along the
                            // line.
                            lineOptions.pattern(arrayListOf<PatternItem>(Gap(12f), Dash(24f)))
                            map.addPolygon(polygon)
                            map.addPolyline(lineOptions)
                        }
                        val completeBounds = bounds.build()

                        val padding = LatLngBounds.builder()
                        padding.include(completeBounds.northeast)
                        padding.include(completeBounds.southwest)
                        val zoomBounds = padding.build()

                        map.zoomTo(zoomBounds, padding = 42.dip(this))
                    },
                    retrieveError = { message, _ ->
                        snackbar.queueSnackbar(message ?: str(R.string.Error_Generic_Server_Error),
                                str(R.string.common_retry), { loadShapesFromApi() }, SnackbarUtils.Style.Error)
                    },
                    networkError = {
                        snackbar.queueSnackbar(str(R.string.generic_network_error),
                                str(R.string.common_retry), { loadShapesFromApi() }, SnackbarUtils.Style.Error)

                    }
            )
        }
    }
}

/*
 * Shows a journey plan as a Google map with a pager of step cards beneath it, and keeps the
 * selected card and the overlay's current step in step with each other. The activity-scoped view
 * model feeds plan state, whose steps go to both the card adapter and the map overlay, and
 * ViewStep actions, which move both to one index. Loading starts in onActivityCreated, and once
 * the map connects, setupMap routes camera, click and marker events to the overlay. The map's
 * bottom padding follows the pager plus indicator height so map content sits above the cards.
 */
package com.fensanix.features.journeyplanner.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import com.fensanix.features.journeyplanner.api.asSteps
import com.fensanix.features.journeyplanner.ui.adapter.ViewPlanMapCardAdapter
import com.fensanix.features.journeyplanner.ui.view.overlays.JourneyPlanMapOverlay
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.ui.getBaseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.getOrInitMapFragment
import com.fensanix.framework.util.helper.GpsHelper
import com.fensanix.framework.util.helper.MapHelper
import com.fensanix.framework.util.isReady
import com.fensanix.framework.util.visibleBounds
import com.fensanix.framework.view.OnPageChangeListenerWrapper
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentJourneyPlanMapBinding
import com.fensanix.moose.di.mooseComponent
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import javax.inject.Inject

class ViewPlanMapFragment : BaseFragment() {

    @Inject
    lateinit var viewModelFactory: JourneyPlannerViewModel.Factory

    /**
     * Scoped to the activity, so any other fragment of the same activity that asks for it the same
     * way shares this plan state and action stream.
     */
    private val viewModel: JourneyPlannerViewModel by activityViewModels {
        StateViewModelFactory(viewModelFactory, this)
    }

    override val binding: FragmentJourneyPlanMapBinding by FragmentViewBindingPropertyDelegate(this, FragmentJourneyPlanMapBinding::inflate)

    override val injector: (Context) -> Unit = { it.mooseComponent().journeyPlannerComponent().inject(this) }

    private val mapHelper = MapHelper()
    private lateinit var mapFragment: SupportMapFragment
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private val overlay = JourneyPlanMapOverlay()
    private val adapter = ViewPlanMapCardAdapter()

    /**
     * Last camera bearing read from the map, refreshed on connect, camera move and camera idle,
     * and handed to the overlay with bounds and zoom.
     */
    private var mapBearing: Float = 0f
    private val gpsHelper = GpsHelper()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadMap()
    }

    override fun bindUi() {
        binding.pager.adapter = adapter
        // Starting value only; once plan steps arrive it is raised to the card count so every card
        // page stays created.
        binding.pager.offscreenPageLimit = 2
        binding.pager.clipToPadding = false

        val pagerPageMarginPx = resources.getDimensionPixelOffset(R.dimen.journey_planner_plan_map_pager_adjustment)
        binding.pager.pageMargin = pagerPageMarginPx
        binding.indicators.setViewPager(binding.pager)

        binding.pager.clearOnPageChangeListeners()
        binding.pager.addOnPageChangeListener(object : OnPageChangeListenerWrapper() {
            override fun onPageSelected(position: Int) {
                // Bottom padding is recomputed from the pager and indicator heights as they are at
                // each page change.
                mapHelper.map { googleMap ->
                    googleMap.setPadding(0, 0, 0, binding.pager.height + binding.indicators.height)
                }
                // Choosing the last card leaves the overlay's current step as it was; with 5
                // cards, position 4 returns here while positions 0 to 3 reach setCurrent.
                if (position == adapter.count - 1) return
                overlay.setCurrent(position)
            }
        })
    }

    override fun bindVm() {
        viewModel.action.asLiveData().observe(viewLifecycleOwner) { action ->
            if (action is JourneyPlannerViewModel.ViewAction.ViewStep) {
                // Overlay and pager are moved to the same index, and any other action type is
                // ignored here.
                overlay.setCurrent(action.index)
                binding.pager.setCurrentItem(action.index)
            }
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->

            state.viewPlan?.let { viewPlan ->
                val planSteps = viewPlan.asSteps(requireContext())
                // When the state has no link, the adapter receives an empty string rather than
                // null.
                val apikey = state.link?.href ?: ""
                adapter.setPlanSteps(planSteps, apikey)
                overlay.setPlanSteps(planSteps)
                binding.pager.offscreenPageLimit = adapter.count
            }
        }
    }

    private fun loadMap() {
        // If the map view reports services unavailable, no map fragment is made and setupMap never
        // runs, so the overlay and map listeners stay unset.
        if (!binding.map.checkForServices()) return
        mapFragment = getOrInitMapFragment(R.id.map)
        mapHelper.connect(mapFragment) { googleMap ->
            // Only continue while the activity exists and is not finishing
            if (activity?.isFinishing != false) return@connect
            mapBearing = googleMap.cameraPosition.bearing
            setupMap()
        }
    }

    private fun setupMap() {
        mapHelper.map { googleMap ->
            //account for indicators
            binding.pager.post {
                if (!isReady()) return@post
                googleMap.setPadding(
                    0,
                    0,
                    0, binding.pager.height + binding.indicators.height
                )
            }

            googleMap.uiSettings.isMyLocationButtonEnabled = false
            overlay.connect(googleMap, getBaseActivity())
            // A step tapped on the map moves the pager, whose page listener then passes the
            // position on to the overlay.
            overlay.setOnStepSelected { index, _ -> binding.pager.setCurrentItem(index) }
            googleMap.setOnCameraMoveListener(::onCameraMove)
            googleMap.setOnMarkerClickListener(::onMarkerClick)
            googleMap.setOnCameraIdleListener(::onCameraIdle)
            googleMap.setOnMapClickListener(::onMapClick)
            googleMap.setOnPolylineClickListener(::onLineClick)
            // With both methods returning null the map shows its default info window.
            googleMap.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View? = null
                override fun getInfoContents(marker: Marker): View? = null
            })
        }
    }

    fun onLineClick(polyline: Polyline) {
        overlay.onLineClick(polyline)
    }

    fun onMarkerClick(marker: Marker?): Boolean {
        overlay.onMarkerClick(marker)
        // Returning true consumes the click, so the map skips its default centering on the marker
        // and opening of its info window.
        return true
    }

    fun onMapClick(latLng: LatLng?) {
        overlay.onMapClick(latLng)
    }

    fun onCameraMove() = mapHelper.map { googleMap ->
        mapBearing = googleMap.cameraPosition.bearing
        // Move and idle send the same bearing, bounds and zoom, differing only in which overlay
        // method gets them.
        val latLngBounds = googleMap.visibleBounds(100f)
        val zoom = googleMap.cameraPosition.zoom
        overlay.onCameraMove(latLngBounds, zoom, mapBearing)
    }

    fun onCameraIdle() {
        mapHelper.map { googleMap ->
            mapBearing = googleMap.cameraPosition.bearing
            val latLngBounds = googleMap.visibleBounds(100f)
            val zoom = googleMap.cameraPosition.zoom
            overlay.onCameraIdle(latLngBounds, zoom, mapBearing)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map helper is released in onDestroy rather than when the view is destroyed.
        mapHelper.disconnect()
    }

}

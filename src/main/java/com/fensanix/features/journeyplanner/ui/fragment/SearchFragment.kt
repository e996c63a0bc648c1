/*
 * Runs the journey planner's search screen: a map plus origin, destination and date fields that
 * feed a journey search. All of it reads from and writes to one JourneyPlannerViewModel shared
 * across the host activity. Taps, map presses and results from the search activity call the view
 * model's setters. The state observer then clears and redraws the markers, fields and date label
 * from scratch, while the action stream toggles the progress bar and error snackbars. GPS is
 * reconnected and its status rechecked on every resume, and both helpers are released only in
 * onDestroy.
 */
package com.fensanix.features.journeyplanner.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import com.fensanix.api.ApiResponse
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.journeyplanner.ui.view.JourneyPlannerDateSettingsDialog
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel
import com.fensanix.features.search.ui.activity.SearchActivity
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.animate
import com.fensanix.framework.util.asAbsoluteDisplay
import com.fensanix.framework.util.getOrInitMapFragment
import com.fensanix.framework.util.helper.GpsHelper
import com.fensanix.framework.util.helper.MapHelper
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentJourneyPlannerBinding
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.ui.dialog.GpsDialog
import com.fensanix.moose.util.MooseTracker
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import javax.inject.Inject

/**
 * Fragment that collects a journey's endpoints and time; its work is split across the injector,
 * bindArguments, bindUi and bindVm hooks it overrides from BaseFragment.
 */
class SearchFragment : BaseFragment() {

    @Inject
    internal lateinit var viewModelFactory: JourneyPlannerViewModel.Factory
    /**
     * Scoped to the activity, so every fragment there using activityViewModels gets this same
     * instance. It is built from the injected factory with this fragment passed in, so the
     * injector must have run before the first access.
     */
    internal val viewModel by activityViewModels<JourneyPlannerViewModel> { StateViewModelFactory(viewModelFactory, this) }

    override val binding by FragmentViewBindingPropertyDelegate(this, FragmentJourneyPlannerBinding::inflate)
    internal val mapHelper = MapHelper()
    private var gpsHelper = com.fensanix.framework.util.helper.GpsHelper()

    /**
     * Registered while the fragment is being constructed, as AndroidX requires of
     * registerForActivityResult. A result is used only if it carries both a LatLng under
     * EXTRA_LOCATION and a String under EXTRA_TITLE; a cancelled or partial result leaves the
     * origin unchanged.
     */
    internal val fromSearchResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            activityResult.data?.extras?.let { extras ->
                val location = extras["EXTRA_LOCATION"] as? LatLng ?: return@let
                // Returning from let drops the result silently instead of setting an origin with
                // no name.
                val title = extras.getString("EXTRA_TITLE") ?: return@let
                viewModel.setOrigin(location, title)
            }
        }

    /**
     * Same as fromSearchResult, except the pair becomes the destination.
     */
    internal val toSearchResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            activityResult.data?.extras?.let { extras ->
                val location = extras["EXTRA_LOCATION"] as? LatLng ?: return@let
                val title = extras.getString("EXTRA_TITLE") ?: return@let
                viewModel.setDestination(location, title)
            }
        }

    /**
     * Fills viewModelFactory through the journey planner component; viewModel cannot be read
     * before this runs.
     */
    override val injector: (Context) -> Unit = {
        it.mooseComponent().journeyPlannerComponent().inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Running on each resume rechecks GPS status, so a permission or location setting changed
        // while away shows up when the screen returns.
        connectGpsListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Helpers are released here, not in onPause, so they stay connected while the screen is
        // paused.
        mapHelper.disconnect()
        gpsHelper.disconnect()
    }

    override fun bindArguments(args: Bundle?) {
        // Arguments passed to the fragment win; otherwise the hosting activity's intent extras are
        // read, as when opened from a widget.
        val arguments = args ?: requireActivity().intent?.extras

        (arguments?.get("EXTRA_SAVED_JOURNEY") as? SavedJourney)?.let { journey ->
            val origin =
                if (journey.fromName != str(R.string.common_my_location)) JourneyPlannerViewModel.JourneyPoint(
                    journey.origin ?: return,
                    journey.fromName
                ) else null
            // An endpoint saved under the localised "my location" name becomes null and stays
            // unset. A named endpoint without coordinates triggers the bare return, which leaves
            // bindArguments entirely. For example, fromName "Central" with a null origin sets
            // neither endpoint and skips widget tracking.
            val destination =
                if (journey.toName != str(R.string.common_my_location)) JourneyPlannerViewModel.JourneyPoint(
                    journey.destination ?: return,
                    journey.toName
                ) else null

            // If both endpoints are "my location", the view model's current search is left as it
            // was.
            if (origin != null || destination != null) {
                viewModel.setSearch(origin, destination)
            }
            // Tracked only after the journey has been applied, and only when the launch flag is
            // true.
            if (arguments.getBoolean("EXTRA_WIDGET_LAUNCH", false)) {
                MooseTracker.tappedFavouriteJourneyWidget(requireContext(), journey)
            }
        }
    }

    override fun bindUi() {

        // The map is wired only when checkForServices passes; setupMap runs from the helper's
        // callback once the map is ready.
        if (binding.map.checkForServices()) {
            val mapFragment = getOrInitMapFragment(R.id.map)
            mapHelper.connect(mapFragment) { map -> setupMap(map) }
        }

        binding.journeyPlannerSwitch.setOnClickListener {
            viewModel.swapLocations()
        }

        binding.dateSettingsContainer.setOnClickListener {
            // Does nothing until the state holds a value; the current date settings travel to the
            // dialog as a navigation argument.
            viewModel.state.value?.searchCriteria?.settings?.let { settings ->
                val action = JourneyPlannerViewPagerFragmentDirections.actionJourneyPlannerViewPagerFragmentToJourneyPlannerDateSettingsDialog(
                    settings
                )
                findNavController().navigate(action)
            }
        }

        val ctx = context
        // A detached fragment gives a null context, making both flags false, so the frame
        // listeners are installed.
        val accessibilityManager = ctx?.getSystemService(Context.ACCESSIBILITY_SERVICE)
            as? AccessibilityManager

        val isAccessibilityEnabled = accessibilityManager?.isEnabled == true
        val isExploreByTouchEnabled = accessibilityManager?.isTouchExplorationEnabled == true

        // With touch exploration the edit texts themselves take the click, otherwise their frames do
        if (isAccessibilityEnabled && isExploreByTouchEnabled) {
            binding.fromEditText.setOnClickListener {
                // The origin search gets JourneyPlannerProperties(false, true); the destination
                // search below is started without properties.
                fromSearchResult.launch(
                    SearchActivity.initOriginIntent(requireContext(), JourneyPlannerProperties(false, true))
                )
            }
        } else {
            binding.fromEditTextFrame.setOnClickListener {
                fromSearchResult.launch(
                    SearchActivity.initOriginIntent(requireContext(), JourneyPlannerProperties(false, true))
                )
            }
        }

        if (isAccessibilityEnabled && isExploreByTouchEnabled) {
            binding.toEditText.setOnClickListener {
                toSearchResult.launch(
                    SearchActivity.initDestinationIntent(requireContext())
                )
            }
        } else {
            binding.toEditTextFrame.setOnClickListener {
                toSearchResult.launch(
                    SearchActivity.initDestinationIntent(requireContext())
                )
            }
        }

        binding.findJourney.setOnClickListener {
            // The view model asks for plans and then moves the activity on to the results.
            viewModel.searchJourneys()

            MooseTracker.tappedFindJourneyDone(requireContext())
        }

        // The button row shows with a point looked up from a long press, which these make the
        // origin or the destination.
        binding.fromButton.setOnClickListener {
            viewModel.setResultPart(JourneyPlannerViewModel.JourneyPart.Origin)
        }

        binding.toButton.setOnClickListener {
            viewModel.setResultPart(JourneyPlannerViewModel.JourneyPart.Destination)
        }

        binding.gpsEnableButton.setOnClickListener {
            // Request code 24 is the one onRequestPermissionsResult handles.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 24)
        }

        // Placeholder label until the first state arrives; bindVm rewrites it on every state.
        binding.dateSettings.text = "${str(R.string.jp_departing)} ${str(R.string.common_now)}"
    }

    override fun bindVm() {
        // Each state resets the buttons and progress bar, so a state arriving after Searching
        // hides the progress bar again.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            val criteria = state.searchCriteria

            binding.progressBar.visibility = View.GONE
            binding.buttonLayout.visibility = View.GONE
            binding.findJourney.visibility = View.VISIBLE

            // All markers are cleared, the result pin included, and whatever the state still holds
            // is added back below.
            mapHelper.map { map -> map.clear() }

            // A looked-up point opens its info window at once and brings up the button row that
            // assigns it.
            criteria.result?.let { result ->
                mapHelper.map { map ->
                    map.addMarker(MarkerOptions().position(result.location).title(result.label))?.showInfoWindow()
                }
                binding.buttonLayout.visibility = View.VISIBLE
            }

            // A null origin label empties the field.
            binding.fromEditText.setText(criteria.origin?.label)
            criteria.origin?.let { origin ->
                mapHelper.map { map ->
                    map.addMarker(MarkerOptions().position(origin.location).title(origin.label))
                }
            }

            binding.toEditText.setText(criteria.destination?.label)
            criteria.destination?.let { destination ->
                mapHelper.map { map ->
                    map.addMarker(MarkerOptions().position(destination.location).title(destination.label))
                }
            }

            // Frames both endpoints with 100 px padding, but only when both are known; with one,
            // the camera stays put.
            mapHelper.map { map ->
                val origin = criteria.origin?.location
                val destination = criteria.destination?.location
                if (origin != null && destination != null) {
                    val bounds = LatLngBounds.builder().include(origin).include(destination).build()
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
                }
            }

            // The search button is enabled only when both endpoints are set.
            binding.findJourney.isEnabled =
                (criteria.origin != null && criteria.destination != null)

            val dateSettings = criteria.settings
            val date = dateSettings.dateTime

            val direction = dateSettings.direction
            // The label depends on whether the time is in the future and on the direction. A null
            // or past time gives "departing" or "arrive" with "now"; a future time gives "depart
            // at" or "arrive by" with the formatted date. For example, ArriveBy with a time two
            // hours ahead shows "arrive by" and that time.
            val action = when {
                date == null || date.isBeforeNow -> when (direction) {
                    JourneyPlannerDateSettingsDialog.Choice.ArriveBy -> str(R.string.journey_planner_arrive)
                    JourneyPlannerDateSettingsDialog.Choice.DepartAt -> str(R.string.jp_departing)
                }
                else -> when (direction) {
                    JourneyPlannerDateSettingsDialog.Choice.ArriveBy -> str(R.string.journey_planner_arrive_by)
                    JourneyPlannerDateSettingsDialog.Choice.DepartAt -> str(R.string.journey_planner_depart_at)
                }
            }

            // The same null-or-past test as above, so a stale time always reads as now.
            val formattedDate = if (date == null || date.isBeforeNow) null else date.asAbsoluteDisplay(false)

            binding.dateSettings.text = "$action ${formattedDate ?: str(R.string.common_now)}"
        }

        // The action flow is observed through LiveData, so actions reach the UI only while the
        // view's lifecycle is active.
        viewModel.action.asLiveData().observe(viewLifecycleOwner) { action ->
            when (action) {
                is JourneyPlannerViewModel.ViewAction.Searching -> {
                    // The progress bar replaces both the search button and the point button row.
                    binding.findJourney.visibility = View.GONE
                    binding.buttonLayout.visibility = View.GONE
                    binding.progressBar.visibility = View.VISIBLE
                }
                is JourneyPlannerViewModel.ViewAction.ApiError -> {
                    binding.findJourney.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.GONE
                    // Client and server errors show the server's own message when it has one and
                    // fall back to the generic server text otherwise; network errors always get
                    // the generic network text.
                    val message = when (action.error) {
                        is ApiResponse.NetworkError -> str(R.string.generic_network_error)
                        is ApiResponse.ClientError -> action.error.error ?: str(R.string.Error_Generic_Server_Error)
                        is ApiResponse.ServerError -> action.error.error ?: str(R.string.Error_Generic_Server_Error)
                        else -> str(R.string.Error_Generic_Server_Error)
                    }
                    SnackbarUtils.queueSnackbar(snackbar, message, SnackbarUtils.Style.Error)
                }
                // Loading and ViewStep concern the plan screens, not this one.
                else -> {}
            }
        }
    }

    internal fun setupMap(map: GoogleMap) {

        // A long press sends the point to the view model for lookup; the state holding the result
        // then shows it.
        map.setOnMapLongClickListener { viewModel.lookupPoint(it) }

        // Any plain tap on the map dismisses the point button row.
        map.setOnMapClickListener {
            binding.buttonLayout.visibility = View.GONE
        }

        // Returning null from getInfoWindow keeps the default window frame. getInfoContents
        // inflates the same layout for every marker without reading the marker.
        map.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker): View? {
                return null
            }

            override fun getInfoContents(marker: Marker): View {
                return LayoutInflater.from(context).inflate(R.layout.fragment_journey_planner_nearest_station_window, null)
            }
        })

        // Returning true consumes the click, so the default camera move is replaced by animating
        // to the last GPS fix; a null fix leaves the camera where it is.
        map.setOnMyLocationButtonClickListener {
            gpsHelper.getLastLocation { location ->
                location?.let {
                    mapHelper.map { googleMap ->
                        googleMap.animateCamera(CameraUpdateFactory.newLatLng(LatLng(it.latitude, it.longitude)))
                    }
                }
            }

            return@setOnMyLocationButtonClickListener true
        }
    }

    private fun connectGpsListener() {
        // Kept local because it is only meaningful right after connect.
        fun checkStatus() {
            when (gpsHelper.getStatus()) {
                // Statuses CONNECTED and DISCONNECTED hide the GPS prompt, start listening and
                // centre the map on the last fix; DISABLED to BLOCKED show the prompt; any other
                // value only raises an error snackbar.
                GpsHelper.CONNECTED, GpsHelper.DISCONNECTED -> {
                    binding.gpsContainer.visibility = View.GONE
                    // Listening starts here, so it begins only once the status allows it.
                    gpsHelper.listen()
                    gpsHelper.getLastLocation { location ->
                        location?.let {
                            mapHelper.map { map ->
                                map.animateCamera(CameraUpdateFactory.newLatLng(LatLng(it.latitude, it.longitude)))
                            }
                        }
                    }
                }
                GpsHelper.DISABLED, GpsHelper.PERMISSION, GpsHelper.BLOCKED ->
                    binding.gpsContainer.visibility = View.VISIBLE
                else ->
                    SnackbarUtils.queueSnackbar(
                        snackbar,
                        R.string.gps_unknown_error,
                        style = SnackbarUtils.Style.Error
                    )
            }
        }

        // Each position the helper reports becomes the origin while none is chosen; the status is
        // checked once here, as listen() in checkStatus reports positions again.
        gpsHelper.connect(requireContext(), false, ConnectGpsListener(this))
        checkStatus()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            24 -> {
                // Posting waits for the view to be laid out. The prompt fades out whether
                // permission was granted or refused.
                binding.gpsContainer.post {
                    binding.gpsContainer.animate(R.anim.anim_fade_out) {
                    }
                }
                when {
                    // A refusal opens GpsDialog; a grant centres the map on the last known
                    // location when one exists.
                    !gpsHelper.permissionResult(permissions, grantResults) -> GpsDialog(requireContext()).show()
                    else -> gpsHelper.getLastLocation { location ->
                        location?.let {
                            mapHelper.map { map ->
                                map.animateCamera(CameraUpdateFactory.newLatLng(LatLng(it.latitude, it.longitude)))
                            }
                        }
                    }
                }
            }
        }
    }
}

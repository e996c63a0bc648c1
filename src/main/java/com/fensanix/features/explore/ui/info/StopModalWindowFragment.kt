/*
 * Shows one transit stop in a bottom sheet over a Google map, with its name, stand indicator,
 * favourite toggle, lines served, action buttons and disruption alerts. newInstance fills in the
 * stop, sheet, map and marker and stores connect as runOnAttach. connect sizes the sheet,
 * subscribes to favourite events and calls initialise. initialise draws whatever stop is already
 * held, then fetches the full stop through stopsHelper and draws again with stopInflated set,
 * which reveals the favourite toggle and the destinations button. stopHref is the key that is
 * saved across state and used for favourite lookups.
 */
package com.fensanix.features.explore.ui.info

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.LinearInterpolator
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.Stop
import com.fensanix.api.StopFavouriteEvent
import com.fensanix.api.helper.StopsHelper
import com.fensanix.api.preference.PromptPreferences
import com.fensanix.features.departureboard.ui.activity.StopDepartureBoardActivity
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.features.explore.di.exploreComponent
import com.fensanix.features.favourites.api.repository.FavouritesRepository
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.FlowBus
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.getLatLng
import com.fensanix.framework.util.title
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.framework.util.visible
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.IncludeStopModalButtonsBinding
import com.fensanix.moose.databinding.InfoStopModalBinding
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.ui.helper.DisruptionAlertHelper
import com.fensanix.moose.ui.widget.MooseWidgetUtils
import com.fensanix.moose.util.MooseTracker
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import javax.inject.Inject
import kotlinx.coroutines.Job

class StopModalWindowFragment : ModalWindowFragment() {

    @Inject lateinit var stopsHelper: StopsHelper
    @Inject lateinit var favouritesRepository: FavouritesRepository
    @Inject lateinit var disruptionsRepository: DisruptionsRepository
    @Inject lateinit var promptPreferences: PromptPreferences

    /**
     * Assigning a new href clears stopInflated, so the panel is not treated as fully loaded until
     * the fetch for that href completes.
     */
    var stopHref: String = ""
        set(value) {
            field = value
            stopInflated = false
        }
    /**
     * Preliminary stop from newInstance, replaced by the fetched stop in the getStop callback;
     * null after a restore until that fetch delivers.
     */
    var stop: Stop? = null
    var selectedMarker: Marker? = null
    override val binding: InfoStopModalBinding by FragmentViewBindingPropertyDelegate(this, InfoStopModalBinding::inflate)

    /**
     * Set only once getStop has delivered a stop; gates the favourite toggle and the destinations
     * button in populateUi.
     */
    private var stopInflated: Boolean = false

    /**
     * Both jobs start as plain placeholder Jobs, so the first cancel() in initialise or populateUi
     * needs no null check.
     */
    private var disruptionJob: Job = Job()
    private var apiTask: Job = Job()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.exploreComponent().inject(this)
    }

    override fun connect(bottomSheet: View, map: GoogleMap) {
        super.connect(bottomSheet, map)
        // A blank href, for example "" after restoring a bundle with no "stop_id", leaves nothing
        // to load, so the panel dismisses before touching the view or subscribing.
        if (stopHref.isBlank()) {
            dismiss()
            return
        }

        // isFitToContents together with a WRAP_CONTENT height lets the sheet follow the panel's
        // own height.
        behavior.isFitToContents = true
        bottomSheet.updateLayoutParams { height = WRAP_CONTENT }

        if (activity is BaseActivity) {
            val native = requireView()
            // The bottom padding comes from the activity's bottom inset, falling back to 0, while
            // the other three paddings are kept.
            val nativePaddingBottom = (activity as? BaseActivity)?.insets?.bottom ?: 0
            native.setPadding(native.paddingLeft, native.paddingTop, native.paddingRight, nativePaddingBottom)
        }

        // Keeps the icon in step when this stop is favourited or unfavourited elsewhere, including
        // by this panel's own publish calls.
        FlowBus.subscribe<StopFavouriteEvent>(this) { onStopFavourite(it) }

        promptPreferences.stopTapped()

        initialise()
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        // A missing bundle or key yields "", which connect then treats as blank; the setter also
        // resets stopInflated.
        stopHref = savedInstanceState?.getString("stop_id") ?: ""
    }

    override fun saveState(out: Bundle?) {
        out?.putString("stop_id", stopHref)
        super.saveState(out)
    }

    fun onStopFavourite(stopEvent: StopFavouriteEvent) {
        // Events are matched on atcoCode, so events for other stops are ignored.
        if (stopEvent.stop.atcoCode == stop?.atcoCode) {
            updateFavouriteIcon()
        }
    }

    fun initialise() {
        // The map centre is taken from the selected marker's position, or null when no marker was
        // given.
        mapCenter = selectedMarker?.position

        // The first draw uses only the stop passed in, with the favourite and destinations
        // controls hidden; if stop is null it draws nothing.
        stopInflated = false
        populateUi()

        // Cancels any earlier fetch so a late callback for a previous href cannot overwrite the
        // current stop.
        apiTask.cancel()
        apiTask = stopsHelper.getStop(
            stopHref,
            lifecycleScope,
            { stop ->
                this.stop = stop
                // The flag is set before the second draw so that draw reveals the controls that
                // need the full stop.
                stopInflated = true
                populateUi()
            }
        )
    }

    private fun populateUi() {
        val stop = this.stop ?: return

        binding.searchResultName.text = stop.commonName
        binding.standIndicator.text = stop.indicator ?: ""
        // The indicator shows only when it is non-null and non-empty.
        binding.standIndicator.visible = stop.indicator?.isNotEmpty() == true

        // Hidden first and shown again only when inflated, because populateUi runs both before and
        // after the fetch.
        binding.favoriteIconContainer.visible = false
        if (stopInflated) {
            binding.favoriteIconContainer.visible = true
            updateFavouriteIcon()

            // The branch is chosen from the repository's state at click time. Unfavouriting relies
            // on the published event to refresh the icon, while favouriting also refreshes it
            // directly.
            binding.favoriteIconContainer.setOnClickListener {
                if (favouritesRepository.isFavourite(stop)) {
                    favouritesRepository.unfavourite(stop)
                    FlowBus.publish(StopFavouriteEvent(stop, false))
                    MooseTracker.removedFavouritedStop(requireContext(), stop)
                } else {
                    // The success snackbar appears only when the host is a BaseActivity.
                    if ((activity as? BaseActivity) != null) {
                        SnackbarUtils.queueSnackbar(
                            (activity as BaseActivity).snackbar,
                            R.string.stop_favourited,
                            style = SnackbarUtils.Style.Success
                        )
                    }

                    FlowBus.publish(StopFavouriteEvent(stop, true))
                    favouritesRepository.favourite(stop)
                    MooseTracker.favouritedStop(requireContext(), stop)
                    MooseWidgetUtils.showFavouriteStopWidgetPrompt(requireContext(), getContext()?.title.toString() ?: "ExploreActivity", stop.href, stop.commonName, stop.stopType)
                    updateFavouriteIcon()
                }
            }
        }

        binding.linesServedContainer.visible = false
        if (stop.lines.isNotEmpty()) {
            binding.linesServedContainer.visible = true
            // The container is cleared and the expand arrow and click handler are reset, since
            // each draw starts the lines section afresh.
            binding.linesContainer.removeAllViews()

            binding.expandCollapseLines.visible = false
            binding.linesServedContainer.setOnClickListener(null)

            binding.linesContainer.setLines(stop.lines)
            // rowCount is read in a post, after the lines have been laid out into rows.
            binding.linesContainer.post {
                // With more than one row, the list collapses to 1 row and the whole section
                // toggles. From 1, a tap rotates the arrow +180 and sets rowsVisible to -1; the
                // next tap rotates -180 and returns to 1.
                if (binding.linesContainer.rowCount > 1) {
                    binding.linesContainer.rowsVisible = 1

                    binding.expandCollapseLines.visible = true
                    binding.expandCollapseLines.setImageDrawable(R.drawable.ic_expanded.resolveDrawable(requireContext()))
                    binding.linesServedContainer.setOnClickListener {
                        val expand = binding.linesContainer.rowsVisible == 1
                        binding.expandCollapseLines.animate()
                            .rotationBy(if (expand) 180f else -180f)
                            .setDuration(250)
                            .setInterpolator(LinearInterpolator())
                            .start()
                        binding.linesContainer.rowsVisible = if (binding.linesContainer.rowsVisible == 1) -1 else 1
                    }
                }

                // The sheet is expanded and resized again after the line rows change height, then
                // the map padding follows.
                bottomSheet.post {
                    behavior.state = defaultExpand
                    bottomSheet.updateLayoutParams { height = WRAP_CONTENT }
                    bottomSheet.requestLayout()
                    adjustMapPadding()
                }
            }
        }

        val modalButtons = IncludeStopModalButtonsBinding.bind(binding.root.findViewById<View>(R.id.modal_buttons))
        modalButtons.buttonDepartures.setOnClickListener {
            val intent = StopDepartureBoardActivity.getIntent(it.context, stop.href, stop.commonName)
            it.context.startActivity(intent)

            MooseTracker.tappedDepartures(activity, stop)
        }

        // The handler is cleared first, so a stop without a location keeps no handler from an
        // earlier draw.
        modalButtons.buttonGetMeHere.setOnClickListener(null)
        stop.location?.let { location ->
            modalButtons.buttonGetMeHere.setOnClickListener {
                MooseTracker.tappedGetMeHere(requireContext(), stop.commonName)

                // The journey runs from the "my location" label to the stop's coordinates and
                // opens the journey planner from mooseComponent.
                val journey = SavedJourney(FrameworkConstants.apiUrl).apply {
                    fromName = str(R.string.common_my_location)
                    toName = stop.commonName
                    destination = location.getLatLng()
                }
                it.context.startActivity(
                    mooseComponent()
                        .journeyPlannerUiModule()
                        .createJourneyPlannerIntent(it.context, journey)
                )
            }
        }

        modalButtons.buttonDestinations.visible = stopInflated
        if (stopInflated) {
            // The label depends on vehiclesHref (null gives show destinations, otherwise track
            // buses), and the same test sets the tracking intent's flag.
            modalButtons.buttonDestinations.setText(if (stop.vehiclesHref == null) R.string.modal_show_destinations else R.string.modal_track_buses)

            modalButtons.buttonDestinations.setOnClickListener {
                MooseTracker.tappedDestinations(activity, stop)
                val intent = mooseComponent().liveBusesUiModule().createTrackingIntent(it.context, stop.href, stop.vehiclesHref != null)
                it.context.startActivity(intent)
            }
        }

        // Each draw cancels the previous collection. The new one runs in the view lifecycle scope
        // under launchWhenResumed, so it is suspended while the view is not resumed. Only Success
        // results update the alert, and other results leave it unchanged.
        disruptionJob.cancel()
        disruptionJob = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            val flow = disruptionsRepository.getFilteredDisruptionFlow(stop.href)
            flow.collect { result ->
                if (result is DisruptionsRepository.Result.Success) {
                    DisruptionAlertHelper.populateAlert(binding.modalAlert.root, result.disruptions)
                }
            }
        }

        // After every draw the sheet returns to defaultExpand and is laid out again, and the map
        // padding is adjusted to the new height.
        bottomSheet.post {
            behavior.state = defaultExpand
            bottomSheet.requestLayout()
            adjustMapPadding()
        }
    }

    private fun updateFavouriteIcon() {
        // Looks up the favourite by stopHref, whereas the click handler checks the Stop object.
        if (favouritesRepository.isFavourite(stopHref)) {
            binding.favoriteIcon.setImageDrawable(R.drawable.ic_favourite_on.resolveDrawable(requireContext()))
            binding.favoriteIcon.contentDescription = str(R.string.access_remove_fav_stop)
        } else {
            binding.favoriteIcon.setImageDrawable(R.drawable.ic_favourite_off.resolveDrawable(requireContext()))
            binding.favoriteIcon.contentDescription = str(R.string.access_add_fav_stop)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the fetch is cancelled here, because the disruption job belongs to the view
        // lifecycle scope.
        apiTask.cancel()
    }

    companion object {
        /**
         * connect reads bottomSheet and map from the fields set here when runOnAttach runs it; the
         * marker is optional.
         */
        fun newInstance(stop: Stop, bottomSheet: View, map: GoogleMap, marker: Marker? = null) =
            StopModalWindowFragment().apply {
                this.stop = stop
                stopHref = stop.href
                this.bottomSheet = bottomSheet
                this.map = map
                this.selectedMarker = marker
                this.runOnAttach = { connect(this.bottomSheet, this.map) }
            }
    }
}

/*
 * Shows the journey plans held by a view model shared across the activity, under a header that
 * summarises the search and offers a favourite toggle for it. An advert slot appears only when
 * some plan has a bus leg. bindUi attaches the adapter and sends row taps to the view model:
 * earlier and later rows paginate, and plan rows open that plan. bindVm observes the view model
 * state and, on each emission, redraws the header, the advert and the list, then scrolls to the
 * top. The injected fields are filled by the injector lambda, which must run before either bind
 * method uses them.
 */
package com.fensanix.features.journeyplanner.ui.fragment

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.features.favourites.api.repository.FavouritesRepository
import com.fensanix.features.journeyplanner.api.asSavedJourney
import com.fensanix.features.journeyplanner.ui.adapter.SearchResultsAdapter
import com.fensanix.features.journeyplanner.ui.view.JourneyPlannerDateSettingsDialog
import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.ui.baseActivity
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.asAbsoluteDisplay
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentJoruneyPlanResultsBinding
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.ui.widget.MooseWidgetUtils
import com.fensanix.moose.util.MooseTracker
import com.fensanix.moose.util.toAbsLink
import javax.inject.Inject

/**
 * [SearchResultsFragment] displays the journey plans found by the journey planner.
 */
class SearchResultsFragment : BaseFragment() {

    @Inject internal lateinit var favouritesRepository: FavouritesRepository
    @Inject internal lateinit var viewModelFactory: JourneyPlannerViewModel.Factory
    /**
     * Obtained through activityViewModels, so every fragment of the same activity that asks for
     * this view model gets the same instance and state; the injected factory is wrapped with this
     * fragment passed in.
     */
    private val viewModel: JourneyPlannerViewModel by activityViewModels {
        StateViewModelFactory(viewModelFactory, this)
    }

    override val binding: FragmentJoruneyPlanResultsBinding by FragmentViewBindingPropertyDelegate(
        this,
        FragmentJoruneyPlanResultsBinding::inflate
    )

    /**
     * Asks the journey planner component to inject this fragment, which fills favouritesRepository
     * and viewModelFactory.
     */
    override val injector: (Context) -> Unit = { context ->
        context.mooseComponent().journeyPlannerComponent().inject(this)
    }

    /**
     * Created once per fragment instance rather than per view, and bindUi attaches it to each
     * newly created list.
     */
    private val adapter = SearchResultsAdapter()

    override fun bindUi() {
        binding.plans.adapter = adapter
        binding.plans.layoutManager = LinearLayoutManager(requireContext())

        // Earlier and later rows carry a link whose href is handed to paginate, and those taps are
        // also tracked; a tap on a plan row is only forwarded to viewPlan.
        adapter.setOnItemClick { viewType ->
            when (viewType) {
                is SearchResultsAdapter.ViewType.ActionEarlier -> {
                    MooseTracker.tappedEarlierJourney(requireContext())
                    viewModel.paginate(viewType.link.href)
                }
                is SearchResultsAdapter.ViewType.ActionLater -> {
                    MooseTracker.tappedLaterJourney(requireContext())
                    viewModel.paginate(viewType.link.href)
                }
                is SearchResultsAdapter.ViewType.JourneyPlan -> {
                    viewModel.viewPlan(viewType.plan)
                }
            }
        }
    }

    override fun bindVm() {
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed; every new state
        // redraws the whole screen.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            setPlanCriteria(state)
            setAdvertView(state)

            // Add journeys
            adapter.setItems(
                state.response ?: ArrayList(),
                state.previous,
                state.next
            )

            // Scroll to the top of the list
            binding.plans.smoothScrollToPosition(0)
        }
    }

    /**
     * Scans every leg of every journey for mode "bus". For example, with three journeys where only
     * the second has a bus leg, the slot is shown. A null response is scanned as empty, so the
     * slot stays hidden.
     */
    private fun setAdvertView(state: JourneyPlannerViewModel.ViewState) {
        // Invisible by default
        var impCoachAdVisibility = false

        // If any of the leg in the journey are a bus then set to true
        state.response.orEmpty().forEach { journey ->
            journey.legs.forEach { leg ->
                if (leg.mode == "bus") {
                    impCoachAdVisibility = true
                    return@forEach
                }
            }
        }

        // Inflate the view on demand
        binding.advertPlaceholder.setVisible(impCoachAdVisibility)
        if (impCoachAdVisibility) {
            // The provider may return null, and then the placeholder is shown but its contents are
            // left alone. Otherwise old children are removed first, so repeated state emissions do
            // not stack adverts.
            mooseComponent().ticketAdvertViewProvider()(binding.advertPlaceholder)?.apply {
                binding.advertPlaceholder.removeAllViews()
                binding.advertPlaceholder.addView(this)
            }
        }
    }

    /**
     * Builds a saved journey from the state's link and search criteria, then fills the header and
     * wires the favourite toggle. If the origin, destination or link is missing, it returns early
     * and leaves the header as it was.
     */
    private fun setPlanCriteria(state: JourneyPlannerViewModel.ViewState) {
        val criteria = state.searchCriteria

        // Can't work without these
        if (criteria.origin == null) return
        if (criteria.destination == null) return

        // Generate label and hyperlink
        if (state.link == null) return
        // The journey's href becomes the key used by every isFavourite, favourite and unfavourite
        // call below.
        val journey = state.link.href.toAbsLink().asSavedJourney()

        // Populate origin and destination details
        journey.fromName = criteria.origin.label
        journey.toName = criteria.destination.label
        journey.origin = criteria.origin.location
        journey.destination = criteria.destination.location

        // If building a journey plan with current location then do not set an origin or destination
        if (journey.fromName == str(R.string.common_my_location)) journey.origin = null
        if (journey.toName == str(R.string.common_my_location)) journey.destination = null

        // Format direction/date/time strings
        val dateTime = criteria.settings.dateTime
        // A missing or past time reads as now. For example, ArriveBy with a time ten minutes ago
        // shows the arrive label with the now string. A future time shows the arrive-by or
        // depart-at label with the absolute date and time.
        val (direction, date) = if (dateTime == null || dateTime.isBeforeNow) {
            when (criteria.settings.direction) {
                JourneyPlannerDateSettingsDialog.Choice.ArriveBy -> str(R.string.journey_planner_arrive) to str(R.string.common_now)
                JourneyPlannerDateSettingsDialog.Choice.DepartAt -> str(R.string.jp_departing) to str(R.string.common_now)
            }
        } else {
            when (criteria.settings.direction) {
                JourneyPlannerDateSettingsDialog.Choice.ArriveBy -> str(R.string.journey_planner_arrive_by) to dateTime.asAbsoluteDisplay(false)
                JourneyPlannerDateSettingsDialog.Choice.DepartAt -> str(R.string.journey_planner_depart_at) to dateTime.asAbsoluteDisplay(false)
            }
        }

        // Show plan information on screen
        binding.planOriginTitle.text = journey.fromName
        binding.planDestinationTitle.text = journey.toName
        binding.planDetails.text = "$direction $date"

        // Configure favourite button
        if (favouritesRepository.isFavourite(journey.href)) {
            binding.saveJourneyIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_favourite_on))
            binding.saveJourneyIcon.contentDescription = str(R.string.access_remove_fav_journey)
        } else {
            binding.saveJourneyIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_favourite_off))
            binding.saveJourneyIcon.contentDescription = str(R.string.access_add_fav_journey)
        }

        // The listener checks isFavourite again at tap time instead of trusting the icon. It
        // captures the journey from this emission and is replaced on the next one.
        binding.saveJourneyIcon.setOnClickListener { view ->
            view as ImageView
            if (favouritesRepository.isFavourite(journey.href)) {
                MooseTracker.removedFavouritedJourney(view.context, journey.fromName, journey.toName)
                favouritesRepository.unfavourite(journey)
                binding.saveJourneyIcon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_favourite_off))
                binding.saveJourneyIcon.contentDescription = str(R.string.access_add_fav_journey)
            } else {
                MooseTracker.favouritedJourney(view.context, journey.fromName, journey.toName)
                // Only adding a favourite shows a success snackbar and the widget prompt; removing
                // one just flips the icon back.
                favouritesRepository.favourite(journey)
                SnackbarUtils.queueSnackbar(
                    baseActivity.snackbar,
                    str(R.string.journey_saved),
                    SnackbarUtils.Style.Success
                )
                binding.saveJourneyIcon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_favourite_on))
                binding.saveJourneyIcon.contentDescription = str(R.string.access_remove_fav_journey)

                // Ask to pin a widget for the saved journey
                MooseWidgetUtils.showSavedJourneyWidgetPrompt(view.context, journey)
            }
        }
    }
}

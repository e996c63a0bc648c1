/*
 * Shows the user's favourite stops, saved journeys and timetables in a list, along with empty,
 * loading and error screens. Each state emitted by the view model is passed to the adapter, and
 * then either an error is rendered or the visible view is recomputed through ViewStateDelegate.
 * That delegate is set up in onActivityCreated with numbered states, each tied to views and, for
 * three of them, a condition. The delete callbacks send removals back to the view model. A one-off
 * widget prompt is shown only on devices that cannot request a pinned app widget.
 */
package com.fensanix.features.favourites.ui.fragment

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.api.ApiResponse
import com.fensanix.api.Stop
import com.fensanix.api.preference.PromptPreferences
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.favourites.ui.adapter.FavouritesAdapter
import com.fensanix.features.favourites.ui.adapter.viewholder.FavouriteActionViewHolder
import com.fensanix.features.favourites.ui.adapter.viewholder.FavouriteJourneyViewHolder
import com.fensanix.features.favourites.ui.adapter.viewholder.FavouriteStopViewHolder
import com.fensanix.features.favourites.ui.adapter.viewholder.FavouriteTimetableViewHolder
import com.fensanix.features.favourites.ui.viewmodel.FavouritesViewModel
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.SnackbarUtils.queueSnackbar
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.isReady
import com.fensanix.framework.util.removeAllItemDecorations
import com.fensanix.framework.view.divider.BottomShadowDivider
import com.fensanix.framework.view.divider.SomeDividerItemDecoration
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentFavouritesBinding
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.util.MooseTracker
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FavouritesFragment : BaseFragment() {

    override val injector: (Context) -> Unit = {
        it.mooseComponent().favouritesComponent().inject(this)
    }

    override val binding: FragmentFavouritesBinding by FragmentViewBindingPropertyDelegate(
        this,
        FragmentFavouritesBinding::inflate
    )

    @Inject
    internal lateinit var viewModelFactory: FavouritesViewModel.Factory
    /**
     * StateViewModelFactory is given both the injected factory and this fragment, so the view
     * model is scoped to the fragment.
     */
    private val viewModel by viewModels<FavouritesViewModel> {
        StateViewModelFactory(viewModelFactory, this)
    }

    @Inject
    lateinit var promptsPreferences: PromptPreferences

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Lazy because requireActivity() throws until the fragment is attached.
     */
    private val viewDelegate by lazy { ViewStateDelegate(requireActivity()) }
    private var adapter = FavouritesAdapter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each registration links a state id to views and, optionally, a condition. Id 6 (the
        // empty view) needs both an empty adapter and no load in progress, so a first load shows
        // the spinner rather than the empty text.
        viewDelegate.addViewStateViewsWithQuery(
            6,
            arrayListOf(binding.empty)
        ) { adapter.isEmpty() && !viewModel.viewState.isLoading }

        viewDelegate.addViewStateViewsWithQuery(
            4,
            arrayListOf(binding.progressBar)
        ) { viewModel.viewState.isLoading }

        viewDelegate.addViewStateViewsWithQuery(
            1,
            arrayListOf(binding.recycler)
        ) { !adapter.isEmpty() }

        // No condition is given for id 2, so the error view appears only when renderError selects
        // it explicitly.
        viewDelegate.addViewStateViewsWithQuery(
            2,
            arrayListOf(binding.errorState.root)
        )
        // Starts in the progress-bar state until the first emission from the view model arrives.
        viewDelegate.setState(4)
    }

    override fun bindVm() {
        viewModel.state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                // While loading, the adapter is left as it is, so items already shown stay in
                // place behind the spinner.
                if (it.isLoading) {
                    viewDelegate.setState(4)
                    return@onEach
                }

                // The adapter is filled before the error check because renderError decides between
                // a full error screen and a snackbar from adapter.isEmpty().
                adapter.setTimetableItems(it.timetables)
                adapter.setStopItems(it.stops)
                adapter.setJourneyItems(it.journeys)

                // After an error, refreshUiState is skipped so the error view chosen by
                // renderError is not replaced straight away.
                if (it.error != null) {
                    renderError(it.error)
                    return@onEach
                }
                refreshUiState()
            }
            .launchIn(lifecycleScope)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the delegate when the fragment itself is destroyed, not only its view.
        viewDelegate.disconnect()
    }

    override fun bindUi() {
        // When logged in, the layout's own empty-body text is kept.
        if (!userRepository.isLoggedIn()) binding.emptyBody.text =
            str(R.string.fav_quick_access_logged_out)

        // The item's type selects both which unfavourite overload runs and the confirmation text.
        // Any other type returns -1, which produces no call and no snackbar.
        adapter.setOnDeleteListener { _, item ->
            val stringRes = when (item) {
                is Stop -> R.string.fav_stop_deleted.also { viewModel.unfavourite(item) }
                is SavedJourney -> R.string.fav_journey_deleted.also { viewModel.unfavourite(item) }
                is Line -> R.string.fav_timetable_deleted.also { viewModel.unfavourite(item) }
                else -> -1
            }

            if (stringRes != -1) {
                queueSnackbar(
                    snackbar,
                    str(stringRes),
                    SnackbarUtils.Style.Success
                )
            }
        }
        binding.recycler.adapter = adapter

        binding.recycler.layoutManager = LinearLayoutManager(context)
        // Clears decorations first so that repeated bindUi calls on the same RecyclerView do not
        // stack dividers.
        binding.recycler.removeAllItemDecorations()
        // The divider is drawn only under stop, journey and timetable rows; the bottom shadow goes
        // under action rows.
        binding.recycler.addItemDecoration(
            SomeDividerItemDecoration(
                requireContext(),
                1
            ) { _, holder, _ ->
                holder is FavouriteStopViewHolder ||
                        holder is FavouriteJourneyViewHolder ||
                        holder is FavouriteTimetableViewHolder
            }
        )
        binding.recycler.addItemDecoration(
            BottomShadowDivider(requireContext()) { _, holder, _ ->
                holder is FavouriteActionViewHolder
            }
        )

        setUpWidgetPrompt()
        refreshUiState()
    }

    private fun refreshUiState() {
        // Returns early when isReady is false, so emissions that arrive while the view is
        // unavailable are ignored.
        if (!isReady) return
        // Called with no id, unlike the other calls, after the adapter has been updated, so the
        // registered conditions see the current item count.
        viewDelegate.setState()
        // The three empty-state buttons each open a different feature screen from the button's own
        // context. Their listeners are set again on every refresh.
        binding.stops.setOnClickListener {
            val button = it as Button
            button.context.startActivity(
                Intent(button.context, mooseComponent().exploreUiModule().entryClass)
            )
        }

        binding.timetables.setOnClickListener {
            val button = it as Button
            button.context.startActivity(
                mooseComponent()
                    .linesUiModule()
                    .createLinesIntent(button.context)
            )
        }

        binding.journeys.setOnClickListener {
            val button = it as Button
            button.context.startActivity(
                mooseComponent()
                    .journeyPlannerUiModule()
                    .createJourneyPlannerIntent(button.context)
            )
        }
    }

    private fun setUpWidgetPrompt() {
        if (!isReady) return
        val context = requireContext()

        // Devices on API 26+ that support pin requests never see this prompt, whatever the stored
        // preference says.
        if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            context.getSystemService(AppWidgetManager::class.java)
                ?.isRequestPinAppWidgetSupported == true
        ) {
            binding.widgetPromptContainer.visibility = View.GONE
            return
        }

        // The adapter is checked when this is called from bindUi. Later state emissions do not run
        // this check again, so the prompt stays as it was first decided.
        if (adapter.isEmpty() && promptsPreferences.shouldShowFavouritesWidgetPrompt) {
            binding.gotItButton.setOnClickListener {
                val image = it as ImageView
                binding.widgetPromptContainer.visibility = View.GONE
                // Saving the dismissal in the preference keeps the prompt hidden on later visits,
                // because shouldShowFavouritesWidgetPrompt is checked first.
                promptsPreferences.favouritesWidgetPromptHidden()
                MooseTracker.dismissedFavouriteWidgetPrompt(image.context)
            }
            // The shown event is tracked every time this path runs, which may be more than once if
            // bindUi runs again.
            MooseTracker.showedFavouriteWidgetPrompt(context)
            binding.widgetPromptContainer.visibility = View.VISIBLE

        } else {
            binding.widgetPromptContainer.visibility = View.GONE
        }
    }

    private fun renderError(error: ApiResponse.Error) {
        // A network error always switches to the full error view and also queues a retry snackbar,
        // even when cached items are present.
        if (error is ApiResponse.NetworkError) {
            viewDelegate.setState(2)
            binding.errorState.errorTitle.text = str(R.string.generic_network_error)
            binding.errorState.errorRetry.setOnClickListener {
                viewModel.refresh()
            }
            queueSnackbar(snackbar, R.string.generic_network_error,
                R.string.common_retry,
                { viewModel.refresh() },
                SnackbarUtils.Style.Error
            )

        } else if (error is ApiResponse.ServerError) {
            // With nothing to show, a server error takes over the screen. The server's message is
            // used if there is one, otherwise the generic text.
            if (adapter.isEmpty()) {
                viewDelegate.setState(2)
                binding.errorState.errorTitle.text = error.error
                    ?: str(R.string.Error_Generic_Server_Error)
                binding.errorState.errorRetry.setOnClickListener {
                    viewModel.refresh()
                }
            } else {
                // With items already listed, they stay visible and only a snackbar offers a retry.
                // Error subtypes other than these two render nothing here.
                queueSnackbar(snackbar, error.error
                    ?: str(R.string.Error_Generic_Server_Error),
                    str(R.string.common_retry),
                    { viewModel.refresh() },
                    SnackbarUtils.Style.Error)
            }
        }
    }
}

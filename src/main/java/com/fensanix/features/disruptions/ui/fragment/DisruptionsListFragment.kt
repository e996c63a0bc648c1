/*
 * Shows a list of disruptions and switches the screen among loading, empty, list, error and
 * pull-to-refresh view states. A coroutine started in init collects the view model's disruptions
 * flow while the lifecycle is active. A success result fills the adapter and picks the list or
 * empty state, while an error result shows an error panel with a retry button and queues a
 * snackbar. bindUi registers the view states, then wires the list, the feedback prompt and the
 * date filter, and bindVm keeps the adapter and date label in step with the selected date.
 * Pull-to-refresh and retry both set their own state and then call viewModel.reload(true).
 */
package com.fensanix.features.disruptions.ui.fragment

import android.content.Context
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.api.ApiResponse
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.features.disruptions.ui.adapter.DisruptionsAdapter
import com.fensanix.features.disruptions.ui.viewmodel.DisruptionsListViewModel
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.asAbsoluteDisplay
import com.fensanix.framework.util.getDrawable
import com.fensanix.framework.util.removeAllItemDecorations
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.viewState
import com.fensanix.framework.util.views
import com.fensanix.framework.util.whenActive
import com.fensanix.framework.util.whenInactive
import com.fensanix.framework.util.feedback.FeedbackUtils
import com.fensanix.framework.view.divider.BottomShadowDivider
import com.fensanix.framework.view.divider.SomeDividerItemDecoration
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityDisruptionsBinding
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.ui.dialog.DateTimeSelectDialog
import com.fensanix.moose.util.MooseTracker
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class DisruptionsListFragment : BaseFragment() {

    @Inject
    internal lateinit var viewModelFactory: DisruptionsListViewModel.Factory
    /**
     * The factory wraps the injected viewModelFactory together with this fragment and its
     * arguments, so the injector must fill the lateinit viewModelFactory before viewModel is first
     * read.
     */
    internal val viewModel by viewModels<DisruptionsListViewModel> {
        StateViewModelFactory(viewModelFactory, this, arguments)
    }

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    internal val viewStates by lazy { ViewStateDelegate(requireContext()) }

    override val injector: (Context) -> Unit = {
        it.mooseComponent().disruptionsComponent().inject(this)
    }

    override val binding by FragmentViewBindingPropertyDelegate(this, ActivityDisruptionsBinding::inflate)

    internal val adapter = DisruptionsAdapter()

    init {
        // Collection is tied to lifecycle through flowWithLifecycle, so results arriving while the
        // fragment is stopped are not applied until it is active again.
        lifecycleScope.launchWhenCreated {
            viewModel.disruptions
                .flowWithLifecycle(lifecycle)
                .onEach {
                    when (it) {
                        is DisruptionsRepository.Result.Success -> {
                            adapter.setItems(it.disruptions.toMutableList())
                            // An empty or null list selects the no-disruptions state 6, and any
                            // other list selects the list state 1. For example, a result with zero
                            // items shows the empty view even though the adapter was just set.
                            viewStates.state = if (it.disruptions.isNullOrEmpty()) 6 else 1
                        }
                        is DisruptionsRepository.Result.Error -> {
                            viewStates.state = 2
                            // Only a ClientError can supply its own message, falling back to the
                            // generic server text when that message is null; every other error
                            // type shows the unknown-error text.
                            binding.errorState.errorTitle.text = if (it.error is ApiResponse.ClientError) {
                                it.error.error ?: str(R.string.Error_Generic_Server_Error)
                            } else {
                                str(R.string.unknown_error)
                            }
                            binding.errorState.errorRetry.setOnClickListener {
                                // Retry goes back to the loading state, which also disables
                                // pull-to-refresh until a new result replaces the state.
                                viewStates.state = 4
                                viewModel.reload(true)
                            }
                            SnackbarUtils.queueSnackbar(
                                snackbar,
                                it.error?.error ?: str(R.string.Error_Generic_Server_Error),
                                SnackbarUtils.Style.Error
                            )
                        }
                    }
                }.launchIn(this)
        }
    }

    private fun setupViewState() {
        viewStates.apply {
            // initial loading state
            states[4] = viewState {
                views { listOf(binding.progress) }
                whenActive { binding.refreshLayout.isEnabled = false }
                whenInactive { binding.refreshLayout.isEnabled = true }
            }

            // no disruptions
            states[6] = viewState {
                views { listOf(binding.empty) }
            }

            // disruptions list
            states[1] = viewState {
                views { listOf(binding.recyclerContainer) }
            }

            // error
            states[2] = viewState {
                views { listOf(binding.errorState.root) }
            }

            // pull to refresh
            states[5] = viewState {
                whenActive { binding.refreshLayout.isRefreshing = true }
                whenInactive { binding.refreshLayout.isRefreshing = false }
            }
            // Starts in loading so the progress view shows until the first disruptions result
            // arrives.
            state = 4
        }
    }

    private fun setupDisruptionsList() {
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())

        // Clearing the decorations first keeps repeated setup calls from stacking duplicate
        // dividers and shadows.
        binding.recycler.removeAllItemDecorations()
        // The condition always returns true, so every item gets a divider.
        binding.recycler.addItemDecoration(
            SomeDividerItemDecoration(
                context = requireContext(),
                orientation = LinearLayout.VERTICAL,
                conditionForDivider = { _, _, _ -> true }
            )
        )
        binding.recycler.addItemDecoration(
            BottomShadowDivider(requireContext()) { _, _, _ -> true }
        )

        binding.refreshLayout.setOnRefreshListener {
            // State 5 only toggles the refresh spinner and lists no views of its own; the next
            // result replaces it with the list, empty or error state.
            viewStates.state = 5
            viewModel.reload(true)
        }
    }

    private fun setupUi() {
        binding.disruptionsFeedbackContainer.setOnClickListener {
            MooseTracker.tappedFeedbackPrompt(it.context)
            FeedbackUtils.openFeedbackForm(it.context, "DisruptionsActivity")
        }
    }

    private fun setupFilter() {
        binding.dateSelect.setOnClickListener {
            // The dialog opens on the current selected date; its second callback value is ignored
            // and only dateTime is passed to setSelectedDate.
            DateTimeSelectDialog(
                it.context,
                null,
                viewModel.selectedDate.value
            ) { dateTime, _ ->
                viewModel.setSelectedDate(dateTime)
            }
                .show()
        }

        binding.dateSelectIcon.setImageDrawable(
            getDrawable(
                requireContext(),
                R.drawable.ic_timetable_calendar,
                R.attr.accent_primary.resolveColor(requireContext())
            )
        )
    }

    override fun bindUi() {
        // setupViewState runs first so the states exist, and loading is active, before the list
        // and listeners can trigger state changes.
        setupViewState()
        setupDisruptionsList()
        setupUi()
        setupFilter()
    }

    override fun bindVm() {
        viewModel.selectedDate.observe(viewLifecycleOwner) { selectedDate ->
            adapter.activeDate = selectedDate
            binding.dateSelectDate.text = selectedDate.asAbsoluteDisplay()
            // While the loading state is active, a date change leaves the state alone so the
            // pending result decides it. Otherwise the state is recomputed from the adapter, for
            // example an empty adapter gives state 6.
            if (viewStates.state != 4) {
                viewStates.state = if (adapter.isEmpty()) 6 else 1
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called in onDestroy rather than on view teardown, so the delegate stays connected across
        // view recreation.
        viewStates.disconnect()
    }
}

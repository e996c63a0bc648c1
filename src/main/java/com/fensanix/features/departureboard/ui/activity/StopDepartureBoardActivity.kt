/*
 * Shows one stop's departures, fed by DepartureViewModel. onCreate starts a loop that calls
 * refresh every REFRESH_INTERVAL_MS while the activity is started. bindVm then draws the stop
 * header only when a different Stop object arrives, and draws the visits on every state. Drawing a
 * stop also restarts the alert collection for that stop and rebuilds the menu. The menu's
 * favourite and watch items read the current state's stop, so they are missing until a stop has
 * loaded.
 */
package com.fensanix.features.departureboard.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.fensanix.api.ApiResponse
import com.fensanix.api.Stop
import com.fensanix.api.StopFavouriteEvent
import com.fensanix.api.preference.PromptPreferences
import com.fensanix.features.departureboard.ui.adapter.DepartureBoardAdapter
import com.fensanix.features.departureboard.ui.viewmodel.DepartureViewModel
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.features.favourites.api.repository.FavouritesRepository
import com.fensanix.features.watch.api.helper.WatchDataHelper
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.FlowBus
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.feedback.preference.FeedbackPromptPreferences
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityStopDepartureBoardBinding
import com.fensanix.moose.di.MooseConstants
import com.fensanix.moose.di.mooseComponent
import com.fensanix.moose.ui.helper.DisruptionAlertHelper
import com.fensanix.moose.ui.widget.MooseWidgetUtils
import com.fensanix.moose.util.MooseTracker
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The next departures from a stop, refreshed every half minute while shown: live times marked,
 * the favourite toggle in the toolbar, and the alerts on the stop or its lines above the list. A
 * tap on a departure opens its journey.
 */
class StopDepartureBoardActivity : BaseActivity() {

    override val binding: ActivityStopDepartureBoardBinding by ViewBindingPropertyDelegate(
        this,
        ActivityStopDepartureBoardBinding::inflate
    )

    /**
     * Reaches the departures subcomponent through the moose component found from the context.
     */
    override val injector: ((Context) -> Unit) = { it.mooseComponent().departuresComponent().inject(this) }

    @Inject
    internal lateinit var viewModelFactory: DepartureViewModel.Factory
    /**
     * Built lazily on first access from the injected factory, this activity and the intent extras,
     * so viewModelFactory must be injected before the view model is first read.
     */
    private val viewModel by viewModels<DepartureViewModel> {
        StateViewModelFactory(viewModelFactory, this, intent.extras)
    }

    @Inject
    lateinit var favouritesRepository: FavouritesRepository

    @Inject
    lateinit var feedbackPromptPreferences: FeedbackPromptPreferences

    @Inject
    lateinit var promptsPreferences: PromptPreferences

    @Inject
    lateinit var disruptionsRepository: DisruptionsRepository

    val adapter = DepartureBoardAdapter()

    /**
     * The running collection of the current stop's alerts, kept so a newly shown stop can cancel
     * it.
     */
    private var alertsJob: Job? = null

    override fun bindArguments(args: Bundle?) {
        // A missing title extra gives an empty title until showStop replaces it with the loaded
        // stop's name.
        title = args?.getString(EXTRA_TITLE).orEmpty()
        adapter.setOriginalHref(args?.getString(EXTRA_HREF))
    }

    override fun bindUi() {
        setDisplayUp(true)
        binding.departures.layoutManager = LinearLayoutManager(this)
        binding.departures.adapter = adapter
        binding.errorState.errorRetry.setOnClickListener { viewModel.refresh() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opening a board counts as looking at a stop, towards offering the widget.
        if (savedInstanceState == null) promptsPreferences.stopTapped()

        // repeatOnLifecycle cancels the loop below STARTED and restarts it on return. Each return
        // therefore refreshes at once, then every 30 seconds, and nothing refreshes while the
        // activity is stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (true) {
                    viewModel.refresh()
                    delay(REFRESH_INTERVAL_MS)
                }
            }
        }
    }

    override fun bindVm() {
        // Local to this collector, and compared by identity with !==: a state carrying the same
        // Stop object skips the header and alerts, while a new but equal object redraws them.
        var shownStop: Stop? = null
        viewModel.state
            .flowWithLifecycle(lifecycle)
            .onEach { state ->
                state.stop?.takeIf { it !== shownStop }?.let {
                    shownStop = it
                    showStop(it)
                }
                showVisits(state)
            }
            .launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        Tracker.currentPage(this)
    }

    private fun showStop(stop: Stop) {
        title = stop.commonName
        // Rebuilds the menu now that a stop exists, so the favourite toggle appears with its
        // current state.
        invalidateOptionsMenu()
        binding.standIndicator.text = stop.indicator.orEmpty()
        binding.standIndicator.setVisible(!stop.indicator.isNullOrEmpty())
        binding.linesServed.setLines(stop.lines)
        binding.linesServed.setVisible(stop.lines.isNotEmpty())
        binding.stopInformation.setVisible(true)
        watchAlerts(stop)
    }

    /** The alerts active today on the stop or the lines that serve it, in the banner. */
    private fun watchAlerts(stop: Stop) {
        // Cancels the previous stop's collection first, so only one stop's alerts write into the
        // banner.
        alertsJob?.cancel()
        alertsJob = disruptionsRepository.getFilteredDisruptionFlow(stop.href, stop.lines)
            .flowWithLifecycle(lifecycle)
            .onEach { result ->
                if (result is DisruptionsRepository.Result.Success) {
                    DisruptionAlertHelper.populateAlert(binding.alertContainer.root, result.disruptions)
                }
            }
            .launchIn(lifecycleScope)
        disruptionsRepository.reload()
    }

    /**
     * The list while there are departures, even if a refresh failed (then only a snackbar);
     * otherwise progress, the error, or the notice that nothing departs.
     */
    private fun showVisits(state: DepartureViewModel.ViewState) {
        val error = state.error
        if (!state.isLoading) {
            // While loading, the adapter keeps its previous visits, so the list stays visible
            // during a refresh. The second argument is true only when there are visits and the
            // feedback preference allows the prompt.
            adapter.setStopVisits(ArrayList(state.visits), state.visits.isNotEmpty() && feedbackPromptPreferences.showPrompt())
        }
        // Read from the adapter rather than the state, so rows kept from an earlier load count.
        // Example: a failed refresh with 5 rows showing keeps the list, hides the error and empty
        // views, and reports the message only as a snackbar.
        val hasVisits = adapter.itemCount > 0
        binding.departures.setVisible(hasVisits)
        // The spinner shows only while there are no rows; refreshes over an existing list show no
        // progress.
        binding.progressBar.setVisible(state.isLoading && !hasVisits)
        binding.errorState.root.setVisible(!state.isLoading && error != null && !hasVisits)
        binding.empty.setVisible(!state.isLoading && error == null && !hasVisits)

        if (!state.isLoading && error != null) {
            val message = when (error) {
                is ApiResponse.NetworkError -> str(R.string.generic_network_error)
                else -> error.error ?: str(R.string.stop_visits_error)
            }
            binding.errorState.errorTitle.text = message
            if (hasVisits) SnackbarUtils.queueSnackbar(snackbar, message, SnackbarUtils.Style.Error)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // With no stop loaded, neither item is added; showStop calls invalidateOptionsMenu once a
        // stop arrives.
        val stop = viewModel.state.value.stop ?: return super.onCreateOptionsMenu(menu)
        val favourite = favouritesRepository.isFavourite(stop)
        menu.add(Menu.NONE, R.id.menu_stop_favourite, Menu.NONE,
            str(if (favourite) R.string.access_remove_fav_stop else R.string.access_add_fav_stop))
            .setIcon(getDrawable(if (favourite) R.drawable.ic_favourite_on else R.drawable.ic_favourite_off))
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        if (MooseConstants.watchEnabled) menu.add(Menu.NONE, R.id.menu_send_to_wear, Menu.NONE, str(R.string.action_send_to_wear))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val stop = viewModel.state.value.stop
        // Both actions need a loaded stop, and a tap without one falls through to the default
        // handling.
        if (item.itemId == R.id.menu_stop_favourite && stop != null) {
            toggleFavourite(stop)
            return true
        }
        if (item.itemId == R.id.menu_send_to_wear && stop != null) {
            WatchDataHelper.sendStop(this, stop)
            Toast.makeText(this, str(R.string.toast_send_to_wear), Toast.LENGTH_SHORT).show()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Adds the stop to the favourites (offering its widget) or takes it out. */
    fun toggleFavourite(stop: Stop) {
        // The stored favourite status is read again here, so the action reverses what the
        // repository holds, whatever the icon shows.
        if (favouritesRepository.isFavourite(stop)) {
            favouritesRepository.unfavourite(stop)
            FlowBus.publish(StopFavouriteEvent(stop, false))
            MooseTracker.removedFavouritedStop(this, stop)
        } else {
            favouritesRepository.favourite(stop)
            FlowBus.publish(StopFavouriteEvent(stop, true))
            MooseTracker.favouritedStop(this, stop)
            SnackbarUtils.queueSnackbar(snackbar, str(R.string.stop_favourited), SnackbarUtils.Style.Success)
            // The widget prompt is offered only when a stop is added, never when one is removed.
            MooseWidgetUtils.showFavouriteStopWidgetPrompt(this, javaClass.simpleName, stop.href, stop.commonName, stop.stopType)
        }
        // Redraws the toggle's icon and label to match the new status.
        invalidateOptionsMenu()
    }

    companion object {
        const val EXTRA_HREF = "extra_stop_href"
        const val EXTRA_TITLE = "extra_stop_title"
        private const val REFRESH_INTERVAL_MS = 30_000L

        /**
         * bindArguments reads these extras back: the href under EXTRA_HREF and the title under
         * EXTRA_TITLE.
         */
        @JvmStatic
        fun getIntent(context: Context, href: String, title: String): Intent =
            Intent(context, StopDepartureBoardActivity::class.java)
                .putExtra(EXTRA_HREF, href)
                .putExtra(EXTRA_TITLE, title)

        /** From a widget: the board opens in a task of its own. */
        @JvmStatic
        fun getIntentFromWidget(context: Context, href: String, title: String): Intent =
            getIntent(context, href, title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}

/*
 * Shows a list of rewards fetched through RewardsHelper, switching between loading, content, empty
 * and error views with a ViewStateDelegate. loadFromApi runs on creation and again on
 * pull-to-refresh or retry, and each of these clears offersRetrieved first so the call is not
 * skipped. While the activity is resumed, GPS fixes are stored in userLocation, whose setter
 * publishes them on FlowBus. The activity's own subscriber then passes them to the adapter.
 * Injection in onCreate must happen before the first load.
 */
package com.fensanix.features.rewards.ui.activity

import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.model.ErrorEvent
import com.fensanix.api.model.NetworkErrorEvent
import com.fensanix.api.model.UserLocationRetrievedEvent
import com.fensanix.events.R
import com.fensanix.events.di.eventsComponent
import com.fensanix.events.util.EventsTracker
import com.fensanix.features.common.adapter.WhatsOnAdapter
import com.fensanix.features.rewards.api.Reward
import com.fensanix.features.rewards.api.helper.RewardsHelper
import com.fensanix.framework.ui.navigationdrawer.activity.NavigationDrawerBaseActivity
import com.fensanix.framework.util.FlowBus
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.framework.util.helper.GpsHelper
import com.fensanix.framework.util.setupToolbar
import com.fensanix.events.databinding.ActivityWhatsOnRewardsBinding
import com.fensanix.locales.str
import javax.inject.Inject

class RewardsActivity : NavigationDrawerBaseActivity() {

    @Inject lateinit var offersHelper: RewardsHelper
    /**
     * Set only after a successful load. While it is true, loadFromApi does nothing, and it also
     * decides whether an empty adapter counts as the empty state.
     */
    private var offersRetrieved: Boolean = false
    private var searchTerm: String? = null
    /**
     * Non-null assignments are published as UserLocationRetrievedEvent, while null is stored
     * without publishing.
     */
    private var userLocation: Location? = null
        set(value) {
            field = value
            value?.let {
                FlowBus.publish(UserLocationRetrievedEvent(it))
            }
        }

    private val gpsHelper = GpsHelper()
    override val binding: ActivityWhatsOnRewardsBinding by ViewBindingPropertyDelegate(this, ActivityWhatsOnRewardsBinding::inflate)
    var adapter: WhatsOnAdapter<Reward> = WhatsOnAdapter()
    private val viewDelegate by lazy { ViewStateDelegate(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before loadFromApi, which reads the lateinit offersHelper.
        eventsComponent().rewardsComponent().inject(this)
        // View states: 1 content, 6 empty, 2 error, 4 loading
        viewDelegate.addViewStateViewsWithQuery(1, arrayListOf(binding.rewards)) { adapter.itemCount > 0 }
        // Requiring offersRetrieved keeps an empty list from showing the empty view before the
        // first response arrives.
        viewDelegate.addViewStateViewsWithQuery(6, arrayListOf(binding.emptyView)) { adapter.itemCount == 0 && offersRetrieved }
        viewDelegate.addViewStateViewsWithQuery(2, arrayListOf(binding.errorState.root))
        viewDelegate.addViewStateViewsWithQuery(4, arrayListOf(binding.progressBar))

        binding.rewards.adapter = adapter
        binding.rewards.setItemAnimator(DefaultItemAnimator())
        binding.rewards.layoutManager = LinearLayoutManager(this)
        binding.refreshContainer.setOnRefreshListener {
            // Clearing the flag first lets loadFromApi run, and the list stays hidden behind the
            // progress bar until the response arrives.
            offersRetrieved = false
            binding.progressBar.visibility = View.VISIBLE
            binding.rewards.visibility = View.GONE
            loadFromApi()
        }

        loadFromApi()
        // Collects on lifecycleScope. Only location events are handled, and other event types fall
        // through the when.
        FlowBus.subscribe<Any>(lifecycleScope) {
            when (it) {
                is UserLocationRetrievedEvent -> {
                    adapter.setUserLocation(it.location)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewDelegate.disconnect()
    }

    override fun onResume() {
        super.onResume()
        EventsTracker.currentPage(this)
        setupToolbar(null)
        // Connects on each resume and disconnects in onStop. Every fix is copied into a Location
        // and assigned through the setter, so it reaches the adapter via FlowBus.
        gpsHelper.connect(this, true) { latLng, connected ->
            Location("").also {
                it.latitude = latLng.latitude
                it.longitude = latLng.longitude
                userLocation = it
            }
        }
    }

    override fun onStop() {
        super.onStop()
        gpsHelper.disconnect()
    }

    private fun loadFromApi() {
        if (!offersRetrieved) {
            viewDelegate.setState(4)
            // The callbacks run inside the coroutine launched on lifecycleScope, so they are
            // cancelled if the activity is destroyed before the response.
            offersHelper.getRewards(lifecycleScope, {
                offersRetrieved = true
                adapter.setItems(it)
                binding.refreshContainer.isRefreshing = false
                viewDelegate.setState()
            }, { message, _ ->
                binding.refreshContainer.isRefreshing = false
                // A null server message falls back to the generic server-error string, both on
                // screen and in the published ErrorEvent.
                binding.errorState.errorTitle.text = message ?: str(R.string.Error_Generic_Server_Error)
                // Retry clears the flag before reloading, just as the refresh listener does.
                binding.errorState.errorRetry.setOnClickListener {
                    offersRetrieved = false
                    loadFromApi()
                }
                viewDelegate.setState(2)
                FlowBus.publish(ErrorEvent(message ?: str(R.string.Error_Generic_Server_Error)))

            }, {
                binding.refreshContainer.isRefreshing = false
                // A network failure shows a fixed message and publishes NetworkErrorEvent instead
                // of ErrorEvent.
                binding.errorState.errorTitle.text = str(R.string.generic_network_error)
                binding.errorState.errorRetry.setOnClickListener {
                    offersRetrieved = false
                    loadFromApi()
                }
                viewDelegate.setState(2)
                FlowBus.publish(NetworkErrorEvent())
            })
        }
    }
    override fun showSnackbar(positive: Boolean, snackbarText: String) {
        // Positive messages use the success style, and all others use the error style.
        SnackbarUtils.queueSnackbar(
            snackbar,
            snackbarText,
            if (positive) SnackbarUtils.Style.Success else SnackbarUtils.Style.Error
        )
    }
}

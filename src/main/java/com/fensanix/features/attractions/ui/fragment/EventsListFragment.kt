/*
 * Shows the list of events in a one-column grid, with separate views for loading, empty, error and
 * content states. After dependencies are injected, getEvents asks EventsHelper for the events and
 * routes each of its three callbacks (success, server error, network error) into the adapter, the
 * error view and the state delegate. Pull-to-refresh and the error view's retry button both call
 * getEvents again. FlowBus events from elsewhere update the adapter's filter and user location
 * while the view exists.
 */
package com.fensanix.features.attractions.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.fensanix.api.model.ErrorEvent
import com.fensanix.api.model.NetworkErrorEvent
import com.fensanix.api.model.SearchTermChangedEvent
import com.fensanix.api.model.UserLocationRetrievedEvent
import com.fensanix.events.R
import com.fensanix.events.databinding.FragmentWhatsOnEventsBinding
import com.fensanix.events.di.eventsComponent
import com.fensanix.features.attractions.api.Event
import com.fensanix.features.attractions.api.helper.AttractionsHelper
import com.fensanix.features.attractions.api.helper.EventsHelper
import com.fensanix.features.common.adapter.WhatsOnAdapter
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FlowBus
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.ViewStateDelegate
import com.fensanix.locales.str
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class EventsListFragment() : BaseFragment() {
    @Inject
    lateinit var attractionsHelper: AttractionsHelper
    @Inject
    lateinit var eventsHelper: EventsHelper

    override val binding: FragmentWhatsOnEventsBinding by FragmentViewBindingPropertyDelegate(this, FragmentWhatsOnEventsBinding::inflate)

    /**
     * Separates "loaded but empty" from "not loaded yet". It is set only on a successful load and
     * reset on pull-to-refresh.
     */
    private var eventsRetrieved = false

    /**
     * Lazy because requireContext only works once the fragment is attached. Its first use is in
     * onActivityCreated.
     */
    private val viewDelegate: ViewStateDelegate by lazy {
        ViewStateDelegate(requireContext())
    }

    internal var adapter: WhatsOnAdapter<Event> = WhatsOnAdapter()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run before getEvents, because the lateinit helpers throw if they are read before
        // injection.
        requireContext().eventsComponent().attractionsComponent().inject(this)

        // View states: 1 = content, 6 = empty, 2 = error, 4 = loading
        viewDelegate.addViewStateViewsWithQuery(
            1,
            arrayListOf<View>(
                binding.events
            )
        ) { adapter.itemCount > 0 }
        // The empty view also requires eventsRetrieved, so a zero-item adapter before the first
        // response does not show as empty.
        viewDelegate.addViewStateViewsWithQuery(
            6,
            arrayListOf<View>(
                binding.emptyView,
            )
        ) { adapter.itemCount == 0 && eventsRetrieved }
        viewDelegate.addViewStateViewsWithQuery(
            2,
            arrayListOf<View>(
                binding.errorState.root,
            )
        )
        viewDelegate.addViewStateViewsWithQuery(
            4,
            arrayListOf<View>(
                binding.progressBar,
            )
        )

        binding.events.adapter = adapter
        binding.events.itemAnimator = DefaultItemAnimator()
        binding.events.layoutManager = GridLayoutManager(requireContext(), 1)

        binding.refreshContainer.setOnRefreshListener {
            eventsRetrieved = false
            viewDelegate.setState(4)
            getEvents()
        }

        getEvents()

        // Each collector keeps only the event type it handles. Both run in the view's lifecycle
        // scope, so they stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            FlowBus.publisher.collectLatest {
                if (it is SearchTermChangedEvent) {
                    adapter.setFilter(it.searchTerm)
                    // Calling setState with no argument after a filter change lets the registered
                    // queries, which read adapter.itemCount, pick between content and empty.
                    viewDelegate.setState()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            FlowBus.publisher.collectLatest {
                if (it is UserLocationRetrievedEvent) {
                    adapter.setUserLocation(it.location)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        viewDelegate.disconnect()
    }

    private fun getEvents() {
        viewDelegate.setState(4)
        // Exactly one of the three callbacks ends the refresh spinner.
        eventsHelper.getEvents(lifecycleScope, { events ->
            binding.refreshContainer.isRefreshing = false
            eventsRetrieved = true
            // Sorts events by dateFrom, earliest first. Every event must have a dateFrom, or the
            // !! throws.
            adapter.setItems(events.sortedBy { it.dateFrom!! }.toMutableList())
            // Runs after eventsRetrieved and the items are updated, since the state queries read
            // both.
            viewDelegate.setState()
        },{ message, code ->
            binding.refreshContainer.isRefreshing = false
            // Error views appear only when nothing is listed. If an earlier load left five items,
            // a failed refresh keeps them on screen.
            if(adapter.itemCount == 0) {
                binding.errorState.errorTitle.text =
                    message ?: str(R.string.Error_Generic_Server_Error)
                binding.errorState.errorRetry.setOnClickListener { getEvents() }
                viewDelegate.setState(2)
                // Tells other FlowBus listeners about the failure, using the same generic fallback
                // when the message is null.
                FlowBus.publish(ErrorEvent(message ?: str(R.string.Error_Generic_Server_Error)))
            }
        },{
            binding.refreshContainer.isRefreshing = false
            if (adapter.itemCount == 0) {
                binding.errorState.errorTitle.text = str(R.string.generic_network_error)
                binding.errorState.errorRetry.setOnClickListener { getEvents() }
                viewDelegate.setState(2)
                FlowBus.publish(NetworkErrorEvent())
            }
        })
    }
}

package com.fensanix.features.subscriptions

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.SavedStateHandle
import com.fensanix.R
import com.fensanix.features.subscriptions.api.SubscriptionStatus
import com.fensanix.features.subscriptions.api.helpers.SubscriptionsApiService
import com.fensanix.features.subscriptions.api.repository.SubscriptionsRepository
import com.fensanix.features.subscriptions.ui.adapter.viewholder.SubscriptionViewHolder
import com.fensanix.features.subscriptions.ui.viewmodel.SubscriptionsViewModel
import com.fensanix.features.subscriptions.ui.viewmodel.SubscriptionsViewModel.ViewAction
import com.fensanix.features.subscriptions.ui.viewmodel.SubscriptionsViewModel.ViewState
import com.fensanix.features.tickets.TicketsTestGraph
import com.fensanix.features.tickets.stopTickets
import com.fensanix.puffin.databinding.ListSubscriptionBinding
import com.fensanix.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The subscriptions screen's view model over the server: the user's subscriptions, cancelling
 * one (progress, then done), and a second cancel refused with the server's error.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    private val server = StubServer.start(0)

    @After
    fun stop() = stopTickets(server)

    @Test
    fun listAndCancelASubscription() {
        val graph = TicketsTestGraph(server, "alice")
        val main = CoroutineScope(Dispatchers.Main)
        val repository = SubscriptionsRepository(graph.retrofit.create(SubscriptionsApiService::class.java), main)
        val viewModel = SubscriptionsViewModel.Factory(graph.userRepository, repository).create(SavedStateHandle())
        val actions = mutableListOf<ViewAction>()
        viewModel.action.onEach { actions += it }.launchIn(main)

        viewModel.load()
        graph.awaitUntil { viewModel.state.value is ViewState.Subscriptions }
        val listed = (viewModel.state.value as ViewState.Subscriptions).subscriptions
        assertEquals(listOf(SubscriptionStatus.Active, SubscriptionStatus.PaymentPastDue), listed.map { it.status })

        // a row shows the plan, its status and the cancel action
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Fensanix)
        val row = ListSubscriptionBinding.inflate(LayoutInflater.from(context))
        SubscriptionViewHolder(row.root).bind(listed[0]) { viewModel.cancelSubscription(it) }
        assertEquals("Adult monthly pass", row.title.text.toString())
        assertEquals(View.VISIBLE, row.actionCancel.visibility)

        row.actionCancel.performClick()
        graph.awaitUntil { actions.any { it is ViewAction.SubscriptionCancelled } }
        assertTrue(actions.first() is ViewAction.CancelSubscription)
        val after = (viewModel.state.value as ViewState.Subscriptions).subscriptions
        assertEquals(SubscriptionStatus.Cancelled, after.first { it.id == "SUB-1" }.status)

        SubscriptionViewHolder(row.root).bind(after.first { it.id == "SUB-1" }) {}
        assertEquals(View.GONE, row.actionCancel.visibility)

        viewModel.cancelSubscription(after.first { it.id == "SUB-1" })
        graph.awaitUntil { actions.last() is ViewAction.ApiError }
        assertEquals("This subscription is already cancelled", (actions.last() as ViewAction.ApiError).error!!.error)
    }

    @Test
    fun signedOutThereIsNothingToList() {
        val graph = TicketsTestGraph(server)
        val repository = SubscriptionsRepository(graph.retrofit.create(SubscriptionsApiService::class.java), CoroutineScope(Dispatchers.Main))
        val viewModel = SubscriptionsViewModel.Factory(graph.userRepository, repository).create(SavedStateHandle())
        viewModel.load()
        assertTrue(viewModel.state.value is ViewState.Empty)
    }
}

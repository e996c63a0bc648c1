package com.fensanix.features.permits

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.lifecycle.SavedStateHandle
import com.fensanix.R
import com.fensanix.features.permits.ui.adapter.viewholder.PermitViewHolder
import com.fensanix.features.permits.ui.viewmodel.PermitsViewModel
import com.fensanix.features.permits.ui.viewmodel.PermitsViewModel.ViewState
import com.fensanix.features.tickets.TicketsTestGraph
import com.fensanix.features.tickets.stopTickets
import com.fensanix.puffin.databinding.ListPermitBinding
import com.fensanix.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The permits screen's view model: the signed-in user's permits from the server, shown as a row
 * with their coverage; signed out there are none.
 */
@RunWith(RobolectricTestRunner::class)
class PermitsTest {
    private val server = StubServer.start(0)

    @After
    fun stop() = stopTickets(server)

    @Test
    fun theUsersPermits() {
        val graph = TicketsTestGraph(server, "alice")
        val viewModel = PermitsViewModel.Factory(graph.userRepository, graph.userTickets).create(SavedStateHandle())
        viewModel.load()
        graph.awaitUntil { viewModel.state.value is ViewState.Permits }
        val permit = (viewModel.state.value as ViewState.Permits).permits.single()
        assertEquals("Student", permit.passengerClasses.single().name)
        assertTrue(permit.expiryDate.isAfterNow)

        val row = ListPermitBinding.inflate(LayoutInflater.from(ContextThemeWrapper(graph.app, R.style.Theme_Fensanix)))
        PermitViewHolder(row.root).bind(permit)
        assertEquals("City zone", row.coverage.text.toString())

        val signedOut = PermitsViewModel.Factory(TicketsTestGraph(server).userRepository, graph.userTickets).create(SavedStateHandle())
        signedOut.load()
        assertTrue(signedOut.state.value is ViewState.Empty)
    }
}

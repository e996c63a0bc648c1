/*
 * Drives TicketingViewModel against a StubServer, with puffin's startPasses building the signed-in
 * or signed-out component and stopPasses tearing it down after each test. Each test subscribes to
 * the view model's LiveData and calls init, redeemCode, load or registerHeartbeat. It then polls
 * with waitUntil for the next ViewState or HeartbeatState. Offsets set through Joda's
 * DateTimeUtils move "now" forward or back, which is how the heartbeat tests age the last refresh
 * without waiting. The After step restores the system clock, so no offset carries into the next
 * test.
 */
package com.fensanix.features.tickets

import com.fensanix.api.ApiResponse
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel.HeartbeatState
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel.ViewState
import com.fensanix.stubserver.StubServer
import org.joda.time.DateTimeUtils
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.waitUntil
import com.fensanix.puffin.ticketingViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The ticketing home as its view model drives it: the catalogue when signed out, the user's
 * tickets when signed in, and the heartbeat that disables travel.
 */
@RunWith(RobolectricTestRunner::class)
class TicketingViewModelTest {
    /**
     * JUnit creates a new instance for every test method, so each test gets its own server, handed
     * to both startPasses and stopPasses.
     */
    private val server = StubServer.start(0)

    @After
    fun stop() {
        // Clears any offset a test set; without it a later test would start with the clock 73
        // hours ahead or an hour behind.
        DateTimeUtils.setCurrentMillisSystem()
        stopPasses(server)
    }

    /**
     * The empty observers keep the three LiveData active, since LiveData built by Transformations
     * or MediatorLiveData only updates while observed; observeForever needs no lifecycle owner.
     */
    private fun TicketingViewModel.observed(): TicketingViewModel = apply {
        state.observeForever { }
        heartbeatState.observeForever { }
        userLoggedIn.observeForever { }
    }

    @Test
    fun signedOutTheHomeShowsTheCatalogueInItsGroups() {
        val puffin = startPasses(server, signedIn = false)
        val viewModel = puffin.ticketingViewModel().observed()

        // Signed out there are no user tickets to show, so the first load is expected to settle on
        // the catalogue.
        viewModel.init()
        waitUntil { viewModel.state.value is ViewState.Topups }

        val topups = viewModel.state.value as ViewState.Topups
        // Categories keep the server's order, while grouped pairs each group with its categories:
        // two under the first group and one under the second.
        assertEquals(listOf("Single journeys", "Day tickets", "Season tickets"), topups.categories.map { it.title })
        assertEquals("Sample Buses", topups.operator!!.name)
        assertEquals(
            listOf("Pay as you go" to listOf("Single journeys", "Day tickets"), "Season tickets" to listOf("Season tickets")),
            topups.grouped!!.map { (group, categories) -> group.title to categories.map { it.title } }
        )
        assertTrue(topups.favourites.isEmpty())
    }

    @Test
    fun aClaimedVoucherGivesTheSignedInUserATicketAndAHeartbeat() {
        val puffin = startPasses(server)
        val viewModel = puffin.ticketingViewModel().observed()
        viewModel.init()
        // no tickets yet: the catalogue
        waitUntil { viewModel.state.value is ViewState.Topups }

        // Redeeming moves the state to VoucherRedeem, whose voucher embeds the ticket and so names
        // its topup.
        viewModel.redeemCode("DAYT-ICKE-T123-4567")
        waitUntil { viewModel.state.value is ViewState.VoucherRedeem }
        assertEquals("Adult day ticket", (viewModel.state.value as ViewState.VoucherRedeem).voucher.embeds.ticket!!.topup.title)

        // load(true) fetches again; with a ticket now held, the state becomes UserTickets and the
        // heartbeat reaches Beat.
        viewModel.load(true)
        waitUntil { viewModel.state.value is ViewState.UserTickets }
        val tickets = (viewModel.state.value as ViewState.UserTickets).tickets
        assertEquals(listOf("Adult day ticket"), tickets.map { it.topup.title })
        // The data source is checked as well, because the offline case below expects it to be
        // cleared.
        assertTrue(puffin.ticketsDataSource().userHasTickets())
        assertTrue(viewModel.heartbeatState.value is HeartbeatState.Beat)
    }

    @Test
    fun offlineForMoreThan72HoursTravelIsDisabledAndTheStoredTicketsCleared() {
        val puffin = startPasses(server)
        val viewModel = puffin.ticketingViewModel().observed()
        // No init call here: redeemCode followed by load is enough to reach UserTickets.
        viewModel.redeemCode("SING-LE12-3456-7890")
        waitUntil { viewModel.state.value is ViewState.VoucherRedeem }
        viewModel.load(true)
        waitUntil { viewModel.state.value is ViewState.UserTickets }

        // 73 hours on, without the server: the stored ticket shows with the error, no heartbeat
        server.stop()
        // 73 × 3600 × 1000 = 262,800,000 ms, one hour past the 72 hours, and the stopped server
        // makes this load fail.
        DateTimeUtils.setCurrentMillisOffset(73L * 3600 * 1000)
        viewModel.load(true)
        // Waits on the heartbeat rather than the state, since the state stays UserTickets
        // throughout.
        waitUntil { viewModel.heartbeatState.value is HeartbeatState.Disabled }

        assertFalse(puffin.ticketsDataSource().userHasTickets())
        val state = viewModel.state.value as ViewState.UserTickets
        // The stored tickets are removed, yet the shown state still carries the failed call's
        // error.
        assertTrue(state.lastError is ApiResponse.Error)
    }

    @Test
    fun aClockSetBeforeTheLastRefreshDisablesTravel() {
        val puffin = startPasses(server)
        val viewModel = puffin.ticketingViewModel().observed()
        viewModel.redeemCode("CARN-ET10-2345-6789")
        waitUntil { viewModel.state.value is ViewState.VoucherRedeem }
        viewModel.load(true)
        waitUntil { viewModel.heartbeatState.value is HeartbeatState.Beat }

        // An hour back puts "now" before the last successful refresh; registerHeartbeat must then
        // disable travel and clear the tickets.
        DateTimeUtils.setCurrentMillisOffset(-3600L * 1000)
        viewModel.registerHeartbeat()
        waitUntil { viewModel.heartbeatState.value is HeartbeatState.Disabled }
        assertFalse(puffin.ticketsDataSource().userHasTickets())
    }

    @Test
    fun tenMinutesWithoutARefreshWarns() {
        val puffin = startPasses(server)
        val viewModel = puffin.ticketingViewModel().observed()
        viewModel.redeemCode("DAYT-ICKE-T123-4567")
        waitUntil { viewModel.state.value is ViewState.VoucherRedeem }
        viewModel.load(true)
        waitUntil { viewModel.heartbeatState.value is HeartbeatState.Beat }

        // 11 × 60 × 1000 = 660,000 ms, one minute past ten; unlike Disabled, Warning keeps the
        // stored tickets.
        DateTimeUtils.setCurrentMillisOffset(11L * 60 * 1000)
        viewModel.registerHeartbeat()
        waitUntil { viewModel.heartbeatState.value is HeartbeatState.Warning }
        assertTrue(puffin.ticketsDataSource().userHasTickets())

        // a refresh that reaches the server beats again
        viewModel.load(true)
        // The server is still running, so this load succeeds and the heartbeat moves from Warning
        // back to Beat.
        waitUntil { viewModel.heartbeatState.value is HeartbeatState.Beat }
    }
}

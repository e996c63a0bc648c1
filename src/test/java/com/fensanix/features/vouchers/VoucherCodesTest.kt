package com.fensanix.features.vouchers

import com.fensanix.api.SingleHal
import com.fensanix.features.checkout.api.Recipient
import com.fensanix.features.tickets.TicketsTestGraph
import com.fensanix.features.tickets.api.TicketsApiEmbeds
import com.fensanix.features.tickets.stopTickets
import com.fensanix.features.vouchers.api.TicketGiftBody
import com.fensanix.features.vouchers.api.Voucher
import com.fensanix.features.vouchers.api.VoucherApiEmbeds
import com.fensanix.features.vouchers.api.helpers.VoucherApiService
import com.fensanix.features.vouchers.api.helpers.VoucherHelper
import com.fensanix.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Voucher codes through the voucher helper as the redeem and gift screens call it: a code gives
 * its ticket once, an unknown or used code is refused with the server's error, and an unused
 * ticket turns into a gift voucher that someone else claims.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherCodesTest {
    private val server = StubServer.start(0)
    private val main = CoroutineScope(Dispatchers.Main)

    @After
    fun stop() = stopTickets(server)

    private class Result<T> {
        var value: T? = null
        var error: Pair<String?, Int>? = null
        var done = false
    }

    private fun helper(graph: TicketsTestGraph) = VoucherHelper(graph.retrofit.create(VoucherApiService::class.java))

    private fun redeem(graph: TicketsTestGraph, code: String) = Result<Voucher>().also { result ->
        helper(graph).redeemVoucher(code, main, { result.value = it; result.done = true },
            { message, status -> result.error = message to status; result.done = true }, { result.done = true })
        graph.awaitUntil { result.done }
    }

    private fun vouchers(graph: TicketsTestGraph) = Result<SingleHal<VoucherApiEmbeds>>().also { result ->
        helper(graph).getVouchers(main, { result.value = it; result.done = true }, { _, _ -> result.done = true })
        graph.awaitUntil { result.done }
    }

    private fun tickets(graph: TicketsTestGraph): TicketsApiEmbeds =
        (runBlocking { graph.ticketsService.getUserTickets() } as com.fensanix.api.ApiResponse.Success).data.embeds!!

    @Test
    fun aCodeGivesItsTicketOnceAndAWrongCodeShowsTheServersError() {
        val alice = TicketsTestGraph(server, "alice")
        val redeemed = redeem(alice, "RIDE-DAY1-2345")
        assertEquals("Adult day ticket", redeemed.value!!.embeds.ticket!!.topup.title)
        assertEquals(listOf(redeemed.value!!.embeds.ticket!!.id), tickets(alice).userTickets.map { it.id })

        assertEquals("This voucher has already been claimed" to 409, redeem(alice, "RIDE-DAY1-2345").error)
        assertEquals(404, redeem(alice, "ABCD-EFGH-JKLM").error!!.second)
        // signed out, the server asks for a sign-in
        assertEquals(401, redeem(TicketsTestGraph(server), "RIDE-SNGL-6789").error!!.second)
    }

    @Test
    fun anUnusedTicketBecomesAGiftVoucherThatSomeoneElseClaims() {
        val alice = TicketsTestGraph(server, "alice")
        val ticket = redeem(alice, "RIDE-SNGL-6789").value!!.embeds.ticket!!
        val link = tickets(alice).userTickets.single().convertToVoucherLink!!

        val gift = Result<Voucher>()
        helper(alice).convertTicket(link, TicketGiftBody(Recipient("bob@example.com", null)), main,
            { gift.value = it; gift.done = true }, { message, status -> gift.error = message to status; gift.done = true })
        alice.awaitUntil { gift.done }
        val code = gift.value!!.code
        assertTrue(code.matches(Regex("[0-9A-Z]{4}-[0-9A-Z]{4}-[0-9A-Z]{4}")))
        assertTrue(tickets(alice).userTickets.none { it.id == ticket.id })

        val listed = vouchers(alice).value!!.embeds!!.voucher.single()
        assertEquals(code to "bob@example.com", listed.code to listed.recipient!!.email)
        assertNull(listed.claimedDate)

        // the graphs share one signed-in user: bob signs in, then alice again
        assertEquals("Adult single", redeem(TicketsTestGraph(server, "bob"), code).value!!.embeds.ticket!!.topup.title)
        val aliceAgain = TicketsTestGraph(server, "alice")
        assertNotNull(vouchers(aliceAgain).value!!.embeds!!.voucher.single().claimedDate)
        assertEquals(409, redeem(aliceAgain, code).error!!.second)
    }
}

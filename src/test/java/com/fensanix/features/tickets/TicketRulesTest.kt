/*
 * Unit checks of the ticket rules with no server. ticket builds UserTicket values relative to a
 * now taken when the test instance is created, and the tests compare statuses, current words,
 * barcode filtering, sort order and heartbeat thresholds. Status and word are read from the ticket
 * when asked, so these checks rely on the real clock staying close to now while a test runs. The
 * heartbeat test moves Joda's clock with setCurrentMillisFixed, and clock restores the system
 * clock after each test.
 */
package com.fensanix.features.tickets

import com.fensanix.api.preference.HeartbeatPreferences
import com.fensanix.features.tickets.api.InitBarcode
import com.fensanix.features.tickets.api.TicketStatus
import com.fensanix.features.tickets.api.TicketerBarcode
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.features.tickets.api.UserTicketEmbeds
import com.fensanix.features.tickets.api.Word
import com.fensanix.puffin.util.UserTicketComparator
import com.fensanix.puffin.util.filterSupported
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The rules the ticket checks rest on: a ticket's state and security word, which barcodes are
 * shown, and the heartbeat's warning, disabling and clock-set-back thresholds.
 */
@RunWith(RobolectricTestRunner::class)
class TicketRulesTest {
    /**
     * Taken once per test instance; JUnit makes a new instance for each test, so each test has its
     * own now.
     */
    private val now = DateTime.now()

    @After
    fun clock() = DateTimeUtils.setCurrentMillisSystem()

    /**
     * Each ticket is bought a day ago unless purchased says otherwise; with topups false it embeds
     * no product, which filterSupported leaves out.
     */
    private fun ticket(
        id: String, expiry: DateTime, activated: DateTime? = null, purchased: DateTime = now.minusDays(1),
        words: List<Word> = emptyList(), topups: Boolean = true
    ) = UserTicket(
        id, expiry, activated, purchased, 200, 1, 1,
        embeds = UserTicketEmbeds(
            topups = if (topups) arrayListOf(Topup(id, "Ticket $id", "")) else arrayListOf(),
            wordsOfTheDay = ArrayList(words)
        )
    )

    @Test
    fun expiryWinsOverActivationAndTheWordMustCoverNow() {
        // Activated two hours ago but past its expiry: the status is expired and isActivated is
        // false.
        val expired = ticket("a", now.minusMinutes(1), activated = now.minusHours(2))
        val active = ticket("b", now.plusHours(1), activated = now.minusMinutes(5),
            words = listOf(Word(now.minusDays(2), now.minusDays(1), "OLD"), Word(now.minusHours(1), now.plusHours(1), "HERON")))
        // Never activated and far from expiry, so it is inactive.
        val inactive = ticket("c", now.plusDays(20))

        assertEquals(TicketStatus.EXPIRED, expired.statusForTicket)
        assertFalse(expired.isActivated)
        assertEquals(TicketStatus.ACTIVE, active.statusForTicket)
        assertEquals("HERON", active.currentWord!!.word)
        assertEquals(TicketStatus.INACTIVE, inactive.statusForTicket)
        // an active ticket whose words have all passed has no word to show
        assertNull(ticket("d", now.plusHours(1), now, words = listOf(Word(now.minusDays(2), now.minusDays(1), "OLD"))).currentWord)
    }

    @Test
    fun onlyInitAndTicketerBarcodesAreShown() {
        val init = ticket("a", now.plusDays(1)).apply { embeds.barcode = InitBarcode("r", "s", "k", 1, 30) }
        val ticketer = ticket("b", now.plusDays(1)).apply { embeds.barcode = TicketerBarcode("u", "b", now, "p", "s") }
        // An init barcode with any other provider is not shown: the ticket's barcode reads null.
        val other = ticket("c", now.plusDays(1)).apply { embeds.barcode = InitBarcode("r", "s", "k", 1, 30).apply { provider = "other" } }

        assertTrue(init.barcode is InitBarcode)
        assertTrue(ticketer.barcode is TicketerBarcode)
        assertNull(other.barcode)
    }

    @Test
    fun ticketsSortActiveFirstAndTicketsWithoutTheirProductAreLeftOut() {
        val tickets = listOf(
            ticket("expired", now.minusDays(1)),
            ticket("inactive-old", now.plusDays(5), purchased = now.minusDays(3)),
            ticket("active-later", now.plusHours(5), activated = now),
            ticket("inactive-new", now.plusDays(5), purchased = now.minusHours(1)),
            ticket("active-soon", now.plusHours(1), activated = now),
            ticket("no-product", now.plusDays(5), topups = false)
        )

        // Unsupported tickets are filtered out before sorting.
        val shown = tickets.filterSupported().sortedWith(UserTicketComparator())

        // Active tickets come first by soonest expiry, then inactive ones by newest purchase, then
        // expired; the ticket without a product is gone.
        assertEquals(listOf("active-soon", "active-later", "inactive-new", "inactive-old", "expired"), shown.map { it.id })
    }

    @Test
    fun theHeartbeatWarnsAtTenMinutesDisablesAt72HoursAndCatchesAClockSetBack() {
        // Cleared so that a refresh date stored by an earlier test does not count.
        val heartbeat = HeartbeatPreferences(RuntimeEnvironment.getApplication()).apply { clear() }
        // nothing recorded: no warning, nothing disabled
        assertFalse(heartbeat.warnUser() || heartbeat.disableTravel() || heartbeat.timeTravel())

        val refreshed = DateTime.now()
        heartbeat.recordRefreshDate(refreshed)
        DateTimeUtils.setCurrentMillisFixed(refreshed.plusSeconds(599).millis)
        // 599 seconds after the refresh is still short of the warning.
        assertFalse(heartbeat.warnUser())
        DateTimeUtils.setCurrentMillisFixed(refreshed.plusSeconds(600).millis)
        // At exactly 600 seconds, ten minutes, the warning starts.
        assertTrue(heartbeat.warnUser())
        assertFalse(heartbeat.disableTravel())
        DateTimeUtils.setCurrentMillisFixed(refreshed.plusHours(72).minusSeconds(1).millis)
        // One second short of 72 hours travel is still allowed.
        assertFalse(heartbeat.disableTravel())
        DateTimeUtils.setCurrentMillisFixed(refreshed.plusHours(72).millis)
        // At exactly 72 hours travel is disabled.
        assertTrue(heartbeat.disableTravel())

        DateTimeUtils.setCurrentMillisFixed(refreshed.minusSeconds(1).millis)
        // A clock one second before the recorded refresh counts as set back, and no warning is
        // raised then.
        assertTrue(heartbeat.timeTravel())
        assertFalse(heartbeat.warnUser())
    }
}

/*
 * Runs DateTimeRepository's date and time check against the StubServer and reads the first
 * non-null ClientState it publishes. Each test sets the JVM default time zone, and sometimes a
 * Joda clock offset, before calling check(). check() first sets up a signed-out component with
 * startPasses. The After step restores the saved zone and the system clock.
 */
package com.fensanix.features.tickets

import com.fensanix.features.tickets.api.repository.DateTimeRepository
import com.fensanix.features.tickets.api.repository.DateTimeRepository.ClientState
import com.fensanix.stubserver.StubServer
import java.util.TimeZone
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTimeUtils
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.waitUntil
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The wrong date and time check: the device clock against the server's Date header, within a
 * minute, and the device zone against Europe/London.
 */
@RunWith(RobolectricTestRunner::class)
class WrongDateTimeTest {
    private val server = StubServer.start(0)
    /**
     * Read when the instance is created, so stop can put back whatever zone the JVM had before the
     * test.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun stop() {
        DateTimeUtils.setCurrentMillisSystem()
        TimeZone.setDefault(zone)
        stopPasses(server)
    }

    private fun check(): ClientState {
        startPasses(server, signedIn = false)
        val repository = DateTimeRepository()
        return runBlocking {
            // The check runs in runBlocking's scope; first() after filterNotNull suspends until
            // clientTimeState holds a non-null value.
            repository.checkDateTime(this)
            repository.clientTimeState.filterNotNull().first()
        }
    }

    @Test
    fun aClockOnTimeInTheLondonZoneIsOk() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"))
        assertTrue(check() is ClientState.Ok)
    }

    @Test
    fun aClockTwoMinutesOutIsWrong() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"))
        // 2 × 60 × 1000 = 120,000 ms ahead, past the one-minute tolerance; the zone is London, so
        // timezoneExpected stays true.
        DateTimeUtils.setCurrentMillisOffset(2 * 60 * 1000L)
        val state = check()
        assertTrue(state is ClientState.Invalid)
        assertTrue((state as ClientState.Invalid).timezoneExpected)
    }

    @Test
    fun anotherZoneIsWrongEvenOnTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        val state = check()
        assertTrue(state is ClientState.Invalid)
        // On time but outside London: Invalid, with timezoneExpected false, so the zone alone
        // decides the flag.
        assertFalse((state as ClientState.Invalid).timezoneExpected)
    }
}

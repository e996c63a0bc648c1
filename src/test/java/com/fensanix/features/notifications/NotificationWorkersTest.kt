/*
 * Runs the ticket workers by hand against the server and checks what they schedule in WorkManager
 * and what they post as notifications. Each test starts the passes component and claims a ticket,
 * then calls run, which builds the worker through WorkManager's configured factory and awaits
 * doWork. This way, what gets scheduled follows from the worker's code and not from WorkManager's
 * timing. Time is moved with Joda's millisecond offset, which @After resets to the system clock
 * before stopPasses.
 */
package com.fensanix.features.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.fensanix.features.notifications.api.service.ExpiredTicketWorker
import com.fensanix.features.notifications.api.service.HeartbeatWorker
import com.fensanix.features.notifications.api.service.TicketRefreshWorker
import com.fensanix.features.notifications.di.NotificationsUiModule
import com.fensanix.features.tickets.ui.activity.TicketingActivity
import com.fensanix.puffin.R
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.puffin.ui.claim
import com.fensanix.stubserver.StubServer
import java.util.UUID
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf

/**
 * The ticket workers: the periodic refresh (a 401 signs out), the expiry notification and the
 * heartbeat reminder it schedules, each switched by the notification preferences.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationWorkersTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read takes the shadow of the NotificationManager afresh.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @After
    fun stop() {
        DateTimeUtils.setCurrentMillisSystem()
        stopPasses(server)
    }

    /** Whether WorkManager holds the app's work of this name, waiting to run. */
    private fun enqueued(name: String): Boolean =
        WorkManagerImpl.getInstance(app).getWorkInfosForUniqueWork(name).get().any { it.state == WorkInfo.State.ENQUEUED }

    /** Runs the worker as WorkManager does when its time comes: made by the configuration's factory. */
    private fun run(type: Class<out CoroutineWorker>) {
        val work = WorkManagerImpl.getInstance(app)
        val config = work.configuration
        // The parameters use a random id, empty input data, no tags and zero for both counters.
        // The progress and foreground updaters throw, so a worker that reports progress or asks to
        // run in the foreground fails the test.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            config.executor, config.workerCoroutineContext, work.workTaskExecutor, config.workerFactory,
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
        // createWorkerWithDefaultFallback asks the app's factory first and, if it returns null,
        // builds the class by reflection; the cast fails for anything but a CoroutineWorker.
        val worker = config.workerFactory.createWorkerWithDefaultFallback(app, type.name, params) as CoroutineWorker
        // doWork is awaited on the test thread and its Result is discarded, so the assertions
        // check only its effects.
        runBlocking { worker.doWork() }
    }

    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    /**
     * Offsets Joda's clock from the real clock by the given milliseconds; only Joda time reads it,
     * while System.currentTimeMillis is unchanged.
     */
    private fun setClock(millisFromNow: Long) = DateTimeUtils.setCurrentMillisOffset(millisFromNow)

    @Test
    fun anActiveTicketIsNotifiedTenMinutesBeforeItExpires() {
        val puffin = startPasses(server)
        val ticket = puffin.claim("DAYT-ICKE-T123-4567", activate = true)
        // the periodic refresh reaches the server and schedules the notice
        run(TicketRefreshWorker::class.java)
        assertTrue(enqueued("expired-ticket-job"))

        // The offset is the time left until expiry minus five minutes. With an expiry 30 minutes
        // away, Joda's clock moves 25 minutes ahead and reads five minutes before expiry, inside
        // the ten-minute window.
        setClock(ticket.expiry.millis - System.currentTimeMillis() - 5 * 60_000)
        run(ExpiredTicketWorker::class.java)
        val posted = notifications.getNotification(NotificationsUiModule.TICKET_EXPIRY_NOTIFICATION_ID)
        assertEquals(app.getString(R.string.local_notification_ticket_expiry_title), posted.title())
        // Tapping the notification opens the ticketing screen, read from the saved intent of its
        // PendingIntent.
        assertEquals(TicketingActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun theHeartbeatReminderComesTwelveHoursBeforeTravelIsDisabled() {
        val puffin = startPasses(server)
        puffin.claim("SING-LE12-3456-7890")
        run(TicketRefreshWorker::class.java)
        assertTrue(enqueued("heartbeat-notification-job"))

        // sooner, nothing to remind of
        setClock(59L * 3600_000)
        // Nothing is posted at 59 hours ahead, but the heartbeat notification is posted at 61
        // hours, so the worker's threshold lies between the two.
        run(HeartbeatWorker::class.java)
        assertTrue(notifications.allNotifications.isEmpty())

        setClock(61L * 3600_000)
        run(HeartbeatWorker::class.java)
        val posted = notifications.getNotification(NotificationsUiModule.HEARTBEAT_NOTIFICATION_ID)
        assertEquals(app.getString(R.string.notification_heartbeat_title), posted.title())
    }

    @Test
    fun switchedOffInThePreferencesNeitherNotificationIsScheduledOrPosted() {
        val puffin = startPasses(server)
        val ticket = puffin.claim("DAYT-ICKE-T123-4567", activate = true)
        run(TicketRefreshWorker::class.java)
        val switches = puffin.notificationsUiModule().preferenceProvider().single()
        // Turning both switches off cancels both pending jobs before either has run.
        switches.onPreferenceChanged(app, "expiry", false)
        switches.onPreferenceChanged(app, "heartbeat", false)
        assertFalse(enqueued("expired-ticket-job"))
        assertFalse(enqueued("heartbeat-notification-job"))

        // a run already under way posts nothing either
        setClock(ticket.expiry.millis - System.currentTimeMillis() - 5 * 60_000)
        // The workers are then run directly at times that would otherwise notify, so each must
        // check its switch itself.
        run(ExpiredTicketWorker::class.java)
        setClock(61L * 3600_000)
        run(HeartbeatWorker::class.java)
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun a401FromTheServerOnRefreshSignsOutAndClearsTheTickets() {
        val puffin = startPasses(server)
        puffin.claim("SING-LE12-3456-7890")
        // The claim alone enqueues the heartbeat job that the refusal must cancel.
        assertTrue(enqueued("heartbeat-job"))
        // the server no longer knows the stored token
        app.getSharedPreferences("com.wearebase.puffin.userapi.shared_preferences", Context.MODE_PRIVATE)
            .edit().putString("access_token", "revoked").commit()

        // The refresh sends the replaced token written above. The refusal signs the user out,
        // clears the tickets, forgets the last refresh date and cancels the heartbeat job.
        run(TicketRefreshWorker::class.java)
        assertFalse(puffin.userRepository().isLoggedIn())
        assertFalse(puffin.ticketsDataSource().userHasTickets())
        assertNull(puffin.heartbeatPreferences().getLastRefreshDate())
        assertFalse(enqueued("heartbeat-job"))
    }
}

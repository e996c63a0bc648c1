/*
 * Checks how the app reacts when the StubServer reports version limits. startApp runs before each
 * test, and start() creates LaunchActivity and then destroys it. The tests then poll for the
 * update screen or a notification. AppVersionInterceptor keeps a static flag for the update screen
 * having been launched, which the After step clears before stopApp so it does not carry over to
 * the next test. The notification test also writes "dialog_last_shown" in
 * "notification_preferences" to control the seven-day spacing.
 */
package com.fensanix.features.update

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.fensanix.BaseOperatorApplication
import com.fensanix.LaunchActivity
import com.fensanix.features.update.api.interceptors.AppVersionInterceptor
import com.fensanix.features.update.ui.activity.AppUpdateActivity
import com.fensanix.startApp
import com.fensanix.stopApp
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The server's answers to an outdated app (38.1.2), seen from the app's start. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    private val server = StubServer.start(0)
    private lateinit var app: BaseOperatorApplication

    @Before
    fun startTheApp() {
        app = startApp(server)
    }

    @After
    fun reset() {
        AppVersionInterceptor.hasLaunchedUpdateActivity = false
        stopApp(server)
    }

    /** Starts the app as the launcher does; its release notes are its first call to the server. */
    private fun start() = Robolectric.buildActivity(LaunchActivity::class.java).setup().destroy()

    @Test
    fun belowTheMinimumVersionTheUpdateScreenOpensAndItsButtonOpensTheStore() {
        server.minimumVersion = "39.0"
        start()
        var update: Intent? = null
        // Drains started activities one at a time until one targets AppUpdateActivity, skipping
        // any others the launch started, and keeps the match in update.
        waitUntil { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == AppUpdateActivity::class.java.name }?.also { update = it } != null }
        assertEquals(server.storeUrl, update!!.getStringExtra(AppUpdateActivity.KEY_FORCED_UPDATE_URL))

        // The captured intent is replayed into a real AppUpdateActivity so its button can be
        // clicked.
        val screen = Robolectric.buildActivity(AppUpdateActivity::class.java, update).setup()
        screen.get().binding.updateButton.performClick()
        val store = shadowOf(screen.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to server.storeUrl, store.action to store.dataString)
        screen.destroy()
    }

    @Test
    fun anUpdateAvailableIsNotifiedAtMostOnceInSevenDays() {
        server.latestVersion = "38.2"
        val manager = app.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)
        start()
        waitUntil { notifications.allNotifications.size == 1 }
        // Cancelling brings the count back to zero, so any notification from the second start
        // would be seen.
        manager.cancelAll()

        start()
        // A second start within seven days must not notify, and there is no event to wait for; the
        // main looper is idled 20 times with 20 ms pauses, about 400 ms, before asserting that
        // none arrived.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(0, notifications.allNotifications.size)

        // Backdating the last shown time by exactly seven days lets the third start notify again.
        app.getSharedPreferences("notification_preferences", Context.MODE_PRIVATE).edit()
            .putString("dialog_last_shown", DateTime().minusDays(7).toString()).commit()
        start()
        waitUntil { notifications.allNotifications.size == 1 }
    }
}

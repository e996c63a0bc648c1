package com.fensanix.features.linejourney

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fensanix.features.linejourney.ui.activity.LineJourneyActivity
import com.fensanix.features.linejourney.ui.fragment.LineJourneyListFragment
import com.fensanix.launch
import com.fensanix.moose.startMoose
import com.fensanix.moose.stopMoose
import com.fensanix.waitUntil
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.databinding.FragmentJourneyListBinding
import com.fensanix.moose.databinding.ListJourneyVisitBinding
import com.fensanix.moose.ui.helper.PinnedLineJourneyHelper
import com.fensanix.moose.ui.notifications.DestinationSuccessActivity
import com.fensanix.moose.ui.notifications.MooseGeoFencesReceiverService
import com.fensanix.stubserver.StubServer
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LineJourneyTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own stub server.
     */
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun start() {
        startMoose(server)
    }

    @After
    fun stop() {
        // Two tests fix Joda's global clock to noon; without this reset, later tests would see a
        // frozen time.
        DateTimeUtils.setCurrentMillisSystem()
        stopMoose(server)
    }

    private fun open(): Pair<LineJourneyActivity, LineJourneyListFragment> {
        // The three arguments are the journey link, the line name and the stop the screen is
        // opened from.
        val intent = LineJourneyActivity.getIntent(app, "network/journeys/1-inbound-1745", "1", "network/stops/6400SP0002")
        val activity = launch(LineJourneyActivity::class.java, intent)
        val list = activity.supportFragmentManager.findFragmentById(R.id.list_fragment) as LineJourneyListFragment
        // The journey's four stop visits arrive asynchronously, so rows can only be read once all
        // four are in the adapter.
        waitUntil { list.adapter.itemCount == 4 }
        return activity to list
    }

    private fun row(list: LineJourneyListFragment, position: Int): ListJourneyVisitBinding {
        val recycler = (list.binding as FragmentJourneyListBinding).visits
        // A fresh holder of view type 0 is created and bound for the position, so any row can be
        // read or clicked without the RecyclerView laying it out.
        val holder = list.adapter.onCreateViewHolder(recycler, 0)
        list.adapter.onBindViewHolder(holder, position)
        return ListJourneyVisitBinding.bind(holder.itemView)
    }

    /** A location fix from the device's GPS, delivered. */
    private fun fix(latitude: Double, longitude: Double) {
        // The fix is stamped with wall-clock time; a fixed Joda clock does not change
        // System.currentTimeMillis().
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER)
            .apply { this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis() })
        // Running the main looper delivers the location to its listeners before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun latestDialogMessage(): String =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun theJourneysStopsWithTheirTimesFromTheStopItWasOpenedAt() {
        val (activity, list) = open()

        assertEquals("1", activity.findViewById<TextView>(R.id.journey_line_title).text.toString())
        // line 1 from Seagate at 17:45, opened at High Street
        assertEquals(listOf("Seagate 17:45", "High Street 17:48", "Perth Road 17:50", "Ninewells 17:53"),
            (0 until 4).map { row(list, it).run { "${visitStopName.text} ${visitTime.text}" } })
        // High Street is the second row, so the list starts at index 1.
        assertEquals(1, list.adapter.getStartingStopPosition())
    }

    @Test
    fun theDestinationAlertAfterItsExplanationPermissionAndGpsChecks() {
        // a pinned journey lasts until its last stop (17:53), so the day's clock stands before it
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().withTime(12, 0, 0, 0).millis)
        val (activity, list) = open()
        val alertButton = (list.binding as FragmentJourneyListBinding).destinationAlert

        // a tap on a stop selects it and offers the alert
        row(list, 3).root.performClick()
        waitUntil { alertButton.visibility == View.VISIBLE }

        // first time: the explanation, then the permission check
        alertButton.performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(str(R.string.notifications_setup_message), latestDialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The permission dialog is posted after the explanation's positive button, so the looper
        // must run before it can be read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(str(R.string.dialog_notification_alert_permission), latestDialogMessage())

        // with the permission but GPS off
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The fine-location permission is now granted, so the next tap reaches the GPS check and
        // stops there.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        alertButton.performClick()
        waitUntil { latestDialogMessage() == str(R.string.dialog_notification_alert_gps_off) }

        // with GPS on, the journey is pinned with the alert on the stop and the row shows its bell
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        alertButton.performClick()
        val pinnedJourneys = PinnedLineJourneyHelper(app)
        waitUntil { pinnedJourneys.allJourneys.isNotEmpty() }
        val pinned = pinnedJourneys.allJourneys.single()
        // Only the tapped last stop, index 3, carries the alert.
        assertEquals(listOf(false, false, false, true), pinned.stopVisits.map { it.hasAlert })
        waitUntil { row(list, 3).visitStopNotification.visibility == View.VISIBLE }
        assertEquals(str(R.string.line_journey_destination_alert_remove), alertButton.text.toString())

        // and a second tap removes it again: a fix at Ninewells then tells no one
        alertButton.performClick()
        waitUntil { pinnedJourneys.allJourneys.isEmpty() }
        fix(56.4561, -2.9899)
        // No service is started by the fix, which shows that removing the alert also removed its
        // geofence.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun aFixNearTheAlertedStopPostsTheNotificationWhoseTapOpensTheSuccessScreen() {
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().withTime(12, 0, 0, 0).millis)
        // The permission is granted before the screen opens, so a tap after the explanation goes
        // straight on to pinning.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (_, list) = open()
        val alertButton = (list.binding as FragmentJourneyListBinding).destinationAlert
        // the alert on Ninewells, the last stop
        row(list, 3).root.performClick()
        waitUntil { alertButton.visibility == View.VISIBLE }
        alertButton.performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { PinnedLineJourneyHelper(app).allJourneys.isNotEmpty() }

        // at High Street, where the rider boards, nothing; 100 m from Ninewells, the geofence service
        fix(56.4618, -2.9710)
        assertNull(shadowOf(app).nextStartedService)
        // The latitude is 0.0009° from the first fix's Ninewells point; at about 111 km per degree
        // that is roughly 100 m.
        fix(56.4570, -2.9899)
        val transition = shadowOf(app).nextStartedService
        assertEquals(MooseGeoFencesReceiverService::class.java.name, transition.component?.className)
        // Robolectric records the started service without running it, so the service is built from
        // the captured intent and given a start command here.
        Robolectric.buildService(MooseGeoFencesReceiverService::class.java, transition).create().startCommand(0, 1)

        // single() also asserts that exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("destination_channel", notification.channelId)
        assertEquals(str(R.string.journey_almost), notification.extras.getString(Notification.EXTRA_TITLE))

        // its tap opens the success screen, whose feedback carries the alert's journey
        notification.contentIntent.send()
        // Sending the content intent only records the activity start; the success screen is then
        // launched from that recorded intent.
        val screen = launch(DestinationSuccessActivity::class.java, shadowOf(app).nextStartedActivity)
        // The decor view is searched for any view showing the notification's title text.
        assertTrue(ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, str(R.string.journey_almost), View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty())
        screen.findViewById<View>(R.id.destination_feedback_no).performClick()
        assertEquals(str(R.string.journey_notification_sorry), screen.findViewById<TextView>(R.id.destination_feedback_answer).text.toString())
        screen.findViewById<View>(R.id.destination_feedback_action).performClick()
        // The feedback action starts an activity whose data URI carries the feedback text in its
        // "additional" query parameter.
        val feedback = shadowOf(app).nextStartedActivity.data!!.getQueryParameter("additional")!!
        assertTrue(str(R.string.destination_alert_feedback_do_not_remove) in feedback)
        assertTrue("network/journeys/1-inbound-1745" in feedback)
    }
}

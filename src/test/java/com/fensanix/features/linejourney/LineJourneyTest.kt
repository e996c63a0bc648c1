package com.fensanix.features.linejourney

import android.Manifest
import android.content.Context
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
import com.fensanix.stubserver.StubServer
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LineJourneyTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        startMoose(server)
    }

    @After
    fun stop() {
        DateTimeUtils.setCurrentMillisSystem()
        stopMoose(server)
    }

    private fun open(): Pair<LineJourneyActivity, LineJourneyListFragment> {
        val intent = LineJourneyActivity.getIntent(app, "network/journeys/1-inbound-1745", "1", "network/stops/6400SP0002")
        val activity = launch(LineJourneyActivity::class.java, intent)
        val list = activity.supportFragmentManager.findFragmentById(R.id.list_fragment) as LineJourneyListFragment
        waitUntil { list.adapter.itemCount == 4 }
        return activity to list
    }

    private fun row(list: LineJourneyListFragment, position: Int): ListJourneyVisitBinding {
        val recycler = (list.binding as FragmentJourneyListBinding).visits
        val holder = list.adapter.onCreateViewHolder(recycler, 0)
        list.adapter.onBindViewHolder(holder, position)
        return ListJourneyVisitBinding.bind(holder.itemView)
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
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(str(R.string.dialog_notification_alert_permission), latestDialogMessage())

        // with the permission but GPS off
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        alertButton.performClick()
        waitUntil { latestDialogMessage() == str(R.string.dialog_notification_alert_gps_off) }

        // with GPS on, the journey is pinned with the alert on the stop and the row shows its bell
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        alertButton.performClick()
        val pinnedJourneys = PinnedLineJourneyHelper(app)
        waitUntil { pinnedJourneys.allJourneys.isNotEmpty() }
        val pinned = pinnedJourneys.allJourneys.single()
        assertEquals(listOf(false, false, false, true), pinned.stopVisits.map { it.hasAlert })
        waitUntil { row(list, 3).visitStopNotification.visibility == View.VISIBLE }
        assertEquals(str(R.string.line_journey_destination_alert_remove), alertButton.text.toString())

        // and a second tap removes it again
        alertButton.performClick()
        waitUntil { pinnedJourneys.allJourneys.isEmpty() }
    }
}

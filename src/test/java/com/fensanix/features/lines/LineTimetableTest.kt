package com.fensanix.features.lines

import android.view.View
import com.fensanix.BaseOperatorApplication
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.ui.activity.LineActivity
import com.fensanix.features.lines.ui.adapter.timetable.TimetableAdapter
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ActivityLineBinding
import com.fensanix.moose.di.MooseModule
import com.fensanix.launch
import com.fensanix.moose.startMoose
import com.fensanix.moose.stopMoose
import com.fensanix.features.explore.apiRetrofit
import com.fensanix.framework.frameworkComponent
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LineTimetableTest {
    private val server = StubServer.start(0)
    private lateinit var app: BaseOperatorApplication

    @Before
    fun start() {
        app = startMoose(server)
        // Set on the app returned by startMoose, so the switch that the first test clicks is
        // offered.
        app.frameworkComponent().config().features.timetableAllSwitch = true
    }

    @After
    fun stop() = stopMoose(server)

    /** The line as the lines list has it. */
    private fun line(id: String): Line = runBlocking {
        val api = MooseModule().providesLinesApiService(apiRetrofit())
        (api.getLine("/network/lines/$id") as com.fensanix.api.ApiResponse.Success).data
    }

    /**
     * times holds one list of departures per stop, so this yields each stop's first departure.
     */
    private fun TimetableAdapter.firstColumn() = times.map { it.first() }

    @Test
    fun theTimetableOfALineByDirectionWithPrincipalOrAllStops() {
        val activity = launch(LineActivity::class.java, LineActivity.getIntentWithLine(app, line("1")))
        val binding = activity.binding as ActivityLineBinding
        waitUntil { activity.timetable != null }
        val adapter = activity.timetableAdapter

        assertEquals("1", activity.title)
        // the ends and High Street, where line 22 calls too; every 15 minutes from 06:00 to 23:00
        assertEquals(listOf("Ninewells", "High Street", "Seagate"), adapter.stopNames)
        assertEquals(listOf("06:00", "06:05", "06:08"), adapter.firstColumn())
        // Every 15 minutes from 06:00 to 23:00 is 17 × 4 intervals, plus the first departure,
        // which gives 69.
        assertEquals(69, adapter.times.first().size)

        binding.timetableAllStops.performClick()
        // Switching to all stops adds Perth Road, which the principal view leaves out.
        assertEquals(listOf("Ninewells", "Perth Road", "High Street", "Seagate"), adapter.stopNames)

        binding.timetableDirection.performClick()
        // Changing direction reloads the timetable, so the test waits until the loaded direction
        // is inbound.
        waitUntil { activity.timetable?.getDirection()?.name == "inbound" }
        assertEquals("Seagate", adapter.stopNames.first())
        assertEquals(View.VISIBLE, binding.timetableScroll.visibility)
    }

    @Test
    fun aLineOpenedByItsLinkIsLoadedFavouritedAndShowsItsAlerts() {
        val activity = launch(LineActivity::class.java, LineActivity.getIntentWithLineLink(app, "/network/lines/1"))
        val binding = activity.binding as ActivityLineBinding
        // The timetable and the alert load separately, so the test waits for both.
        waitUntil { activity.timetable != null && binding.alertContainer.root.visibility == View.VISIBLE }

        // the roadworks alert names line 1 and is active today
        assertEquals(View.VISIBLE, binding.alertContainer.root.visibility)

        assertFalse(activity.favouritesRepository.isFavourite(activity.line!!))
        // The repository stores on its own coroutine scope.
        shadowOf(activity).clickMenuItem(R.id.menu_line_favourite)
        // The favourite is stored asynchronously, so both toggles are awaited instead of asserted
        // at once.
        waitUntil { activity.favouritesRepository.isFavourite(activity.line!!) }
        shadowOf(activity).clickMenuItem(R.id.menu_line_favourite)
        waitUntil { !activity.favouritesRepository.isFavourite(activity.line!!) }
    }

    @Test
    fun aMissingLineShowsTheServersError() {
        val activity = launch(LineActivity::class.java, LineActivity.getIntentWithLineLink(app, "/network/lines/99"))
        val binding = activity.binding as ActivityLineBinding
        waitUntil { binding.errorState.root.visibility == View.VISIBLE }

        // The error title shows the server's message text.
        assertEquals("not found", binding.errorState.errorTitle.text.toString())
    }
}

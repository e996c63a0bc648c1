/*
 * Tests the stop departure board against the stub server. It covers the next departures by line
 * and destination with live or timetabled times, a departure opening its line journey, the
 * favourite toggle, and how DepartureBoardUtils picks a time type. startMoose runs before each
 * test and its application is kept for intents and preferences; stopMoose runs after each test.
 * Rows are read by creating and binding view holders on the board's adapter directly, so no
 * RecyclerView layout is needed.
 */
package com.fensanix.features.departureboard

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fensanix.BaseOperatorApplication
import com.fensanix.api.StopVisit
import com.fensanix.features.departureboard.ui.activity.StopDepartureBoardActivity
import com.fensanix.features.linejourney.ui.activity.LineJourneyActivity
import com.fensanix.features.linejourney.ui.fragment.LineJourneyListFragment
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ListJourneyVisitBinding
import com.fensanix.moose.favouritesPreference
import com.fensanix.launch
import com.fensanix.moose.startMoose
import com.fensanix.moose.stopMoose
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import java.time.LocalTime
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class DepartureBoardTest {
    private val server = StubServer.start(0)
    /**
     * Set in start from what startMoose returns, so it is lateinit.
     */
    private lateinit var app: BaseOperatorApplication

    @Before
    fun start() {
        app = startMoose(server)
    }

    @After
    fun stop() = stopMoose(server)

    /** The departure rows as the board binds them: line, destination, time, live, opens a journey. */
    private fun StopDepartureBoardActivity.departures(): List<View> {
        // The FrameLayout serves only as the parent for inflating holders and is never shown.
        val parent = FrameLayout(this)
        // Only view type 0 is kept, so rows of other types drop out; each kept position is bound
        // into a new holder.
        return (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == 0 }.map { position ->
            val holder = adapter.onCreateViewHolder(parent, 0)
            adapter.onBindViewHolder(holder, position)
            holder.itemView
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Matches a clock time such as 09:30; the first test treats any other time text as a live
     * time.
     */
    private val clock = Regex("\\d\\d:\\d\\d")

    @Test
    fun theNextDeparturesOfTheStopSoonestFirst() {
        val board = launch(StopDepartureBoardActivity::class.java,
            StopDepartureBoardActivity.getIntent(app, "network/stops/6400SP0001", "High Street"))
        waitUntil { board.adapter.itemCount > 0 }

        // the next three of each direction that leaves from here, towards its last stop: 1 to Seagate, 22 to Riverside Tram
        val rows = board.departures()
        // Six rows: three for each of the two lines' directions.
        assertEquals(6, rows.size)
        assertEquals(setOf("1 Seagate", "22 Riverside Tram"),
            rows.map { it.text(R.id.line_text) + " " + it.text(R.id.destination) }.toSet())
        assertEquals("High Street", board.title.toString())
        assertEquals(View.VISIBLE, board.binding.stopInformation.visibility)
        // those within the server's 20 minutes are live, the rest show their timetabled time
        rows.forEach {
            // The live icon must be visible exactly when the time text is not a clock time, so "5
            // mins" shows the icon and "09:30" does not.
            assertEquals(!it.text(R.id.visit_time).matches(clock), it.findViewById<View>(R.id.live_icon).visibility == View.VISIBLE)
        }
    }

    @Test
    fun aDepartureOpensItsLineJourneyAsTheTimetableRunsIt() {
        val board = launch(StopDepartureBoardActivity::class.java,
            StopDepartureBoardActivity.getIntent(app, "network/stops/6400SP0001", "High Street"))
        waitUntil { board.adapter.itemCount > 0 }
        // line 22's third departure from here, at its timetabled time
        val row = board.departures().last { it.text(R.id.line_text) == "22" }
        row.performClick()

        // The click's intent is read from the application's shadow and launched by hand.
        val journey = launch(LineJourneyActivity::class.java, shadowOf(app).nextStartedActivity)
        val list = journey.supportFragmentManager.findFragmentById(R.id.list_fragment) as LineJourneyListFragment
        waitUntil { list.adapter.itemCount == 3 }
        // Binds the journey's three visits into fresh holders and keeps each stop name paired with
        // its time.
        val visits = (0 until 3).map { position ->
            val holder = list.adapter.onCreateViewHolder(FrameLayout(journey), 0)
            list.adapter.onBindViewHolder(holder, position)
            ListJourneyVisitBinding.bind(holder.itemView).run { visitStopName.text.toString() to visitTime.text.toString() }
        }
        assertEquals(listOf("Lochee Road", "High Street", "Riverside Tram"), visits.map { it.first })
        // getStartingStopPosition must point at High Street, and its time must match the one on
        // the tapped row.
        assertEquals("High Street" to row.text(R.id.visit_time), visits[list.adapter.getStartingStopPosition()])
        // it left Lochee Road at one of line 22's departures: every 20 minutes from 06:30
        assertEquals(0, (LocalTime.parse(visits[0].second).toSecondOfDay() / 60 - 390) % 20)
    }

    @Test
    fun theFavouriteToggleKeepsTheStop() {
        val board = launch(StopDepartureBoardActivity::class.java,
            StopDepartureBoardActivity.getIntent(app, "network/stops/6400SP0002", "High Street"))
        waitUntil { board.adapter.itemCount > 0 }
        // The first selection marks the stop as a favourite and the second clears it; each result
        // is polled rather than asserted at once.
        board.onOptionsItemSelected(RoboMenuItem(R.id.menu_stop_favourite))
        waitUntil { favouritesPreference(app).isFavourite("network/stops/6400SP0002") }
        board.onOptionsItemSelected(RoboMenuItem(R.id.menu_stop_favourite))
        waitUntil { !favouritesPreference(app).isFavourite("network/stops/6400SP0002") }
    }

    @Test
    fun liveTimesAreExpectedOnesAndTheRestScheduled() {
        // Five minutes from now, formatted with a numeric zone offset, used below as departure
        // times.
        val soon = DateTime.now().plusMinutes(5).toString("yyyy-MM-dd'T'HH:mm:ssZ")
        // An expected departure time makes the type Expected and an aimed time alone makes it
        // Aimed. With neither, the type is Unknown and the display text comes back unchanged.
        val live = StopVisit(displayTime = "5 mins", aimedDepartureTime = soon, expectedDepartureTime = soon)
        val scheduled = StopVisit(displayTime = "09:30", aimedDepartureTime = soon)
        val unknown = StopVisit(displayTime = "later")

        assertEquals(DepartureBoardUtils.VisitTimeType.Expected, DepartureBoardUtils.getFormattedDateAndType(app, live).first)
        assertEquals(DepartureBoardUtils.VisitTimeType.Aimed, DepartureBoardUtils.getFormattedDateAndType(app, scheduled).first)
        assertEquals(android.util.Pair(DepartureBoardUtils.VisitTimeType.Unknown, "later"),
            DepartureBoardUtils.getFormattedDateAndType(app, unknown))
        // The Expected result must also come with non-empty text.
        assertFalse(DepartureBoardUtils.getFormattedDateAndType(app, live).second.isEmpty())
    }
}

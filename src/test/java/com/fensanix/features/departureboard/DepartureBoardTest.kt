package com.fensanix.features.departureboard

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.fensanix.BaseOperatorApplication
import com.fensanix.api.StopVisit
import com.fensanix.features.departureboard.ui.activity.StopDepartureBoardActivity
import com.fensanix.moose.R
import com.fensanix.moose.favouritesPreference
import com.fensanix.launch
import com.fensanix.moose.startMoose
import com.fensanix.moose.stopMoose
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class DepartureBoardTest {
    private val server = StubServer.start(0)
    private lateinit var app: BaseOperatorApplication

    @Before
    fun start() {
        app = startMoose(server)
    }

    @After
    fun stop() = stopMoose(server)

    /** The departure rows as the board binds them: line, destination, time, live, opens a journey. */
    private fun StopDepartureBoardActivity.departures(): List<View> {
        val parent = FrameLayout(this)
        return (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == 0 }.map { position ->
            val holder = adapter.onCreateViewHolder(parent, 0)
            adapter.onBindViewHolder(holder, position)
            holder.itemView
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theNextDeparturesOfTheStopSoonestFirst() {
        val board = launch(StopDepartureBoardActivity::class.java,
            StopDepartureBoardActivity.getIntent(app, "network/stops/6400SP0001", "High Street"))
        waitUntil { board.adapter.itemCount > 0 }

        // the next three of each of its lines, 1 towards Ninewells and 22 towards Riverside
        val rows = board.departures()
        assertEquals(6, rows.size)
        assertEquals(setOf("1 Ninewells", "22 Riverside"),
            rows.map { it.text(R.id.line_text) + " " + it.text(R.id.destination) }.toSet())
        assertEquals("High Street", board.title.toString())
        assertEquals(View.VISIBLE, board.binding.stopInformation.visibility)
        // the soonest is live, within the server's 20 minutes
        assertEquals(View.VISIBLE, rows[0].findViewById<View>(R.id.live_icon).visibility)
    }

    @Test
    fun theFavouriteToggleKeepsTheStop() {
        val board = launch(StopDepartureBoardActivity::class.java,
            StopDepartureBoardActivity.getIntent(app, "network/stops/6400SP0002", "High Street"))
        waitUntil { board.adapter.itemCount > 0 }
        board.onOptionsItemSelected(RoboMenuItem(R.id.menu_stop_favourite))
        waitUntil { favouritesPreference(app).isFavourite("network/stops/6400SP0002") }
        board.onOptionsItemSelected(RoboMenuItem(R.id.menu_stop_favourite))
        waitUntil { !favouritesPreference(app).isFavourite("network/stops/6400SP0002") }
    }

    @Test
    fun liveTimesAreExpectedOnesAndTheRestScheduled() {
        val soon = DateTime.now().plusMinutes(5).toString("yyyy-MM-dd'T'HH:mm:ssZ")
        val live = StopVisit(displayTime = "5 mins", aimedDepartureTime = soon, expectedDepartureTime = soon)
        val scheduled = StopVisit(displayTime = "09:30", aimedDepartureTime = soon)
        val unknown = StopVisit(displayTime = "later")

        assertEquals(DepartureBoardUtils.VisitTimeType.Expected, DepartureBoardUtils.getFormattedDateAndType(app, live).first)
        assertEquals(DepartureBoardUtils.VisitTimeType.Aimed, DepartureBoardUtils.getFormattedDateAndType(app, scheduled).first)
        assertEquals(android.util.Pair(DepartureBoardUtils.VisitTimeType.Unknown, "later"),
            DepartureBoardUtils.getFormattedDateAndType(app, unknown))
        assertFalse(DepartureBoardUtils.getFormattedDateAndType(app, live).second.isEmpty())
    }
}

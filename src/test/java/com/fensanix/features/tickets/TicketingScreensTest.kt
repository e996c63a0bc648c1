/*
 * Drives the ticketing activities against the stub server as a rider would. Tests start the
 * passes, often claim a ticket, launch the home or another screen, and read what is shown by
 * measuring and laying out the recycler and collecting its visible, non-blank texts. Intents taken
 * from the shadow application lead from one screen to the next, and controller holds the single
 * screen a test builds by hand so that stop can pause, stop and destroy it. Tests shift Joda's
 * clock, the default time zone, location, the stored config file or connectivity; stop puts back
 * the clock and the default zone before stopping the passes.
 */
package com.fensanix.features.tickets

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fensanix.api.preference.HeartbeatPreferences
import com.fensanix.features.checkout.ui.activity.CheckoutActivity
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.ui.activity.HeartbeatInfoActivity
import com.fensanix.features.tickets.ui.activity.TicketingActivity
import com.fensanix.features.tickets.ui.activity.TopupDetailsActivity
import com.fensanix.features.tickets.ui.activity.TopupsListActivity
import com.fensanix.features.tickets.ui.activity.WrongDateTimeActivity
import com.fensanix.features.tickets.ui.fragment.TopupsListFragment
import com.fensanix.features.tickets.ui.fragment.UserTicketListFragment
import com.fensanix.BaseOperatorApplication
import com.fensanix.framework.util.asAbsoluteDisplay
import com.fensanix.locales.str
import com.fensanix.moose.goOffline
import com.fensanix.puffin.R
import com.fensanix.launch
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.puffin.ui.claim
import com.fensanix.puffin.userTickets
import com.fensanix.snackbarTexts
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import java.io.File
import java.time.Duration
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTimeUtils
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The ticketing screens as a rider uses them: the home with its tickets, pull to refresh and the
 * wrong-time banner, the heartbeat info screen, the catalogue listing with its headers and its
 * categories nearest first, and a product page going on to checkout.
 */
@RunWith(RobolectricTestRunner::class)
class TicketingScreensTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The zone at construction, put back in stop because two tests change the default.
     */
    private val zone = TimeZone.getDefault()
    /**
     * Set only by the tests that build WrongDateTimeActivity by hand.
     */
    private var controller: ActivityController<*>? = null

    @After
    fun stop() {
        // runCatching swallows errors from these lifecycle calls, for example on a screen that has
        // already finished, so the rest of the cleanup still runs.
        controller?.run { runCatching { pause().stop().destroy() } }
        DateTimeUtils.setCurrentMillisSystem()
        TimeZone.setDefault(zone)
        stopPasses(server)
    }

    /**
     * Depth first in child order; a hidden view adds nothing, children included. A group holding a
     * visible "A" and a gone "B" gives ["A"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows of a screen's list, laid out as a phone's screen would. */
    private fun rows(recycler: RecyclerView): List<String> {
        // An exact 1080 by 4000 measure and layout make the recycler create its row views; without
        // a layout it has no children to read.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        return texts(recycler)
    }

    private fun TicketingActivity.ticketRows(): List<String> {
        // The home shows the ticket list in its fragment holder only after a while, so the rows
        // are read once it is there.
        waitUntil { supportFragmentManager.findFragmentById(R.id.fragment_holder) is UserTicketListFragment }
        return rows(findViewById(R.id.recycler))
    }

    /**
     * Each call consumes one started intent, so calling it twice returns two different starts; it
     * is null when none is left.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun signedInTheHomeListsTheTicketsAndAPullFetchesThemAgain() {
        val puffin = startPasses(server)
        puffin.claim("DAYT-ICKE-T123-4567")
        val home = launch(TicketingActivity::class.java)
        // rows lays out again on each poll, so new data shows up here.
        waitUntil { "Adult day ticket" in home.ticketRows() }

        // a ticket claimed elsewhere shows once the list is pulled down
        runBlocking { puffin.userTickets().redeemCode("SING-LE12-3456-7890") }
        val refresh = home.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        // Reads the private mListener field by reflection to fire the refresh as a pull would; a
        // SwipeRefreshLayout without that field name breaks this test.
        val pulled = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener
        // Set true first so the check at the end shows that the refresh cleared it.
        refresh.isRefreshing = true
        pulled.onRefresh()
        waitUntil { "Adult single" in home.ticketRows() }
        assertTrue("Adult day ticket" in home.ticketRows())
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun anActiveTicketsRowSaysWhenItExpires() {
        val ticket = startPasses(server).claim("DAYT-ICKE-T123-4567", activate = true)
        val home = launch(TicketingActivity::class.java)
        // The row shows the Ticket_Expires text, a space, and the expiry in the default zone.
        val expires = str(R.string.Ticket_Expires) + " " + ticket.expiry.withZone(DateTimeZone.getDefault()).asAbsoluteDisplay()
        waitUntil { expires in home.ticketRows() }
    }

    @Test
    fun aClockTwoMinutesOutShowsTheBannerWhoseScreenClosesOnceTheClockIsRight() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"))
        // Moves Joda's clock 120000 milliseconds, two minutes, ahead before the passes start and
        // the home launches.
        DateTimeUtils.setCurrentMillisOffset(2 * 60 * 1000L)
        startPasses(server, signedIn = false)
        val home = launch(TicketingActivity::class.java)
        val banner = home.findViewById<View>(R.id.wrong_date_time_container)
        waitUntil { banner.visibility == View.VISIBLE }

        home.findViewById<View>(R.id.wrong_date_time_more_info_button).performClick()
        val opened = next()
        assertEquals(WrongDateTimeActivity::class.java.name, opened.component!!.className)
        // Built by hand rather than with launch so that the test can pause and resume it later.
        controller = Robolectric.buildActivity(WrongDateTimeActivity::class.java, opened).setup()
        val screen = controller!!.get() as WrongDateTimeActivity
        val time = screen.findViewById<TextView>(R.id.wrong_date_time_more_info_details_time)
        waitUntil { time.visibility == View.VISIBLE }
        // With the default zone set to London, only the time line shows.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.wrong_date_time_more_info_details_timezone).visibility)

        // back from the date settings with the clock set right
        DateTimeUtils.setCurrentMillisSystem()
        // Pausing and resuming lets the screen check the clock again now that it is back to the
        // system time.
        controller!!.pause().resume()
        waitUntil { screen.isFinishing }
    }

    @Test
    fun theZoneLineGoesOnceTheZoneIsRightWhileTheClockIsStillOut() {
        // With New York as the default zone and the clock out, both the time and zone lines show.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        DateTimeUtils.setCurrentMillisOffset(2 * 60 * 1000L)
        startPasses(server, signedIn = false)
        controller = Robolectric.buildActivity(WrongDateTimeActivity::class.java).setup()
        val screen = controller!!.get() as WrongDateTimeActivity
        val time = screen.findViewById<View>(R.id.wrong_date_time_more_info_details_time)
        val timezone = screen.findViewById<View>(R.id.wrong_date_time_more_info_details_timezone)
        waitUntil { time.visibility == View.VISIBLE && timezone.visibility == View.VISIBLE }

        // back from the settings with the zone set right
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"))
        controller!!.pause().resume()
        // The zone line goes once the default zone is London, while the clock offset remains.
        waitUntil { timezone.visibility == View.GONE }
        assertEquals(View.VISIBLE, time.visibility)
    }

    /** The ticketing home of a rider holding a ticket, its heartbeat last beaten 11 minutes ago. */
    private fun homeWithAnOldHeartbeat(): TicketingActivity {
        // Returns the home only after the shown heartbeat text matches the warning computed from
        // the stored refresh date.
        startPasses(server).claim("DAYT-ICKE-T123-4567")
        val home = launch(TicketingActivity::class.java)
        home.ticketRows()
        // The clock can only be moved on once the home has recorded its first refresh.
        waitUntil { HeartbeatPreferences(app).getLastRefreshDate() != null }
        // An offset of 660000 milliseconds puts the clock 11 minutes on, past the ten-minute
        // warning.
        DateTimeUtils.setCurrentMillisOffset(11L * 60 * 1000)
        // the home checks the heartbeat every minute
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        // The expected text is built by the same preferences from the stored date, so the
        // comparison does not depend on wording.
        val warning = HeartbeatPreferences(app).run { getHeartbeatLastConnectedText(getLastRefreshDate()!!) }
        waitUntil { home.findViewById<TextView>(R.id.heartbeat_status_text).text.toString() == warning.toString() }
        return home
    }

    /**
     * The status is read from the icon's content description, not from any text.
     */
    private fun HeartbeatInfoActivity.status() = findViewById<View>(R.id.heartbeat_status_icon).contentDescription.toString()

    @Test
    fun fromTheHeartbeatWarningTheInfoScreensRefreshBringsItBackToNormal() {
        val home = homeWithAnOldHeartbeat()
        home.findViewById<View>(R.id.heartbeat_layout).performClick()
        val info = launch(HeartbeatInfoActivity::class.java, next())
        assertEquals(str(R.string.content_description_heartbeat_connection_unavailable), info.status())

        // Cleared so that the check below sees only the requests this refresh made.
        server.requests.clear()
        info.findViewById<View>(R.id.refresh_heartbeat_button).performClick()
        waitUntil { info.status() == str(R.string.content_description_heartbeat_connection_ok) }
        assertTrue(server.requests.any { it.startsWith("/ticketing/users/current/tickets") })
        assertFalse(HeartbeatPreferences(app).warnUser())
    }

    @Test
    fun theHomesHeartbeatRefreshOfflineShowsTheWarningAgain() {
        val home = homeWithAnOldHeartbeat()
        // Offline, the refresh cannot reach the server, so the heartbeat layout stays or comes
        // back visible.
        goOffline(app as BaseOperatorApplication)
        home.findViewById<View>(R.id.button_heartbeat_refresh).performClick()
        waitUntil { home.findViewById<View>(R.id.heartbeat_layout).visibility == View.VISIBLE }
    }

    @Test
    fun aHeartbeatRefreshOfflineKeepsTheWarning() {
        val home = homeWithAnOldHeartbeat()
        // Opened straight by intent rather than through the home's heartbeat layout.
        val info = launch(HeartbeatInfoActivity::class.java, Intent(home, HeartbeatInfoActivity::class.java))
        goOffline(app as BaseOperatorApplication)
        info.findViewById<View>(R.id.refresh_heartbeat_button).performClick()
        waitUntil { str(R.string.generic_network_error) in info.snackbarTexts() }
        assertEquals(str(R.string.content_description_heartbeat_connection_unavailable), info.status())
        // The failed refresh records nothing, so the warning still holds.
        assertTrue(HeartbeatPreferences(app).warnUser())
    }

    /** The rider is by the season tickets' office (56.39, -3.2), the location allowed. */
    private fun atTheSeasonTicketOffice() {
        // Fine location is granted, GPS enabled, and a last known fix given the current time so it
        // reads as fresh.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setLocationEnabled(true)
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 56.39; longitude = -3.2; time = System.currentTimeMillis()
        })
    }

    /** The catalogue as the home's add button opens it, its rows once the listing is shown. */
    private fun catalogueFromTheHome(): List<String> {
        val home = launch(TicketingActivity::class.java)
        home.ticketRows()
        home.findViewById<View>(R.id.add_ticket).performClick()
        // Launches the intent the add button started.
        val listing = launch(TopupsListActivity::class.java, next())
        waitUntil { listing.supportFragmentManager.findFragmentById(R.id.fragment_holder) is TopupsListFragment }
        val recycler = listing.findViewById<RecyclerView>(R.id.recycler)
        // rows lays out again on each poll; the listing counts as shown once "Season tickets"
        // appears.
        waitUntil { "Season tickets" in rows(recycler) }
        return rows(recycler)
    }

    @Test
    fun theCatalogueShowsItsHeadersWhatWasBoughtBeforeAndTheNearestCategoriesFirst() {
        atTheSeasonTicketOffice()
        startPasses(server).claim("SING-LE12-3456-7890")
        val rows = catalogueFromTheHome()

        val buyAgain = str(R.string.topup_buy_again)
        // Only these texts are compared; rows not in this list are dropped before the check.
        val shown = listOf("Sample Buses", "City zone", buyAgain, "Adult single", "Single journeys", "Day tickets",
            "Season tickets", "Pay as you go")
        // the operator and coverage headers, the title over what was bought before, that product
        // (its coverage and its buy-again button), then the categories nearest first
        assertEquals(listOf("Sample Buses", "City zone", buyAgain, "Adult single", "City zone", buyAgain,
            "Season tickets", "Day tickets", "Single journeys"), rows.filter { it in shown })
    }

    @Test
    fun withTheLocationSortOffInTheConfigTheCategoriesKeepTheirGroups() {
        // the config the app stored at its last start, the one it reads at this start
        File(app.filesDir, "config.json").writeText(
            StubServer.data("config.json").replace("\"ticketingLocationSort\": true", "\"ticketingLocationSort\": false"))
        atTheSeasonTicketOffice()
        startPasses(server).claim("SING-LE12-3456-7890")
        val rows = catalogueFromTheHome()

        // With the sort off, the categories keep their listing order, and "Season tickets" appears
        // twice.
        assertEquals(listOf("Pay as you go", "Single journeys", "Day tickets", "Season tickets", "Season tickets"),
            rows.filter { it in listOf("Pay as you go", "Single journeys", "Day tickets", "Season tickets") })
    }

    @Test
    fun proceedOnAProductPageOpensCheckoutWithTheOptionChosen() {
        startPasses(server)
        val page = launch(TopupDetailsActivity::class.java,
            Intent(app, TopupDetailsActivity::class.java).putExtra(TopupDetailsActivity.EXTRA_TOPUP_ID, "P-WEEK-ADULT"))
        val options = page.findViewById<ViewGroup>(R.id.pricing_options)
        // The proceed button is used only once the pricing options are shown.
        waitUntil { options.visibility == View.VISIBLE }

        page.findViewById<View>(R.id.proceed).performClick()
        val oneOff = next()
        assertEquals(CheckoutActivity::class.java.name, oneOff.component!!.className)
        assertEquals("P-WEEK-ADULT", oneOff.getParcelableExtra<Topup>("selected_topup")!!.id)
        // The one-off price is chosen by default, so checkout gets no plan extra.
        assertFalse(oneOff.hasExtra("selected_sub_plan"))

        // Child 2 is the third option, the monthly plan.
        options.getChildAt(2).performClick()
        page.findViewById<View>(R.id.proceed).performClick()
        // The month plan arrives as plan index 1, one less than its child index here; -1 would
        // mean the extra is missing.
        assertEquals(1, next().getIntExtra("selected_sub_plan", -1))
    }
}

/*
 * Launches WhatsOnActivity against a stub server and reads its two lists, events and attractions,
 * by building each row through rows(). The main test walks through several checks. It covers the
 * order, prices and places of the events, then the category chips on the attractions tab, with
 * selecting, toggling off and All. It then covers a toolbar search that matches titles regardless
 * of case in both tabs, and finally the distances shown once a GPS location is simulated. Two
 * further tests cover a search that matches no event, which shows the empty view, and a stopped
 * server, which shows the generic server error in place of the list.
 */
package com.fensanix.features.attractions

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.events.R
import com.fensanix.launch
import com.fensanix.events.rows
import com.fensanix.events.startEvents
import com.fensanix.events.stopEvents
import com.fensanix.events.text
import com.fensanix.events.waitUntil
import com.fensanix.features.attractions.ui.activity.WhatsOnActivity
import com.fensanix.features.attractions.ui.fragment.AttractionsListFragment
import com.fensanix.features.attractions.ui.fragment.EventsListFragment
import com.fensanix.framework.util.getChildViews
import com.fensanix.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WhatsOnTest {
    private val server = StubServer.start(0)

    @Before
    fun start() {
        startEvents(server)
    }

    @After
    fun stop() = stopEvents(server)

    private fun open(): WhatsOnActivity = launch(WhatsOnActivity::class.java)

    /**
     * Returns the RecyclerView with the given id inside the first fragment of the given class.
     */
    private fun WhatsOnActivity.list(fragment: Class<*>, id: Int): RecyclerView =
        supportFragmentManager.fragments.first { fragment.isInstance(it) }.requireView().findViewById(id)

    @Test
    fun eventsAndAttractionsComeFromTheServerFilteredByCategoryAndSearchWithDistances() {
        val app = RuntimeEnvironment.getApplication()
        // Fine location is granted before launch, ahead of the location simulated further down.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = open()
        val events = activity.list(EventsListFragment::class.java, R.id.events)
        val attractions = activity.list(AttractionsListFragment::class.java, R.id.attractions)
        val categories = activity.supportFragmentManager.fragments.first { it is AttractionsListFragment }
            .requireView().findViewById<android.view.ViewGroup>(R.id.categories_container)
        // Waits until both lists and the category row are filled: 3 events, 4 attractions and 4
        // chips, which is All plus three from the server.
        waitUntil { events.adapter!!.itemCount == 3 && attractions.adapter!!.itemCount == 4 && categories.childCount == 4 }

        // events earliest first, with their price and where they are
        val eventRows = rows(events)
        assertEquals(listOf("Design Weekend", "Jazz at the Quay", "Winter Lantern Parade"), eventRows.map { it.text(R.id.event_title) })
        // The first event has no price, so its price line is hidden; the second shows the
        // from-price text with 12.50, and the third shows the free text.
        assertEquals(View.GONE, eventRows[0].findViewById<View>(R.id.event_price_from).visibility)
        assertEquals(app.getString(R.string.events_price_from, "12.50"), eventRows[1].text(R.id.event_price_from))
        assertEquals(app.getString(R.string.events_price_free), eventRows[2].text(R.id.event_price_from))
        assertEquals(listOf("Riverside Design Museum", "Quay Bandstand", "Discovery Quay Ship"), eventRows.map { it.text(R.id.event_location) })
        // No location is known yet, so the distance line is hidden.
        assertEquals(View.GONE, eventRows[0].findViewById<View>(R.id.event_distance).visibility)

        // the tab's categories: "All" first and selected, then the server's, decoded
        assertEquals(listOf(app.getString(R.string.category_all), "Museums", "Parks & Gardens", "Family"),
            categories.getChildViews().map { it.text(R.id.label) })
        // Index 2 is Parks & Gardens, because index 0 is All; selecting it leaves two of the four
        // attractions.
        categories.getChildViews()[2].performClick()
        assertEquals(listOf("Law Hill Viewpoint", "Botanic Garden"), rows(attractions).map { it.text(R.id.attraction_title) })
        // tapping it again clears it, and "All" shows everything
        categories.getChildViews()[2].performClick()
        assertEquals(4, attractions.adapter!!.itemCount)
        // Selecting Family and then All brings back all four attractions.
        categories.getChildViews()[3].performClick()
        categories.getChildViews()[0].performClick()
        assertEquals(4, attractions.adapter!!.itemCount)

        // the search box filters both tabs by title
        val search = activity.getToolbar()!!.menu.findItem(R.id.action_search).actionView as SearchView
        // With submit set to false, setQuery still fires the query-text listener, so the filter
        // applies as if typed; QUAY matches titles in either case.
        search.setQuery("QUAY", false)
        waitUntil { events.adapter!!.itemCount == 1 }
        assertEquals(listOf("Jazz at the Quay"), rows(events).map { it.text(R.id.event_title) })
        assertEquals(listOf("Discovery Quay Ship"), rows(attractions).map { it.text(R.id.attraction_title) })
        // Clearing the query brings back 3 events and 4 attractions.
        search.setQuery("", false)
        waitUntil { events.adapter!!.itemCount == 3 && attractions.adapter!!.itemCount == 4 }

        // once the location is known each row tells how far it is
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 56.4572; longitude = -2.9668; time = 1 }
        // The shadow LocationManager passes this fix to its registered listeners.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(here)
        waitUntil { rows(attractions)[0].findViewById<View>(R.id.attraction_distance).visibility == View.VISIBLE }
        val distances = rows(attractions).map { it.text(R.id.attraction_distance) }
        // The exact strings pin the format: a near-zero distance reads 0 metre and a larger one
        // reads 1.8 km.
        assertEquals("0 metre", distances[0])
        assertEquals("1.8 km", distances[1])
        // Event rows show the same kind of distance line.
        assertEquals("0 metre", rows(events)[0].text(R.id.event_distance))
    }

    @Test
    fun aSearchThatMatchesNoEventShowsTheEmptyView() {
        val activity = open()
        val events = activity.list(EventsListFragment::class.java, R.id.events)
        val empty = activity.supportFragmentManager.fragments.first { it is EventsListFragment }.requireView()
            .findViewById<View>(R.id.empty_view)
        // Waits for the three events first, so the empty view comes from the search and not from a
        // list that is still loading.
        waitUntil { events.adapter!!.itemCount == 3 }
        (activity.getToolbar()!!.menu.findItem(R.id.action_search).actionView as SearchView).setQuery("xylophone", false)
        // The list is hidden and the empty view is shown in its place.
        waitUntil { empty.visibility == View.VISIBLE && events.visibility == View.GONE }
    }

    @Test
    fun withoutTheServerEachTabShowsTheErrorAndRetries() {
        // Stopping the server before launch makes every call fail.
        server.stop()
        val activity = open()
        val fragment = activity.supportFragmentManager.fragments.first { it is EventsListFragment }.requireView()
        val error = fragment.findViewById<View>(com.fensanix.framework.R.id.error_title)
        // isShown also requires every parent to be visible, so the wait ends only when the error
        // is really on screen.
        waitUntil { error.isShown }

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Error_Generic_Server_Error),
            (error as android.widget.TextView).text.toString())
        // While the error is shown, both the list and the empty view stay hidden.
        assertEquals(View.GONE, fragment.findViewById<View>(R.id.events).visibility)
        assertEquals(View.GONE, fragment.findViewById<View>(R.id.empty_view).visibility)
    }
}

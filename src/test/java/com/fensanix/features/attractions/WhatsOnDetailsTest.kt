/*
 * Opens the what's-on screen against a stub server, taps an event or attraction row, and launches
 * the details screen with the intent that the tap started. For each test, a recording hook
 * replaces EventsConstants.directUserToLocation and is reset to a no-op afterwards, so the title
 * and location sent by the get-me-here button can be checked. The event test checks dates, price
 * and the custom location, with no links. The attraction test checks the text, area, hidden
 * distance and links, and the intents that its facilities and easy-read buttons start.
 */
package com.fensanix.features.attractions

import android.content.Intent
import android.location.Location
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.events.R
import com.fensanix.launch
import com.fensanix.events.di.EventsConstants
import com.fensanix.events.rows
import com.fensanix.events.startEvents
import com.fensanix.events.stopEvents
import com.fensanix.events.text
import com.fensanix.events.waitUntil
import com.fensanix.features.attractions.api.Attraction
import com.fensanix.features.attractions.ui.activity.AttractionAccessibilityListActivity
import com.fensanix.features.attractions.ui.activity.TranslationViewActivity
import com.fensanix.features.attractions.ui.activity.WhatsOnActivity
import com.fensanix.features.attractions.ui.activity.WhatsOnDetailsActivity
import com.fensanix.features.attractions.ui.fragment.AttractionsListFragment
import com.fensanix.features.attractions.ui.fragment.EventsListFragment
import com.fensanix.framework.util.getChildViews
import com.fensanix.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WhatsOnDetailsTest {
    private val server = StubServer.start(0)
    /**
     * Collects each title and location that the details screen hands to the hook, in call order;
     * the single() calls below require exactly one.
     */
    private val directed = mutableListOf<Pair<String, Location>>()

    @Before
    fun start() {
        startEvents(server)
        // as BaseOperatorApplication.initEventsModule hands it to the journey planner
        EventsConstants.directUserToLocation = { title, location -> directed += title to location }
    }

    @After
    fun stop() {
        // EventsConstants holds shared static state, so the hook is set back to a no-op and no
        // later test writes into this instance's list.
        EventsConstants.directUserToLocation = { _, _ -> }
        stopEvents(server)
    }

    /** Taps the row with the title in the tab's list and returns the intent it starts. */
    private fun tap(fragment: Class<*>, list: Int, titleId: Int, title: String): Intent {
        val activity = launch(WhatsOnActivity::class.java)
        // The fragment for the tab is picked by class from the activity's fragments, and the list
        // is found in its view by id.
        val recycler = activity.supportFragmentManager.fragments.first { fragment.isInstance(it) }
            .requireView().findViewById<RecyclerView>(list)
        // Rows come from the server asynchronously, so the adapter is polled until it has at least
        // one.
        waitUntil { recycler.adapter!!.itemCount > 0 }
        // The first bound row whose title matches is clicked, and the activity it starts is
        // recorded by the application shadow.
        rows(recycler).first { it.text(titleId) == title }.performClick()
        // Takes the next recorded start from the application's queue, which is the details intent.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /**
     * Robolectric records the started intent without running it, so the intent is launched here by
     * hand.
     */
    private fun details(intent: Intent) = launch(WhatsOnDetailsActivity::class.java, intent)

    @Test
    fun anEventShowsItsDatesPriceAndPlaceAndHandsThePlaceToTheJourneyPlanner() {
        val intent = tap(EventsListFragment::class.java, R.id.events, R.id.event_title, "Jazz at the Quay")
        val screen = details(intent).findViewById<View>(android.R.id.content)

        assertEquals("Jazz at the Quay", screen.text(R.id.content_title))
        assertTrue(screen.text(R.id.date).contains("28th Nov"))
        // The expected text is the app's from-price string formatted with 12.50.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.events_price_from, "12.50"), screen.text(R.id.price_from))
        // the custom location, under its alternate title
        assertEquals("Quay Bandstand", screen.text(R.id.attraction_title))
        // An event with no links adds no children to the links container.
        assertEquals(0, screen.findViewById<ViewGroup>(R.id.links_container).childCount)

        screen.findViewById<View>(R.id.get_me_here).performClick()
        assertEquals("Quay Bandstand", directed.single().first)
        // The tolerance of 1e-9 means the hook must receive the exact custom coordinates.
        assertEquals(56.4580, directed.single().second.latitude, 1e-9)
        assertEquals(-2.9650, directed.single().second.longitude, 1e-9)
    }

    @Test
    fun anAttractionShowsItsTextAndLinksAndOpensItsFacilitiesAndEasyRead() {
        val intent = tap(AttractionsListFragment::class.java, R.id.attractions, R.id.attraction_title, "Riverside Design Museum")
        val activity = details(intent)
        val screen = activity.findViewById<View>(android.R.id.content)

        assertEquals("Riverside Design Museum", screen.text(R.id.content_title))
        assertTrue(screen.text(R.id.expandable_text).startsWith("A museum of design by the river"))
        assertEquals("Waterfront", screen.text(R.id.area))
        // No location is set in this test, and the distance line is hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.distance).visibility)
        // The first link label comes from a string resource and the second is text from the
        // server.
        assertEquals(listOf(RuntimeEnvironment.getApplication().getString(R.string.events_visit_website), "Take a tour"),
            screen.findViewById<ViewGroup>(R.id.links_container).getChildViews().map { it.text(R.id.link_title) })

        screen.findViewById<View>(R.id.accessibility_list).performClick()
        // These taps start activities from the details activity, so its own shadow is read here
        // rather than the application's.
        val facilities = shadowOf(activity).nextStartedActivity
        assertEquals(AttractionAccessibilityListActivity::class.java.name, facilities.component!!.className)
        assertEquals("Riverside Design Museum", facilities.getParcelableExtra<Attraction>("content")!!.title)

        screen.findViewById<View>(R.id.simple_text).performClick()
        val easyRead = shadowOf(activity).nextStartedActivity
        assertEquals(TranslationViewActivity::class.java.name, easyRead.component!!.className)
        // The easy-read intent carries the translation link as a relative path with the uuid and
        // lang.
        assertEquals("whatson/translation?uuid=a1&lang=en-x-simple", easyRead.getStringExtra("link"))

        screen.findViewById<View>(R.id.get_me_here).performClick()
        assertEquals("Riverside Design Museum", directed.single().first)
        // Only the presence of a location is checked for the attraction.
        assertNotNull(directed.single().second)
    }
}

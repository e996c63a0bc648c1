/*
 * Inflates the advert layout of the search screen and attaches an events advert to it with
 * JewelOSEventSetUp, against a stub server. The first view is given a search term and must show
 * only the matching attraction, at the compact card width. A second view is removed before its
 * answer arrives and must stay hidden and empty, while a third, set up after it, is shown.
 */
package com.fensanix.events

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.BaseOperatorApplication
import com.fensanix.JewelOSEventSetUp
import com.fensanix.stubserver.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdvertTest {
    private val server = StubServer.start(0)
    private lateinit var app: BaseOperatorApplication

    @Before
    fun start() {
        app = startEvents(server)
    }

    @After
    fun stop() = stopEvents(server)

    /** The search screen's advert view, as BaseOperatorApplication names it. */
    private fun advertView(): View =
        LayoutInflater.from(ContextThemeWrapper(app, com.fensanix.R.style.Theme_Fensanix)).inflate(com.fensanix.R.layout.advert_search, null)

    @Test
    fun theStripShowsTheAttractionsMatchingTheSearchAndStopsWhenRemoved() {
        val view = advertView()
        val strip = view.findViewById<RecyclerView>(R.id.attractions)
        JewelOSEventSetUp(app, view, "museum")
        // The stub server answers on other threads, so the main looper is run until the strip
        // becomes visible.
        waitUntil { strip.visibility == View.VISIBLE }

        val rows = rows(strip)
        assertEquals(listOf("Riverside Design Museum"), rows.map { it.text(R.id.attraction_title) })
        // the compact card of the strip
        assertEquals((160 * app.resources.displayMetrics.density).toInt(), rows[0].layoutParams.width)

        // removed before the answer comes: the strip stays hidden and empty
        val removedView = advertView()
        val removed = JewelOSEventSetUp(app, removedView, null)
        removed.remove()
        val otherView = advertView()
        JewelOSEventSetUp(app, otherView, null)
        // The third view becoming visible is taken as the sign that answers are coming back, and
        // only then is the removed view checked.
        waitUntil { otherView.findViewById<View>(R.id.attractions).visibility == View.VISIBLE }
        val removedStrip = removedView.findViewById<RecyclerView>(R.id.attractions)
        assertEquals(View.GONE, removedStrip.visibility)
        assertEquals(0, removedStrip.adapter!!.itemCount)
    }
}

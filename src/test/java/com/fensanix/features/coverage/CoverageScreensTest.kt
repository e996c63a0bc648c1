/*
 * Checks the coverage screens against the stub server while signed out. The first test covers the
 * drawer item that leads to the list, plus the list's rows and the area shapes drawn on its map.
 * The second covers the map screen opened from the ticket catalogue's header, and the same screen
 * built for an area with no shape. Both tests start the component with startPasses, launch screens
 * with launch and follow started intents through the application's shadow; the server is stopped
 * after each test.
 */
package com.fensanix.features.coverage

import android.view.View
import com.fensanix.api.model.Link
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.features.coverage.api.CoverageLinks
import com.fensanix.features.coverage.ui.activity.CoverageListActivity
import com.fensanix.features.coverage.ui.activity.CoverageMapActivity
import com.fensanix.features.tickets.ui.activity.TopupsListActivity
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityCoverageListBinding
import com.fensanix.puffin.databinding.ActivityCoverageMapBinding
import com.fensanix.launch
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The coverage list (from its drawer entry) with every area's shape on the map, and one area (the
 * ticket catalogue's, from its header) on the map or, without a shape, as its description.
 */
@RunWith(RobolectricTestRunner::class)
class CoverageScreensTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = stopPasses(server)

    @Test
    fun theAreasListedAndDrawn() {
        val puffin = startPasses(server, signedIn = false)
        // The coverage module's drawer item must be a FeatureMenuItem whose activity is the list
        // screen.
        assertEquals(CoverageListActivity::class.java, (puffin.coverageUiModule().navigationItem() as FeatureMenuItem).activity)

        val activity = launch(CoverageListActivity::class.java)
        val binding = activity.binding as ActivityCoverageListBinding
        // The list rows and the map shapes both arrive asynchronously, so the wait needs both
        // counts at three.
        waitUntil { binding.recycler.adapter!!.itemCount == 3 && activity.shapes.size == 3 }
        assertEquals(View.VISIBLE, binding.listContainer.visibility)
        // The names are compared as a set, so repeated names collapse and three shapes yield these
        // two.
        assertEquals(setOf("City zone", "Airport link"), activity.shapes.map { (it.tag as Coverage).name }.toSet())
    }

    @Test
    fun oneAreaOnTheMapOrAsText() {
        val puffin = startPasses(server, signedIn = false)
        // the ticket catalogue's coverage header opens its area
        val catalogue = launch(TopupsListActivity::class.java)
        // The coverage button becomes visible some time after launch, hence the wait.
        waitUntil { catalogue.findViewById<View>(R.id.coverage_button)?.visibility == View.VISIBLE }
        catalogue.findViewById<View>(R.id.coverage_button).performClick()
        // The intent the button started is taken from the application's shadow and launched by
        // hand.
        val map = launch(CoverageMapActivity::class.java, shadowOf(app).nextStartedActivity)
        val mapBinding = map.binding as ActivityCoverageMapBinding
        assertEquals(View.VISIBLE, mapBinding.mapContainer.visibility)
        assertEquals("City zone", mapBinding.name.text.toString())
        // getMapAsync hands the map over in a callback, so the map is captured in a variable and
        // read later.
        var googleMap: GoogleMap? = null
        (map.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { googleMap = it }
        // the camera leaves the opening street-level zoom to frame the whole area once it is drawn
        waitUntil { googleMap?.cameraPosition?.zoom?.let { it < 15f } == true }
        // Once the camera has framed the area, its target latitude must lie within 0.01 of 56.465.
        assertEquals(56.465, googleMap!!.cameraPosition.target.latitude, 0.01)

        // An area built here with a name, a description and a link, and with no shape passed.
        val night = Coverage("NIGHT", "Night buses", "Every night bus from the city centre, whatever the stop",
            links = CoverageLinks(Link("/ticketing/coverage/NIGHT")))
        // Opened through the tickets module's intent, the map screen must hide the map and show
        // the description instead.
        val text = launch(CoverageMapActivity::class.java, puffin.ticketsUiModule().createCoverageMapIntent(app, night))
        val textBinding = text.binding as ActivityCoverageMapBinding
        assertEquals(View.GONE, textBinding.mapContainer.visibility)
        assertTrue(textBinding.description.text.startsWith("Every night bus"))
    }
}

/*
 * Robolectric test of StopShapesProvider drawing a stop's line shapes onto a test map host. Shape
 * links go into the provider's items; displayShapes then loads them through ShapeHelper from the
 * stub server and draws one polyline per line. The test checks each line's colour and points, then
 * clears the items and redraws.
 */
package com.fensanix.features.livebuses

import com.fensanix.api.helper.ShapeApiService
import com.fensanix.api.helper.ShapeHelper
import com.fensanix.features.explore.apiRetrofit
import com.fensanix.features.explore.awaitMain
import com.fensanix.features.explore.mapHost
import com.fensanix.features.livebuses.api.provider.StopShapesProvider
import com.fensanix.closeLaunched
import com.fensanix.startFramework
import com.fensanix.stopFramework
import com.fensanix.stubserver.StubServer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.colourOnMap
import com.google.android.gms.maps.model.pointsOnMap
import com.google.android.gms.maps.model.polylinesOnMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StopShapesTest {
    private val server = StubServer.start(0)

    @Before
    fun start() {
        startFramework(server)
    }

    @After
    fun stop() {
        // Launched activities are closed before the framework and stub server are stopped.
        closeLaunched()
        stopFramework(server)
    }

    @Test
    fun theStopsLinesAreDrawnInTheirColoursAndClearedAgain() {
        val provider = StopShapesProvider(ShapeHelper(apiRetrofit().create(ShapeApiService::class.java)))
        val (activity, map) = mapHost(LatLng(56.4620, -2.9707), 15f)

        // High Street A is served by lines 1 (blue) and 22 (red)
        provider.items.add("network/stops/6400SP0001/shapes")
        provider.displayShapes(map, activity)
        // Shapes load asynchronously, so the test waits on the main thread for both polylines.
        awaitMain { map.polylinesOnMap.size == 2 }

        // half-transparent line colours
        assertEquals(listOf(0x7F1E64C8, 0x7FC8102E), map.polylinesOnMap.map { it.colourOnMap })
        assertEquals(LatLng(56.4560, -2.9900), map.polylinesOnMap[0].pointsOnMap.first())
        assertEquals(5, map.polylinesOnMap[1].pointsOnMap.size)

        provider.items.clear()
        provider.displayShapes(map, activity)
        // With no items, the clearing takes effect at once, so it is checked without waiting.
        assertEquals(0, map.polylinesOnMap.size)
    }
}

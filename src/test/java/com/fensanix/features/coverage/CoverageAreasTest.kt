package com.fensanix.features.coverage

import com.fensanix.api.SingleHal
import com.fensanix.api.helper.ShapeApiService
import com.fensanix.api.helper.ShapeHelper
import com.fensanix.features.coverage.api.CoverageApiEmbeds
import com.fensanix.features.coverage.api.helpers.CoverageApiService
import com.fensanix.features.coverage.api.helpers.CoverageHelper
import com.fensanix.features.tickets.TicketsTestGraph
import com.fensanix.features.tickets.stopTickets
import com.fensanix.framework.util.asPolygonOptions
import com.fensanix.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import net.callumtaylor.geojson.GeoJsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The coverage areas as the coverage screens load them: the list, and each area's shape as map
 * polygons (an area without a shape is told by its description).
 */
@RunWith(RobolectricTestRunner::class)
class CoverageAreasTest {
    private val server = StubServer.start(0)
    private val main = CoroutineScope(Dispatchers.Main)

    @After
    fun stop() = stopTickets(server)

    @Test
    fun theAreasAndTheirShapes() {
        val graph = TicketsTestGraph(server)
        var areas: SingleHal<CoverageApiEmbeds>? = null
        CoverageHelper(graph.retrofit.create(CoverageApiService::class.java)).getCoverages(main, { areas = it })
        graph.awaitUntil { areas != null }
        val coverage = areas!!.embeds!!.coverage
        assertEquals(listOf("City zone", "Airport link", "Night buses"), coverage.map { it.name })
        assertNull(coverage[2].links.area)

        val shapes = ShapeHelper(graph.retrofit.create(ShapeApiService::class.java))
        val polygons = coverage.take(2).map { area ->
            var shape: GeoJsonObject? = null
            shapes.getShapes(area.links.self.href + "/area", main, { shape = it })
            graph.awaitUntil { shape != null }
            shape!!.asPolygonOptions()
        }
        assertEquals(listOf(1, 2), polygons.map { it.size })
        assertEquals(56.44, polygons[0][0].points.first().latitude, 1e-9)

        var status = 0
        shapes.getShapes(coverage[2].links.self.href + "/area", main, {}, { _, code -> status = code })
        graph.awaitUntil { status != 0 }
        assertEquals(404, status)
    }
}

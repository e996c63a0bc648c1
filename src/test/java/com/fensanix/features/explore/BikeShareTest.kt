/*
 * Drives the bike share client against a stub server under Robolectric. A BikeShareHelper built on
 * the app's Retrofit fetches the scheme list, then polls the first scheme's feed, and the parsed
 * colours, vehicles and stations are checked. The same feed is then put into two MapMarkerAdapters
 * on a real map fragment to check which markers appear and where. The JSON adapter for the embeds
 * type goes into the shared JsonConverter table before the helper is built and is removed after
 * each test. Teardown cancels the main scope before closing activities and stopping the framework
 * and server, so no poll or render coroutine outlives them.
 */
package com.fensanix.features.explore

import com.fensanix.api.models.MapInfo
import com.fensanix.features.explore.api.BikeShareApiEmbeds
import com.fensanix.features.explore.api.BikeShareApiResponse
import com.fensanix.features.explore.api.BikeShareStation
import com.fensanix.features.explore.api.BikeShareVehicle
import com.fensanix.features.explore.api.adapter.BikeShareApiEmbedsJsonAdapter
import com.fensanix.features.explore.api.helper.BikeShareApiService
import com.fensanix.features.explore.api.helper.BikeShareHelper
import com.fensanix.features.explore.ui.overlays.BikeShareVehicleLatLng
import com.fensanix.features.explore.ui.overlays.StationToLatLng
import com.fensanix.framework.util.latLng
import com.fensanix.framework.util.serialiser.JsonConverter
import com.fensanix.framework.util.visibleBounds
import com.fensanix.framework.util.zoomTo
import com.fensanix.closeLaunched
import com.fensanix.moose.ui.markers.BikeMarkerRenderer
import com.fensanix.moose.ui.markers.BikeStationMarkerRenderer
import com.fensanix.moose.util.MapMarkerAdapter
import com.fensanix.startFramework
import com.fensanix.stopFramework
import com.fensanix.stubserver.StubServer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.iconBitmap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BikeShareTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own stub
     * server, which start() connects and stop() shuts down.
     */
    private val server = StubServer.start(0)
    /**
     * Main-dispatcher scope shared by the helper calls and the marker render coroutines; stop()
     * cancels it so pending work ends with the test.
     */
    private val scope = MainScope()
    /**
     * Set in start(), only after the framework is running and the embeds adapter is registered.
     */
    private lateinit var helper: BikeShareHelper

    @Before
    fun start() {
        // Starts the framework against this test's stub server before anything that talks to the
        // API is built.
        startFramework(server)
        // registered as MooseModule does when the moose component is built
        JsonConverter.typeAdapters[BikeShareApiEmbeds::class.java] = BikeShareApiEmbedsJsonAdapter()
        helper = BikeShareHelper(apiRetrofit().create(BikeShareApiService::class.java))
    }

    @After
    fun stop() {
        // Cancels first, so a running poll or render coroutine stops before the activities and
        // server it uses are torn down.
        scope.cancel()
        // Closes the activities opened through launch() and mapHost().
        closeLaunched()
        // Takes the adapter out of the global table so the next test starts without it.
        JsonConverter.typeAdapters.remove(BikeShareApiEmbeds::class.java)
        stopFramework(server)
    }

    /** The schemes, then the first poll of the first scheme's feed. */
    private fun firstSchemeFeed(): BikeShareApiResponse {
        // Stays null until the callback runs; awaitMain turns the main looper until it is set.
        var schemes: List<String>? = null
        helper.getBikeShareSchemes(scope, { schemes = it.links?.schemes?.map { link -> link.href } })
        awaitMain { schemes != null }
        // Pins the order the schemes come in, so index 0 below is the nextbike feed.
        assertEquals(listOf("bikeshare/nextbike", "bikeshare/beryl"), schemes)

        var feed: BikeShareApiResponse? = null
        // Only the first answer is needed, so the returned poll is cancelled as soon as a feed
        // arrives and no further polls run during the test.
        val poll = helper.pollBikeShare(schemes!![0], 60_000, scope, { feed = it })
        awaitMain { feed != null }
        poll.cancel()
        return feed!!
    }

    @Test
    fun aSchemeFeedGivesItsBikesAndStationsWithWhatIsFree() {
        val feed = firstSchemeFeed()
        val embeds = feed.embeds!!

        assertEquals("#2E9E4F", feed.colours.background)
        // Vehicles are grouped under a type key; "bicycle" holds b1 to b3 in feed order.
        assertEquals(listOf("b1", "b2", "b3"), embeds.vehicles.getValue("bicycle").map { it.id })
        assertEquals("nextbike", embeds.vehicles.getValue("bicycle")[0].links.scheme.name)
        assertEquals("electric", embeds.vehicles.getValue("bicycle")[1].links.vehicletype.propulsion)
        // 3 bikes and 1 e-bike at City Square; Riverside is full of e-bikes
        assertEquals(listOf("City Square" to 4, "Riverside" to 6), embeds.stations.map { it.name to it.available })
        // Capacity is separate from what is available: City Square has 4 of 10, and Riverside has
        // 6 of 6, which makes it full.
        assertEquals(listOf(10, 6), embeds.stations.map { it.capacity })
    }

    @Test
    fun bikesAndStationsInViewGetMarkersWhereTheyAreAndGoWhenZoomedOut() {
        val feed = firstSchemeFeed()
        val embeds = feed.embeds!!
        val colours = feed.colours
        // The map opens at zoom 16, above the minimum of 15 set below, so markers are allowed from
        // the start.
        val (activity, map) = mapHost(LatLng(56.4620, -2.9707), 16f)

        // wired as BikeShareMapOverlay wires its adapters: position first, then identity
        val bikeRenderer = BikeMarkerRenderer()
        // Rendering is launched on the scope, so icons appear only after the main looper has run;
        // this is why the wait below also checks iconBitmap.
        val bikes = MapMarkerAdapter(scope, { marker, bike: BikeShareVehicle, _, selected, _ ->
            scope.launch { bikeRenderer.renderMarker(activity, marker, MapInfo(item = bike, selected = selected), colours) }
        }, { _, _, _ -> }, BikeShareVehicleLatLng, { it.id }, BikeShareVehicle::class.java)
        val stationRenderer = BikeStationMarkerRenderer()
        val stations = MapMarkerAdapter(scope, { marker, station: BikeShareStation, _, selected, _ ->
            scope.launch { stationRenderer.renderMarker(activity, marker, MapInfo(item = station, selected = selected), colours) }
        }, { _, _, _ -> }, StationToLatLng, { it.id }, BikeShareStation::class.java)
        // Both adapters hide their markers below zoom 15: the map at 16 shows them, and the zoom
        // to 14 further down removes them.
        listOf(bikes, stations).forEach { it.minimumZoom = 15; it.connect(map, activity) }

        // All vehicle types are flattened into one list; items outside the visible bounds get no
        // marker.
        bikes.updateItemSet(embeds.vehicles.values.flatten())
        stations.updateItemSet(embeds.stations)
        // Four markers means b1, b2 and both stations, and each must have its icon drawn, since
        // rendering finishes later.
        awaitMain { (bikes.visibleMarkers + stations.visibleMarkers).let { all -> all.size == 4 && all.all { it.iconBitmap != null } } }

        // b3 lies outside the view, so it has no marker
        assertEquals(mapOf("b1" to LatLng(56.4625, -2.969), "b2" to LatLng(56.463, -2.9725)),
            bikes.visibleMarkers.associate { (it.tag as BikeShareVehicle).id to it.position })
        // Station markers keep the stations' feed order and sit at their locations.
        assertEquals(embeds.stations.map { it.location.latLng }, stations.visibleMarkers.map { it.position })
        // Each station object leads back to its own marker.
        assertTrue(embeds.stations.all { stations.findMarkerForItem(it) != null })

        // below the bike share zoom the markers go
        map.zoomTo(LatLng(56.4620, -2.9707), 14f, animate = false)
        // onCameraIdle is called by hand with the new bounds and zoom 14, so the adapters
        // re-evaluate now instead of waiting for the camera.
        listOf(bikes, stations).forEach { it.onCameraIdle(map.visibleBounds(), map.cameraPosition.zoom, 0f) }
        assertEquals(0, bikes.visibleMarkers.size + stations.visibleMarkers.size)
    }
}

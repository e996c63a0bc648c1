/*
 * Exercises the live map's stop and vehicle data against the stub server. Stops fetched for a
 * bounding box are checked, placed through a MapMarkerAdapter on a real map fragment, and the
 * chosen stop icon is checked against the map bearing, selection and favourite state. Vehicles for
 * two lines come through LineVehiclesProvider, and one vehicle's detail comes through
 * VehiclesHelper, before a vehicle icon is drawn onto a marker. The last test checks that the
 * lines dialog does not come back when the activity is recreated. Coroutines run on a MainScope
 * that is cancelled before the framework and server are stopped.
 */
package com.fensanix.features.explore

import androidx.appcompat.app.AppCompatActivity
import com.fensanix.api.Bearing
import com.fensanix.api.Stop
import com.fensanix.api.Vehicle
import com.fensanix.api.VehicleFeature
import com.fensanix.api.helper.StopsApiService
import com.fensanix.api.helper.StopsHelper
import com.fensanix.api.helper.VehiclesApiService
import com.fensanix.api.helper.VehiclesHelper
import com.fensanix.api.models.MapInfo
import com.fensanix.features.explore.api.provider.LineVehiclesProvider
import com.fensanix.features.explore.ui.dialog.FavouriteLinesDialogFragment
import com.fensanix.features.explore.ui.overlays.StopToLatLng
import com.fensanix.features.explore.ui.overlays.VehicleToLatLng
import com.fensanix.features.lines.api.Line
import com.fensanix.moose.R
import com.fensanix.closeLaunched
import com.fensanix.launch
import com.fensanix.moose.ui.markers.StopMarkerRenderer
import com.fensanix.moose.ui.markers.VehicleMarkerRenderer
import com.fensanix.moose.ui.markers.stopIconRes
import com.fensanix.moose.util.MapMarkerAdapter
import com.fensanix.startFramework
import com.fensanix.stopFramework
import com.fensanix.stubserver.StubServer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.iconBitmap
import com.google.android.gms.maps.model.markersOnMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveMapTest {
    /**
     * Each test gets a new instance and so its own stub server.
     */
    private val server = StubServer.start(0)
    /**
     * Scope for the helper callbacks and marker rendering; stop() cancels it first.
     */
    private val scope = MainScope()

    @Before
    fun start() {
        startFramework(server)
    }

    @After
    fun stop() {
        // Cancels before closing activities and stopping the server, so no render or request
        // coroutine runs against them.
        scope.cancel()
        closeLaunched()
        stopFramework(server)
    }

    @Test
    fun stopsInViewGetMarkersAtTheirPlacesWithTheirIcons() {
        val stops = StopsHelper(apiRetrofit().create(StopsApiService::class.java))
        var found: List<Stop>? = null
        // the box around the city centre, as StopsMapOverlay asks for it
        stops.getStops("56.4630,-2.9720", "56.4610,-2.9690", scope, { found = it.embeds?.stops })
        // found stays null until the callback runs; awaitMain turns the main looper until then.
        awaitMain { found != null }
        // Two stops are in the box, in server order, and the marker positions below follow that
        // order.
        assertEquals(listOf("6400SP0001", "6400SP0002"), found!!.map { it.atcoCode })
        assertEquals(listOf("1", "22"), found!![0].lines.map { it.name })
        // The bearing is East; the icon check below turns it with the map.
        assertEquals(Bearing.E, found!![0].bearing)

        val (activity, map) = mapHost(LatLng(56.4620, -2.9707), 17f)
        val renderer = StopMarkerRenderer()
        // Stop markers are keyed by atcoCode, so an update matches each marker to the same stop.
        val adapter = MapMarkerAdapter(scope, { marker, stop: Stop, _, selected, _ ->
            scope.launch { renderer.renderMarker(marker, MapInfo(item = stop, selected = selected)) }
        }, { _, _, _ -> }, StopToLatLng, { it.atcoCode }, Stop::class.java)
        adapter.connect(map, activity)
        adapter.updateItemSet(found!!)
        // Rendering is launched on the scope, so the markers are awaited before their positions
        // are read.
        awaitMain { adapter.visibleMarkers.size == 2 }
        assertEquals(listOf(LatLng(56.4621, -2.9705), LatLng(56.4618, -2.9710)), adapter.visibleMarkers.map { it.position })

        // the stop facing east on a map turned 90 degrees points north
        assertEquals(R.drawable.bus_blue_n, MapInfo(bearing = 90f, item = found!![0]).stopIconRes(renderer))
        // Selected and favourite together switch to the green star, still turned to north.
        assertEquals(R.drawable.star_green_n, MapInfo(bearing = 90f, item = found!![0], selected = true, favourite = true).stopIconRes(renderer))
        // Resolving the icon leaves the image in the renderer's cache under its resource id.
        assertNotNull(renderer.imageCache[R.drawable.bus_blue_n])
    }

    @Test
    fun vehiclesOfTheLinesMoveAlongTheirShapesAndAreDrawn() {
        val helper = VehiclesHelper(apiRetrofit().create(VehiclesApiService::class.java))
        val provider = LineVehiclesProvider(helper)
        var vehicles: ArrayList<VehicleFeature>? = null
        provider.provideVehicles("network/vehicles?lines[]=network/lines/1&lines[]=network/lines/22") { vehicles = it }
        awaitMain { vehicles != null }
        // After the first answer, clear() stops the provider before the test goes on.
        provider.clear()

        assertEquals(listOf("101", "102", "221"), vehicles!!.map { it.properties.vehicle })
        assertEquals(listOf("1", "1", "22"), vehicles!!.map { it.line?.name })
        // Every bearing must lie within 0 to 360, both ends included.
        assertTrue(vehicles!!.all { it.properties.bearing in 0..360 })
        assertEquals("doubleDeckerBus", vehicles!![1].properties.meta["type"])

        var vehicle: Vehicle? = null
        helper.getVehicle("102", scope, { vehicle = it })
        awaitMain { vehicle != null }
        // line 1's outbound direction ends at Seagate
        assertEquals("Seagate", vehicle!!.destination)
        assertEquals("busy", vehicle!!.embeds.occupancy?.general)

        // The map is centred on the first vehicle's own position so its marker is in view.
        val (activity, map) = mapHost(VehicleToLatLng(vehicles!![0]), 16f)
        val renderer = VehicleMarkerRenderer()
        var drawn = false
        // drawn is set only after the icon is built and the marker added, so the wait below covers
        // both steps.
        scope.launch {
            val icon = renderer.getVehicleIcon(activity, map, vehicles!![0].properties, false)
            map.addMarker(MarkerOptions().position(VehicleToLatLng(vehicles!![0])).icon(icon))
            drawn = true
        }
        awaitMain { drawn }
        // Reads the bitmap on the first marker on the map; non-null means the icon was really
        // drawn.
        assertNotNull(map.markersOnMap.firstOrNull()?.iconBitmap)
    }

    @Test
    fun theLiveBusesLinesDialogClosesWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.fensanix.R.style.Theme_Fensanix)
        // Launched with the app theme set first, so the dialog fragment can be shown on it.
        val activity = launch(controller)
        FavouriteLinesDialogFragment.newInstance(arrayListOf(Line(name = "1", _href = "network/lines/1")), arrayListOf())
            .show(activity.supportFragmentManager, "live-buses-config")
        // Waits until the dialog is resumed, so the recreate below acts on a dialog that is fully
        // shown.
        awaitMain { activity.supportFragmentManager.findFragmentByTag("live-buses-config")?.isResumed == true }

        // a rotation re-creates it without its lines and callbacks, which only the map gives
        val recreated = controller.recreate().get()
        // The recreated activity's fragment manager holds no dialog under that tag.
        assertNull(recreated.supportFragmentManager.findFragmentByTag("live-buses-config"))
    }
}

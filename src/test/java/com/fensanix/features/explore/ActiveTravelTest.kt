/*
 * Checks the walking ring that ActiveTravelMapOverlay draws on a map hosted by mapHost. The ring
 * is placed by a long press, resized on zoom, moved to a tapped marker and cleared by a map tap.
 * The overlay is connected to the map and the activity first, then its handlers are called
 * directly, and the circles and markers on the map are read back after each step. closeLaunched
 * tears the host down after the test.
 */
package com.fensanix.features.explore

import com.fensanix.features.explore.ui.overlays.ActiveTravelMapOverlay
import com.fensanix.framework.util.visibleBounds
import com.fensanix.framework.util.zoomTo
import com.fensanix.closeLaunched
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.centreOnMap
import com.google.android.gms.maps.model.circlesOnMap
import com.google.android.gms.maps.model.markersOnMap
import com.google.android.gms.maps.model.radiusOnMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActiveTravelTest {
    private val place = LatLng(56.4620, -2.9707)

    @After
    fun stop() = closeLaunched()

    @Test
    fun aWalkingRingSurroundsThePlaceAndGrowsAsTheMapZoomsOut() {
        // The host map opens centred on the place at zoom 15.
        val (activity, map) = mapHost(place, 15f)
        val overlay = ActiveTravelMapOverlay().apply { zIndex = 10f }
        overlay.connect(map, activity)

        // a long press picks the place: five minutes' walk at zoom 15
        overlay.onMapLongClick(place)
        // There must be one circle, centred on the place with a 350 m radius, and one marker for
        // the picked place.
        assertEquals(listOf(place to 350.0), map.circlesOnMap.map { it.centreOnMap to it.radiusOnMap })
        assertEquals(1, map.markersOnMap.size)

        // at zoom 13 the ring is half an hour's walk
        map.zoomTo(place, 13f, animate = false)
        // After the zoom, the overlay is handed the new bounds and zoom directly.
        overlay.onCameraMove(map.visibleBounds(), 13f, 0f)
        // At zoom 13 the radius is six times larger, half an hour against five minutes: 350 × 6 =
        // 2100.
        assertEquals(listOf(2100.0), map.circlesOnMap.map { it.radiusOnMap })

        // tapping a stop moves the ring there; a tap on the map clears it
        val stop = map.addMarker(MarkerOptions().position(LatLng(56.4630, -2.9700)))
        overlay.onMarkerClick(stop)
        assertEquals(listOf(stop.position), map.circlesOnMap.map { it.centreOnMap })
        overlay.onMapClick(place)
        // A map tap clears the selection and removes the circle.
        assertNull(overlay.selectedLocation)
        assertEquals(0, map.circlesOnMap.size)
    }
}

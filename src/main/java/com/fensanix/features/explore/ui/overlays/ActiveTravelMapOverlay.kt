/*
 * Draws a dashed walking-range circle and a labelled marker around a selected map point, with the
 * range chosen from the camera's whole-number zoom. The selection is set by tapping any marker
 * other than the label, set by a long press and cleared by a map tap. Each assignment to
 * selectedLocation redraws. Camera moves redraw only when the truncated zoom changes, and lastZoom
 * is shared between those moves and drawActiveTravel. The circle and label are replaced on each
 * redraw and removed when nothing is selected or no range fits the zoom.
 */
package com.fensanix.features.explore.ui.overlays

import androidx.appcompat.app.AppCompatActivity
import com.fensanix.framework.util.alpha
import com.fensanix.framework.util.minus
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.moose.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator
import kotlin.math.ceil

class ActiveTravelMapOverlay : MapOverlay() {
    // hold information about active travel
    private var lastZoom = 0
    private var walkMarker: Marker? = null
    private var walkCircle: Circle? = null
    /**
     * Every assignment redraws, even when the same value is set again.
     */
    var selectedLocation: LatLng? = null
        set(value) {
            field = value
            drawActiveTravel()
        }

    override fun connect(map: GoogleMap, activity: AppCompatActivity) {
        // super stores the map and activity that drawActiveTravel later needs.
        super.connect(map, activity)

        // remember the starting zoom level
        lastZoom = map.cameraPosition.zoom.toInt()
    }

    override fun onMarkerClick(marker: Marker?): Marker? {
        // Taps on the range label are ignored, so the circle does not re-centre onto its own
        // label.
        if( marker != null && marker != walkMarker ) {
            selectedLocation = marker.position
        }
        // we are not consuming the click
        return null
    }

    override fun onMapClick(latLng: LatLng?) {
        selectedLocation = null
    }

    override fun onMapLongClick(latLng: LatLng?) {
        selectedLocation = latLng
    }

    override fun onCameraMove(viewport: LatLngBounds, zoom: Float, bearing: Float) {
        // toInt truncates, so 13.9 becomes 13 and 13.3 and 13.7 in the tables are only compared
        // against whole numbers.
        val intZoom = zoom.toInt()
        if( lastZoom != intZoom ) {
            lastZoom = intZoom

            // let's draw the current travel area
            drawActiveTravel()
        }
    }

    private fun drawActiveTravel() {
        map?.run {
            // Removes the old drawing when there is no selection or the zoom is 11 or below. A
            // selection at low zoom still goes on to the loop, which finds no range and removes
            // again.
            if( selectedLocation == null || ceil(lastZoom.toDouble()) <= MIN_ZOOM ) {
                walkCircle?.remove()
                walkMarker?.remove()
            }
            selectedLocation?.let { latLng ->
                // these are our ranges from 5, 10, 15, 20 and 30 mins
                val closeZoom : FloatArray = floatArrayOf(15f, 14f, 13.7f, 13.3f, 12f)
                val farZoom : FloatArray = floatArrayOf(20f, 15f, 14f, 13.7f, 13.3f)
                val resList : IntArray = intArrayOf(R.drawable.marker_walk_5, R.drawable.marker_walk_10, R.drawable.marker_walk_15, R.drawable.marker_walk_20, R.drawable.marker_walk_30)
                val distList: IntArray = intArrayOf(350, 700, 1050, 1400, 2100)

                // which index should we be using?
                var index = -1
                // The first matching range wins. Zoom 15 fits both the 5 and the 10 minute ranges
                // and gets 350 m. Zoom 14 gets 700 m and zoom 13 gets 2100 m.
                for( i in 0 until 5 ) {
                    // Zoom 16 to 20 also gets 350 m, zoom 12 gets 2100 m, and zoom 11 or 21 and
                    // above matches no range.
                    if( lastZoom >= closeZoom[i] && lastZoom <= farZoom[i] ) {
                        index = i
                        break
                    }
                }

                // we are not in a zoom range for it - dont display
                if( index == -1 ) {
                    // The old shapes are removed but their references stay, and the next draw
                    // replaces them.
                    walkCircle?.remove()
                    walkMarker?.remove()
                    return@run
                }

                // let's grab our radius
                val distance = distList[index].toFloat()

                // build our stroke pattern
                val strokePattern  = arrayListOf(
                    Dash(24f),
                    Gap(48f)
                )

                // let's redraw the circle on the map
                walkCircle?.remove()
                // The radius in metres equals the chosen distance, e.g. 700 at zoom 14. The circle
                // uses the overlay's zIndex and a themed colour given alpha 76.
                walkCircle = addCircle(CircleOptions()
                    .center(latLng)
                    .radius(distance.toDouble())
                    .strokePattern(strokePattern)
                    .strokeWidth(6f)
                    .zIndex(zIndex)
                    .strokeColor(R.attr.text_base1_primary.resolveColor(activity).alpha(76)))

                // Requires activity, which connect sets and disconnect clears.
                val iconGenerator = IconGenerator(activity!!)
                iconGenerator.setBackground(resList[index].resolveDrawable(activity!!))
                val icon = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())
                // Only the latitude of the shifted point is used below, so the label stays on the
                // centre's longitude.
                val newLatLng = latLng - distance

                walkMarker?.remove()
                // Anchoring at 0.5 horizontally centres the label on that point, and zIndex plus 1
                // keeps it above the circle.
                val markerOptions = MarkerOptions()
                    .icon(icon)
                    .anchor(0.5f, 0.2f)
                    .zIndex(zIndex + 1)
                walkMarker = addMarker(markerOptions.position(LatLng(newLatLng.latitude, latLng.longitude)))
            }
        }
    }

    companion object {
        /**
         * At this whole-number zoom or below, no range is drawn.
         */
        const val MIN_ZOOM = 11
    }
}

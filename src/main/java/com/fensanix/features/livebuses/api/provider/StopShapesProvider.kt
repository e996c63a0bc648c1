/*
 * Draws route shapes for the first stored item as translucent polylines on a Google map, fetched
 * through ShapeHelper in the activity's lifecycleScope. Each polyline is recorded so that clear
 * can take it off the map. An empty items list clears the map instead of fetching.
 */
package com.fensanix.features.livebuses.api.provider

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.fensanix.api.helper.ShapeHelper
import com.fensanix.features.explore.api.provider.ShapesProvider
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.util.alpha
import com.fensanix.framework.util.asPolylineOptions
import com.fensanix.framework.util.asColourInt
import com.fensanix.framework.util.resolveColor
import com.fensanix.moose.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import javax.inject.Inject
import net.callumtaylor.geojson.FeatureCollection

@FeatureScope
class StopShapesProvider @Inject constructor(
    val shapesHelper: ShapeHelper
) : ShapesProvider() {

    /**
     * Holds every polyline this provider has added, so that clear can remove them from the map.
     */
    private val shapes = ArrayList<Polyline>()

    override fun displayShapes(map: GoogleMap, activity: AppCompatActivity) {
        if (items.isEmpty()) {
            clear()
            return
        }

        // A null first item gives "null" from the safe call, so only an empty string form skips
        // the fetch.
        if (items.firstOrNull()?.toString()?.isNotEmpty() == true) {
            shapesHelper.getShapes(items.firstOrNull().toString(), activity.lifecycleScope, { data ->
                val collection = data as? FeatureCollection ?: return@getShapes
                collection.features.forEach { feature ->
                    val colors = feature.properties?.get("colors") as? Map<String, Any> ?: emptyMap()
                    feature.asPolylineOptions().takeIf { it.isNotEmpty() }?.forEach { opt ->
                        val colour = (colors["background"] as String?)?.asColourInt() ?: R.attr.accent_primary.resolveColor(activity)
                        // Alpha 127 draws the route translucent, so the map shows through it.
                        opt.color(colour.alpha(127))
                        opt.width(8f)
                        // zIndex 1 draws the route above overlays left at the default zIndex of 0.
                        opt.zIndex(1f)
                        shapes.add(map.addPolyline(opt))
                    }
                }
            })
        }
    }

    override fun clear() {
        shapes.forEach { it.remove() }
        shapes.clear()
    }
}

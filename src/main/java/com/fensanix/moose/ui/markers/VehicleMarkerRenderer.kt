/*
 * Builds Google Maps marker icons for vehicles, drawing bitmaps on Dispatchers.Default and only
 * touching the marker on the main thread. renderMarker stacks fill, outline and optional arrow
 * drawables, tinted with the line's colours. It rotates the stack by the vehicle bearing relative
 * to the map bearing (via normaliseBearing), scales it by zoom, and combines it with a rounded
 * label pill before setting it on the marker. getVehicleIcon produces a simpler icon tinted from
 * theme attributes, with no rotation and no label.
 */
package com.fensanix.moose.ui.markers

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

import com.fensanix.api.VehicleFeature
import com.fensanix.api.VehicleFeatureProperties
import com.fensanix.api.models.MapInfo
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.util.addText
import com.fensanix.framework.util.dip
import com.fensanix.framework.util.letIf
import com.fensanix.framework.util.merge
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.framework.util.rotate
import com.fensanix.framework.util.scale
import com.fensanix.framework.util.sp
import com.fensanix.framework.util.tintDrawable
import com.fensanix.framework.util.resolveColor
import com.fensanix.moose.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.ui.IconGenerator

import androidx.core.graphics.applyCanvas

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Contains all the logic required to paint a vehicle to Google Map.
 */
@FeatureScope
class VehicleMarkerRenderer @Inject constructor() {
    /**
     * Both suspend methods switch to this pool for the CPU-bound drawable and bitmap work.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default

    suspend fun renderMarker(
        context: Context,
        marker: Marker,
        info: MapInfo<VehicleFeature>
    ) {
        // A missing item ends the call without touching the marker.
        val vehicle = info.item ?: return
        // Masking uiMode isolates the night bits; night mode only changes the arrow tint to white.
        val nightMode = context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

        val icon = withContext(dispatcher) {
            // A vehicle without a line throws here, and the exception propagates out of
            // renderMarker.
            val line = vehicle.line!!
            // Names over four characters are cut to their first character plus an ellipsis, e.g.
            // "Express" becomes "E…" while "10A" stays as is.
            val label = line.name.let {only ->
                if (only.length > 4) {
                    only.substring(0, 1) + "…"
                } else {
                    only
                }
            }

            // Other information
            val vehicleBearingDegree = vehicle.properties.bearing?.toFloat()
            // The background colour tints the fill; the foreground colour is read but not used
            // below.
            val lineBackgroundColour = vehicle.line!!.getLineBackgroundColour(context)
            val lineForegroundColour = vehicle.line!!.getLineForegroundColour(context)
            val mapBearingDegree = info.bearing

            // Find the drawables for the line
            val vehicleFill: Drawable?
            val vehicleOutline: Drawable?
            val vehicleArrow: Drawable?
            val scale: Float
            // A known bearing selects the directional shape with an arrow and its own zoom table;
            // an unknown one selects the bearing-less shape with no arrow.
            if (vehicleBearingDegree != null) {
                // Only the string "tram" selects the tram set; a missing or non-string type falls
                // back to the generic vehicle set.
                val (fillRes, outlineRes, arrowRes) = when (vehicle.properties.meta["type"] as? String) {
                    "tram" -> Triple(
                        R.drawable.marker_tram_fill,
                        R.drawable.marker_tram_outline,
                        R.drawable.marker_tram_arrow
                    )
                    else -> Triple(
                        R.drawable.marker_vehicle_fill,
                        R.drawable.marker_vehicle_outline,
                        R.drawable.marker_vehicle_arrow
                    )
                }

                // Zoom -> Scale.
                scale = when (info.zoom) {
                    in 1f..15f -> 0.40f
                    in 15f..16f -> 0.50f
                    in 16f..17f -> 0.60f
                    in 17f..18f -> 0.70f
                    in 18f..19f -> 0.80f
                    in 19f..20f -> 0.90f
                    else -> 1f
                }

                // The fill takes the line colour, while the outline keeps its own colours and is
                // resolved without a non-null assertion.
                vehicleFill = fillRes.resolveDrawable(context)!!.tintDrawable(lineBackgroundColour)
                vehicleOutline = outlineRes.resolveDrawable(context)
                // The arrow is tinted white at night and dark grey otherwise.
                vehicleArrow = arrowRes.resolveDrawable(context)!!
                    .tintDrawable(if (nightMode) Color.WHITE else 0xFF323232.toInt())
            } else {
                // Zoom -> Scale.
                scale = when (info.zoom) {
                    in 1f..17f -> 0.60f
                    in 17f..18f -> 0.70f
                    in 18f..19f -> 0.80f
                    in 19f..20f -> 0.90f
                    else -> 1f
                }

                // In the scale table above, ranges share endpoints, so `when` takes the first
                // match: zoom 15 gives 0.40 and 15.5 gives 0.50. Zoom below 1 or above 20 falls to
                // 1f.
                vehicleFill = R.drawable.marker_bearing_fill.resolveDrawable(context)!!.tintDrawable(
                    lineBackgroundColour
                )
                vehicleOutline = R.drawable.marker_bearing_outline.resolveDrawable(
                    context
                )
                vehicleArrow = null
            }

            val iconGenerator = IconGenerator(context)
            // Layer order is drawing order: fill at the bottom, then outline, then arrow on top.
            val layers = arrayListOf(vehicleFill, vehicleOutline)
            if (vehicleArrow != null) {
                layers += vehicleArrow
            }
            iconGenerator.setBackground(LayerDrawable(layers.toTypedArray()))

            // Rotation happens before scaling, and only when a bearing exists.
            iconGenerator.makeIcon()
                .letIf(vehicleBearingDegree != null) {
                    // The letIf condition guarantees the bearing is non-null inside this block.
                    rotate(normaliseBearing(vehicleBearingDegree!!, mapBearingDegree))
                }
                .scale(scale)
                .let { icon ->
                    val bounds = Rect()
                    // The label is measured at 15sp but drawn at 12sp, which leaves slack around
                    // the text inside the pill.
                    Paint()
                        .apply { textSize = 15f.sp(context) }
                        .getTextBounds(label, 0, label.length, bounds)

                    // Growing right and bottom adds 16dp to the width and 8dp to the height of the
                    // measured text box.
                    bounds.apply {
                        right += 16.dip(context)
                        bottom += 8.dip(context)
                    }

                    // A corner radius equal to the bitmap height makes both ends fully round; the
                    // fill is translucent black.
                    val baseImage = Bitmap.createBitmap(
                        bounds.width(),
                        bounds.height(),
                        Bitmap.Config.ARGB_8888
                    ).applyCanvas {
                        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                        paint.color = 0xBF000000.toInt()
                        paint.style = Paint.Style.FILL
                        drawRoundRect(
                            0f,
                            0f,
                            width.toFloat(),
                            height.toFloat(),
                            height.toFloat(),
                            height.toFloat(),
                            paint
                        )

                        // The 2px white stroke is inset by 1px at the left, top and bottom so it
                        // is not clipped at the bitmap edges.
                        paint.color = Color.WHITE
                        paint.style = Paint.Style.STROKE
                        paint.strokeWidth = 2f
                        drawRoundRect(
                            1f,
                            1f,
                            width.toFloat(),
                            height.toFloat() - 1,
                            height.toFloat(),
                            height.toFloat(),
                            paint
                        )
                    }

                    baseImage.addText(
                        label,
                        textSize = 12f.sp(context)
                    )

                    // The rotated, scaled vehicle shape and the pill are combined by merge and
                    // wrapped as a map descriptor.
                    BitmapDescriptorFactory.fromBitmap(icon.merge(baseImage))
                }
        }

        // Marker calls must run on the main thread; a null tag leaves the current icon unchanged.
        withContext(Dispatchers.Main) {
            if (marker.tag != null) {
                marker.setIcon(icon)
            }
        }
    }

    /**
     * The plain marker of a vehicle, pointing north for a flat marker to turn by the vehicle's
     * bearing: the vehicle (or tram) shape in the accent colour, the success colour while
     * selected, with its arrow, or the bearing-less shape when the bearing is unknown. It is
     * scaled to the map's zoom as in [renderMarker]. Null without a context.
     */
    suspend fun getVehicleIcon(
        context: Context?,
        map: GoogleMap?,
        properties: VehicleFeatureProperties,
        selected: Boolean
    ): BitmapDescriptor? {
        context ?: return null
        // A missing map or camera position gives zoom 0, which falls to the else branch and a
        // scale of 1f.
        val zoom = map?.cameraPosition?.zoom ?: 0f
        return withContext(dispatcher) {
            val colour = (if (selected) R.attr.success_primary else R.attr.accent_primary).resolveColor(context)
            val layers = if (properties.bearing != null) {
                // The type is compared with ==, so only a value equal to "tram" selects the tram
                // drawables.
                val tram = properties.meta["type"] == "tram"
                listOf(
                    (if (tram) R.drawable.marker_tram_fill else R.drawable.marker_vehicle_fill)
                        .resolveDrawable(context)!!.tintDrawable(colour),
                    (if (tram) R.drawable.marker_tram_outline else R.drawable.marker_vehicle_outline)
                        .resolveDrawable(context)!!,
                    (if (tram) R.drawable.marker_tram_arrow else R.drawable.marker_vehicle_arrow)
                        .resolveDrawable(context)!!
                )
            } else {
                listOf(
                    R.drawable.marker_bearing_fill.resolveDrawable(context)!!.tintDrawable(colour),
                    R.drawable.marker_bearing_outline.resolveDrawable(context)!!
                )
            }
            // This is a coarser table than renderMarker's: zoom 16 gives 0.60 here, against 0.60
            // only through zoom 17 there.
            val scale = when (zoom) {
                in 1f..15f -> 0.40f
                in 15f..17f -> 0.60f
                in 17f..19f -> 0.80f
                else -> 1f
            }
            val iconGenerator = IconGenerator(context)
            iconGenerator.setBackground(LayerDrawable(layers.toTypedArray()))
            // No rotation or label is applied, so the icon points north as described above.
            BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon().scale(scale))
        }
    }

    /**
     * Normalise a vehicle bearing against the map's rotation by subtracting the map
     * bearing, keeping the result at or below 360˚.
     *
     * (0˚ = North, 90˚ = East, 180˚ = South, 270˚ = West)
     */
    fun normaliseBearing(vehicleBearing: Float, mapBearing: Float): Float {
        // Adding 360 before subtracting the map bearing keeps typical inputs positive. For
        // example, vehicle 10˚ on map 350˚ gives 20˚, and vehicle 90˚ on map 30˚ gives 420˚, which
        // becomes 60˚.
        var diff = 360 - mapBearing + vehicleBearing
        // The loop only reduces values above 360, so equal bearings such as 0˚ and 0˚ return 360
        // rather than 0.
        while (diff > 360.0) diff -= 360f
        return diff
    }
}

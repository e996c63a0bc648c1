/*
 * Draws a map marker icon for a bike-share vehicle and sets it on a Google Maps marker. The icon
 * is built in layers: a station shape in the branding or theme colour, a white stroke shape on
 * top, and a glyph chosen by scheme and form factor. Electric vehicles also get a badge in the
 * top-left corner. renderMarker runs the drawing in createIcon on a background dispatcher, then
 * switches to the main thread to call setIcon, because Maps objects must be changed on the main
 * thread.
 */
package com.fensanix.moose.ui.markers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils
import com.fensanix.api.model.Colours
import com.fensanix.api.models.MapInfo
import com.fensanix.features.explore.api.BikeShareVehicle
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.util.dip
import com.fensanix.framework.util.getDrawable
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.moose.R
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@FeatureScope
class BikeMarkerRenderer @Inject constructor() {

    /**
     * Bitmap drawing is CPU-bound work, so it runs on the Default pool and not on the main thread.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default

    suspend fun renderMarker(
            context: Context,
            marker: Marker,
            info: MapInfo<BikeShareVehicle>,
            branding: Colours) {

        // Build the icon off the main thread, then apply it on the main thread
        val backgroundBitmap = withContext(dispatcher) {
            // Throws if the MapInfo has no item, and the selected flag only decides whether the
            // border is darkened.
            createIcon(context, info.selected, info.item!!, branding)
        }
        withContext(Dispatchers.Main) { marker.setIcon(backgroundBitmap) }
    }

    private fun createIcon(
            context: Context,
            isSelected: Boolean = false,
            bikeShareVehicle: BikeShareVehicle,
            branding: Colours): BitmapDescriptor {

        // Colors
        val scheme: String = bikeShareVehicle.links.scheme.name!!
        val mobileDevice : String = bikeShareVehicle.links.vehicletype.formFactor
        // A null branding colour falls back to the theme attribute, while a malformed colour
        // string makes Color.parseColor throw.
        val bgColor: Int = branding.background?.let { Color.parseColor(it) }
            ?: R.attr.success_primary.resolveColor(context)
        val iconFgColor: Int = branding.foreground?.let { Color.parseColor(it) }
            ?: R.attr.text_success_primary.resolveColor(context)

        // Border. Color is parent fill.
        val borderFgColor = when (isSelected) {
            // A selected marker is blended 40% toward black, so an opaque 0xFF00FF00 becomes
            // 0xFF009900 (255 × 0.6 = 153 in the green channel).
            true -> ColorUtils.blendARGB(bgColor, Color.BLACK, 0.4f)
            false -> bgColor
        }
        val borderBg: Drawable = context.getDrawable(R.drawable.marker_bikestation, borderFgColor)

        val bgOverlay: Drawable = context.getDrawable(R.drawable.marker_bikestation_stroke,  Color.WHITE)

        // Bike icon
        var bitmapImage = context.getDrawable(R.drawable.marker_bike_default, iconFgColor)
        // Scheme names are matched without regard to case, and an unknown scheme keeps the default
        // glyph.
        when {
            "nextbike".equals(scheme, true) ->
                bitmapImage = context.getDrawable(R.drawable.marker_bike_nextbike, iconFgColor)
            "beryl".equals(scheme, true) ->
                bitmapImage = context.getDrawable(R.drawable.marker_bike_beryl, iconFgColor)
            "mobike".equals(scheme, true) ->
                bitmapImage = context.getDrawable(R.drawable.marker_bike_mobike, iconFgColor)
            "jump".equals(scheme, true) ->
                bitmapImage = context.getDrawable(R.drawable.marker_bike_jump, iconFgColor)
        }
        // This check runs after the scheme match, so a "scooter" form factor replaces any scheme
        // glyph; the comparison is case-sensitive.
        if ("scooter" == mobileDevice) {
            bitmapImage = context.getDrawable(R.drawable.marker_bike_scooter, iconFgColor)
        }

        // Inset bitmaps
        val insetRatio = 0.85f
        // Every layer is scaled to 85% of its natural size and truncated to whole pixels, so a
        // 40×48 shape becomes 34×40.
        val insetBorderWidth = (borderBg.intrinsicWidth * insetRatio).toInt()
        val insetBorderHeight = (borderBg.intrinsicHeight * insetRatio).toInt()
        val maskBitmap = Bitmap.createBitmap(insetBorderWidth, insetBorderHeight, Bitmap.Config.ARGB_8888)
        val bitmapDrawable = Canvas(maskBitmap)

        // Draw the border as the parent background.
        borderBg.setBounds(0, 0, insetBorderWidth, insetBorderHeight)
        // The fill is drawn before the white stroke so that the stroke ends up on top of it.
        borderBg.draw(bitmapDrawable)

        bgOverlay.setBounds(0, 0, insetBorderWidth, insetBorderHeight)
        bgOverlay.draw(bitmapDrawable)

        // center the icon
        val insetIconWidth = (bitmapImage.intrinsicWidth * insetRatio).toInt()
        val insetIconHeight = (bitmapImage.intrinsicHeight * insetRatio).toInt()

        // Integer division centres the glyph, so a 34-wide station with a 20-wide glyph gives left
        // = 7.
        val left = ((insetBorderWidth - insetIconWidth) / 2)
        val vPadding = 2.dip(context)
        // The glyph is raised 2 dp above the true vertical centre.
        val top = ((insetBorderHeight - insetIconHeight) / 2) - vPadding
        bitmapImage.setBounds(left, top, (left + insetIconWidth), (top + insetIconHeight))
        bitmapImage.draw(bitmapDrawable)

        val isElectric =  "electric" == bikeShareVehicle.links.vehicletype.propulsion
        val retBitmap: Bitmap? = when {
            isElectric -> {
                // Electric icon
                val bitmapIcon = R.drawable.ic_marker_electric.resolveDrawable(context)!!
                // For a 34×40 mask, the badge is 20 px and the padding is 10 px, giving a 44×50
                // output with the station drawn at (10,10) and the badge in the top-left corner
                // from (0,0) to (20,20), partly over the station.
                val newSize: Int = maskBitmap.height / 2
                val padding: Int = newSize / 2
                val outputBitmap = Bitmap.createBitmap(maskBitmap.width + padding, maskBitmap.height + padding, Bitmap.Config.ARGB_8888)

                val canvas = Canvas(outputBitmap)

                canvas.drawBitmap(maskBitmap, padding.toFloat(), padding.toFloat(), Paint())
                bitmapIcon.setBounds(0, 0, newSize, newSize)
                bitmapIcon.draw(canvas)
                outputBitmap
            }
            else -> {
                maskBitmap
            }
        }
        // Both branches produce a non-null bitmap, so the nullable type is never null at this
        // point.
        return BitmapDescriptorFactory.fromBitmap(retBitmap)
    }
}

package com.fensanix.moose.ui.markers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.fensanix.api.model.Colours
import com.fensanix.api.models.MapInfo
import com.fensanix.features.explore.api.BikeShareStation
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.util.addText
import com.fensanix.framework.util.getDrawable
import com.fensanix.framework.util.resolveColor
import com.fensanix.moose.R
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Draws a bike share station: the station marker in the scheme's colours with the number of
 * vehicles available there, its border darkened while selected.
 */
@FeatureScope
class BikeStationMarkerRenderer @Inject constructor() {

    private val dispatcher: CoroutineDispatcher = Dispatchers.Default

    suspend fun renderMarker(
            context: Context,
            marker: Marker,
            info: MapInfo<BikeShareStation>,
            branding: Colours) {

        // Build the icon off the main thread, then apply it on the main thread
        val icon = withContext(dispatcher) {
            // info.item must be non-null; a null item throws here, on the background dispatcher.
            createIcon(context, info.selected, info.item!!, branding)
        }
        withContext(Dispatchers.Main) { marker.setIcon(icon) }
    }

    private fun createIcon(
            context: Context,
            isSelected: Boolean,
            station: BikeShareStation,
            branding: Colours): BitmapDescriptor {

        // Branding colours as in BikeMarkerRenderer; theme attributes when the scheme has none.
        val bgColor: Int = branding.background?.let { Color.parseColor(it) }
            ?: R.attr.success_primary.resolveColor(context)
        val textColor: Int = branding.foreground?.let { Color.parseColor(it) }
            ?: R.attr.text_success_primary.resolveColor(context)
        val borderColor = if (isSelected) ColorUtils.blendARGB(bgColor, Color.BLACK, 0.4f) else bgColor

        val border = context.getDrawable(R.drawable.marker_bikestation, borderColor)
        val stroke = context.getDrawable(R.drawable.marker_bikestation_stroke, Color.WHITE)

        val bitmap = Bitmap.createBitmap(border.intrinsicWidth, border.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        border.setBounds(0, 0, bitmap.width, bitmap.height)
        border.draw(canvas)
        stroke.setBounds(0, 0, bitmap.width, bitmap.height)
        stroke.draw(canvas)

        // The count fills about half the marker's width.
        bitmap.addText(station.available.toString(), textColor, bitmap.width / 2.5f)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}

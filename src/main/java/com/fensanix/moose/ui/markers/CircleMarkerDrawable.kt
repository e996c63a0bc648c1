package com.fensanix.moose.ui.markers

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.toBitmap

import com.fensanix.features.linejourney.api.PinnedLineStopVisit
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The round marker of one stop visit on a line journey map, in the line's colour. A selected visit
 * is drawn larger; the stop the journey was opened from gets a white centre; an outlined marker is
 * a ring only.
 */
class CircleMarkerDrawable(
    val selected: Boolean,
    val outlined: Boolean,
    val originalStop: Boolean,
    val visit: PinnedLineStopVisit,
    @ColorInt val colour: Int
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun getIntrinsicWidth(): Int = if (selected) 48 else 32

    override fun getIntrinsicHeight(): Int = intrinsicWidth

    override fun draw(canvas: Canvas) {
        val radius = bounds.width().coerceAtMost(bounds.height()) / 2f
        val stroke = radius / 3f
        paint.color = colour
        paint.style = if (outlined) Paint.Style.STROKE else Paint.Style.FILL
        paint.strokeWidth = stroke
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius - stroke / 2f, paint)
        if (originalStop) {
            paint.color = Color.WHITE
            paint.style = Paint.Style.FILL
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius / 3f, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

/**
 * Draws [drawable] off the main thread and sets it as this marker's icon on the main thread. The
 * renderer forgets the icon it last gave the marker, so its next render sets the stop icon again.
 */
suspend fun Marker.setMooseIcon(renderer: StopMarkerRenderer, drawable: Drawable) {
    val icon = withContext(Dispatchers.Default) { BitmapDescriptorFactory.fromBitmap(drawable.toBitmap()) }
    withContext(Dispatchers.Main) {
        setIcon(icon)
        renderer.markerRes.remove(id)
    }
}

/*
 * Produces Google Maps BitmapDescriptor marker icons from an empty pixel, a drawable resource, or
 * two drawn circles. Each function builds its own bitmap and wraps it with
 * BitmapDescriptorFactory.fromBitmap, and no state is shared between calls.
 */
package com.fensanix.moose.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.DrawableRes
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.moose.R
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator
import kotlin.math.roundToInt

object BitmapDescriptorUtils {
  fun empty(): BitmapDescriptor {
    // Bitmap.createBitmap rejects zero sizes, so 1×1 is the smallest bitmap it can make.
    val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
  }

  fun fromDrawable(context: Context, @DrawableRes res: Int): BitmapDescriptor {
    val drawable = resolveDrawable(res, context)
    val iconGenerator = IconGenerator(context)
    // The drawable becomes the icon's background, and no content view is set, so makeIcon renders
    // just that background.
    iconGenerator.setBackground(drawable)
    val bitmap = iconGenerator.makeIcon()
    return BitmapDescriptorFactory.fromBitmap(bitmap)
  }

  // TODO: To be replaced by an overlay
  @Deprecated(message = "To be replaced with an overlay")
  fun createJourneyPlanIcon(
      context: Context,
      selected: Boolean,
      background: Int
  ): BitmapDescriptor {
    val paintBackground = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = background }
    val zoomSize = (context.resources.getDimensionPixelSize(R.dimen.marker_radius))
    // With integer division, a marker_radius of 41px gives outer 20, so the bitmap is 40×40.
    val outer = zoomSize / 2

    val paintForeground = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      color = resolveColor(R.attr.base1_primary, context)
    }
    val markerPadding = context.resources.getDimensionPixelSize(R.dimen.marker_padding)
    // The background paint shows as a ring markerPadding wide around the foreground disc.
    val inner = outer - markerPadding

    val bitmap = Bitmap.createBitmap(outer * 2, outer * 2, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(bitmap)
    canvas.drawCircle(bitmap.width / 2f, bitmap.height / 2f, outer.toFloat(), paintBackground)
    canvas.drawCircle(bitmap.width / 2f, bitmap.height / 2f, inner.toFloat(), paintForeground)

    // A selected marker is scaled less: a 40px bitmap becomes round(40 / 1.5) = 27px when selected
    // and 20px otherwise.
    val divisor = if (selected) {
      1.5f
    } else {
      2f
    }

    val scaledBitmapSize = (bitmap.width / divisor).roundToInt()
    return BitmapDescriptorFactory.fromBitmap(
        Bitmap.createScaledBitmap(bitmap, scaledBitmapSize, scaledBitmapSize, true)
    )
  }
}

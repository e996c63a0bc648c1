/*
 * Bitmap helpers for tinting, scaling, rotating, combining and labelling images. colourise and
 * addText draw onto the receiver and return it, so it must be mutable; scale, rotate and merge
 * return new bitmaps.
 */
package com.fensanix.framework.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect

fun Bitmap.colourise(color: Int) = apply {
    Canvas(this).apply {
        val matrix = Matrix()
        val paint = Paint().apply {
            // SRC_IN keeps each pixel's alpha but replaces its colour, so the shape is kept and
            // filled with the single tint.
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        drawBitmap(this@colourise, matrix, paint)
    }
}

fun Bitmap.scale(factor: Float) = run {
    Bitmap.createScaledBitmap(this, (width * factor).toInt(), (height * factor).toInt(), true)
}

infix fun Bitmap.merge(other: Bitmap) = run {
    val first = this
    // The canvas takes the summed width and the summed height, and both bitmaps are centred in it
    // with the second drawn over the first. For 100x50 and 40x40 the canvas is 140x90, with
    // offsets (20,20) and (50,25).
    Bitmap.createBitmap(first.width + other.width, first.height + other.height, first.config).apply {
        Canvas(this).apply {
            drawBitmap(first, (width - first.width)/2f, (height - first.height)/2f, null)
            drawBitmap(other, (width - other.width)/2f, (height - other.height)/2f, null)
        }
    }
}

fun Bitmap.rotate(angle: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(angle)
    // Filtering smooths the rotated pixels. An angle that isn't a multiple of 90 yields a larger
    // bitmap than the source.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

fun Bitmap.addText(text: String, color: Int = Color.WHITE, textSize: Float = 50f): Bitmap {
    val canvas = Canvas(this)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    paint.color = color
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    paint.style = Paint.Style.FILL
    paint.textAlign = Paint.Align.CENTER
    paint.textSize = textSize
    val bounds = Rect()
    paint.getTextBounds(text, 0, text.length, bounds)
    // Half of ascent plus descent is the distance from the baseline to the text's middle, so
    // subtracting it centres the text vertically.
    val offset = (paint.descent() + paint.ascent()) / 2
    canvas.drawText(text, canvas.width/2f, canvas.height/2 - offset, paint)
    return this
}

/** The receiver passed through [block] when [condition] holds, otherwise the receiver itself. */
inline fun <T> T.letIf(condition: Boolean, block: T.() -> T): T = if (condition) block() else this

/*
 * Helpers that turn numbers into colours, display strings, rounded coordinates and pixel sizes.
 * Each one reads only its receiver, its arguments and, for the size conversions, the context's
 * display metrics.
 */
package com.fensanix.framework.util

import android.content.Context
import android.util.TypedValue

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

import java.math.BigDecimal
import java.math.RoundingMode

private const val POUNDS_TO_PENCE = 100.0

/**
 * Blends every ARGB channel toward 0, alpha included, so factor 0 keeps the colour and factor 1
 * returns 0.
 */
fun Int.darken(factor: Float = 1f): Int = ColorUtils.blendARGB(this, 0, factor)

fun Int.lighten(factor: Float = 1f): Int = ColorUtils.blendARGB(this, 0x00FFFFFF, factor)

@ColorInt
fun Int.alpha(factor: Int = 255): Int {
    return ColorUtils.setAlphaComponent(this, factor)
}

/**
 * Below 1000 the value is truncated to whole metres and made plural only above 1, so 999.9 gives
 * "999 metres". From 1000 up it shows kilometres to one decimal, so 1500 gives "1.5 km".
 */
fun Float.asDistanceString(): String =
    if (this < 1000) "${toInt()} metre" + (if (toInt() > 1) "s" else "") else "%.1f km".format((this / 1000f))

/**
 * The receiver is in pence: 1999 gives "£19.99", and 12345.6 is floored to "£123.45". Codes other
 * than GBP get no symbol.
 */
fun Number.asCurrencyUnit(currencyCode: String = "GBP"): String {
    val currencySymbol = when (currencyCode) {
        "GBP" -> "£"
        else -> ""
    }
    val postPenceScale = toDouble() / POUNDS_TO_PENCE
    return "$currencySymbol${BigDecimal(postPenceScale.toString()).setScale(2, RoundingMode.FLOOR)}"
}

/**
 * Floors to six decimals through the decimal string, so 51.5074569 becomes 51.507456 and
 * -0.1277583 becomes -0.127759.
 */
fun Number.asCoordinate(): Double = BigDecimal(toDouble().toString()).setScale(6, RoundingMode.FLOOR).toDouble()

fun Float.dip(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)

fun Double.dip(context: Context): Double =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), context.resources.displayMetrics).toDouble()

/**
 * The pixel result is truncated: 16 at density 2.0 gives 32.
 */
fun Int.dip(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), context.resources.displayMetrics).toInt()

fun Number.sp(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), context.resources.displayMetrics)

fun Number.mm(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, this.toFloat(), context.resources.displayMetrics)

fun Number.pt(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, this.toFloat(), context.resources.displayMetrics)

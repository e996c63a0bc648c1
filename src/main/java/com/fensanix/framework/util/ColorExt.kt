package com.fensanix.framework.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * The colour a theme attribute resolves to, for callers that pass the attribute as an argument.
 * It lives apart from [Int.resolveColor] in ResourceExt.kt, whose JVM signature it would clash with.
 */
fun resolveColor(@AttrRes attr: Int, themedContext: Context?): Int = attr.resolveColor(themedContext)

/** The resource a theme attribute points at, in the argument form of [Int.resolveRes]. */
fun resolveRes(@AttrRes attr: Int, themedContext: Context?): Int = attr.resolveRes(themedContext)

/** The drawable, tinted when a tint is given, in the argument form of [Context.getDrawable]. */
fun getDrawable(context: Context, @DrawableRes id: Int, @ColorInt tint: Int? = null): Drawable =
    context.getDrawable(id, tint)

/** The colour with its alpha set to [factor] (0 to 255), in the argument form of [Int.alpha]. */
fun alpha(@ColorInt colour: Int, factor: Int = 255): Int = colour.alpha(factor)

/** The colour a "#RRGGBB" or "#AARRGGBB" string names; throws IllegalArgumentException otherwise. */
fun String.asColourInt(): Int = Color.parseColor(this)

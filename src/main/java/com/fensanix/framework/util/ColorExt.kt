package com.fensanix.framework.util

import android.content.Context
import android.graphics.Color
import androidx.annotation.AttrRes

/**
 * The colour a theme attribute resolves to, for callers that pass the attribute as an argument.
 * It lives apart from [Int.resolveColor] in ResourceExt.kt, whose JVM signature it would clash with.
 */
fun resolveColor(@AttrRes attr: Int, themedContext: Context?): Int = attr.resolveColor(themedContext)

/** The colour a "#RRGGBB" or "#AARRGGBB" string names; throws IllegalArgumentException otherwise. */
fun String.asColourInt(): Int = Color.parseColor(this)

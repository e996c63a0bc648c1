package com.fensanix.framework.util

import android.R
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

/* Drawable extensions */
fun Context.getVectorDrawable(@DrawableRes id: Int, @ColorInt tint: Int? = null): Drawable {
    return getDrawable(id, tint)
}

fun Context.getDrawable(@DrawableRes id: Int, @ColorInt tint: Int? = null): Drawable {
    // Throws if the id can't be resolved; a null tint returns the drawable as loaded.
    return ContextCompat.getDrawable(this, id)!!.tintDrawable(tint)
}

fun Drawable.tintDrawable(@ColorInt tint: Int? = null): Drawable {
    return tint?.let {
        val wrappedDrawable = DrawableCompat.wrap(this)
        // Mutating keeps the tint from reaching other drawables that share this resource's state.
        val mutable = wrappedDrawable.mutate()
        DrawableCompat.setTint(mutable, it)
        // Returns from tintDrawable itself, not just the lambda.
        return mutable
    } ?: this
}

/**
 * Sets the drawable resource for the image view from the resource id leaving with the
 * icon with the given tint.
 */
fun ImageView.setImageResource(@DrawableRes resource: Int, @ColorInt tint: Int) {
    // If the drawable can't be loaded, the view's image is cleared.
    ResourcesCompat.getDrawable(context.resources, resource, null)?.mutate()?.apply {
        setColorFilter(tint, PorterDuff.Mode.SRC_IN)
    }.also {
        setImageDrawable(it)
    }
}

/**
 * Returns the current color as a state list drawable with pressed, enabled
 * and disabled states with relative coloring changes.
 */
fun Int.asStateListDrawable(): StateListDrawable {
    val drawable = StateListDrawable()
    // The first matching state wins, so pressed must come before enabled or a pressed view would
    // show the plain colour.
    drawable.addState(intArrayOf(R.attr.state_pressed), ColorDrawable(darken(0.1F)))
    drawable.addState(intArrayOf(-R.attr.state_enabled), ColorDrawable(darken(0.2F)))
    drawable.addState(intArrayOf(R.attr.state_enabled), ColorDrawable(this))
    return drawable
}

/**
 * Returns the current color as a color state list with pressed, enabled
 * and disabled states with relative coloring changes.
 *
 * @param includeDark Whether to inlucde dark in the state
 */
fun @receiver:ColorInt Int.asColorStateList(includeDark: Boolean = true): ColorStateList {
    // States are matched in order; pressed is listed first so it overrides enabled.
    return if (includeDark) {
        val states = arrayOf(
            intArrayOf(R.attr.state_pressed),
            intArrayOf(-R.attr.state_enabled),
            intArrayOf(R.attr.state_enabled)
        )
        val colors = intArrayOf(darken(0.1F), darken(0.2F), this)
        ColorStateList(states, colors)
    } else {
        // Without includeDark there is no pressed or disabled variant.
        val states = arrayOf(
            intArrayOf(R.attr.state_enabled)
        )
        val colors = intArrayOf(this)
        ColorStateList(states, colors)
    }
}

/**
 * Resolves the attribute against the context's theme, returning -1 when there is no theme.
 */
fun @receiver:AttrRes Int.resolveInt(themedContext: Context?): Int {
    val typedValue = TypedValue()
    // -1 only when the context or theme is null; as a colour it is opaque white. A missing
    // attribute instead leaves data at 0.
    themedContext?.theme?.resolveAttribute(this, typedValue, true) ?: return -1
    return typedValue.data
}

@Suppress("UNNECESSARY_SAFE_CALL")
fun @receiver:AttrRes Int.resolveRes(themedContext: Context?): Int {
    val typedValue = TypedValue()
    // Returns -1 without a context or theme, and 0 when the attribute is missing or not a
    // reference.
    themedContext?.theme?.resolveAttribute(this, typedValue, true) ?: return -1
    return typedValue.resourceId
}

fun @receiver:AttrRes Int.resolveColor(themedContext: Context?): Int {
    return resolveInt(themedContext)
}

fun @receiver:AttrRes Int.resolveColorList(themedContext: Context): ColorStateList? {
    // A missing attribute gives id 0, which the color-state-list lookup can't find.
    val res = resolveRes(themedContext)
    return ResourcesCompat.getColorStateList(themedContext.resources, res, themedContext.theme)
}

fun @receiver:DrawableRes Int.resolveDrawable(
    context: Context
): Drawable? {
    // Applies the context's theme, so theme attributes inside the drawable resolve.
    return ResourcesCompat.getDrawable(context.resources, this, context.theme)
}

/** The dimension in pixels. */
fun @receiver:DimenRes Int.dimen(context: Context): Float = context.resources.getDimension(this)

/**
 * Inflate the view from a layout parent
 */
fun @receiver:LayoutRes Int.inflate(parent: ViewGroup, attach: Boolean = false): View {
    // Not attached by default, so the caller adds the view to parent.
    return parent.inflate(this, attach)
}

/**
 * Inflate a layout with this view group as its parent
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    android.view.LayoutInflater.from(context).inflate(layout, this, attachToRoot)

/** The same, called with the parent view (a view group) first. */
fun inflate(parent: View, @LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    (parent as ViewGroup).inflate(layout, attachToRoot)

/** The attribute's value in the context's theme, called with the attribute first. */
@JvmName("resolveIntOf")
fun resolveInt(@AttrRes attr: Int, themedContext: Context?): Int = attr.resolveInt(themedContext)

/** The drawable with the context's theme, called with the resource first. */
@JvmName("resolveDrawableOf")
fun resolveDrawable(@DrawableRes res: Int, context: Context): Drawable? = res.resolveDrawable(context)

/*
 * Builds the navigation drawer's menu icon as a new bitmap drawable: the icon may be tinted from a
 * theme attribute, is drawn onto an ARGB bitmap of its own size and, when highlighted, gets a
 * filled accent-coloured dot near its top right corner.
 */
package com.fensanix.framework.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.fensanix.framework.R

object NavigationDrawerUtils {

    @JvmStatic
    fun getMenuIcon(context: Context, highlight: Boolean): Drawable {
        // -1 means no tint, so the icon keeps its own colours.
        return getMenuIcon(context, -1, highlight)
    }

    @JvmStatic
    fun getMenuIcon(context: Context, menuRes: Int, highlight: Boolean): Drawable {
        // mutate() gives this icon its own state, so the colour filter below does not change other
        // drawables loaded from the same resource.
        val icon = R.drawable.ic_nav_menu.resolveDrawable(context)!!.mutate()
        if (menuRes != -1) {
            icon.setColorFilter(menuRes.resolveColor(context), PorterDuff.Mode.SRC_IN)
        }

        val bitmap = Bitmap.createBitmap(icon.intrinsicWidth, icon.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        icon.setBounds(0, 0, canvas.width, canvas.height)
        icon.draw(canvas)

        if (highlight) {
            // Draw top right hand indicator circle
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = R.attr.accent_primary.resolveColor(context)
            val paddingDiameter = icon.intrinsicHeight / 5
            // Integer division places the dot: for a 24x24 icon the centre is (24/5*4, 24/4) =
            // (16, 6) and the radius is 24/5 = 4.
            canvas.drawCircle(
                (
                    bitmap.width / 5 * 4
                ).toFloat(),
                (
                    bitmap.height / 4
                ).toFloat(),
                paddingDiameter.toFloat(),
                paint
            )
        }

        return BitmapDrawable(context.resources, bitmap)
    }
}

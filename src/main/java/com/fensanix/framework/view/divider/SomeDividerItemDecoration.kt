/*
 * Draws a divider drawable after each RecyclerView row that passes conditionForDivider: below the
 * row for VERTICAL, to its right for any other orientation. The drawable is loaded once, from the
 * given resource or, when the id is -1, from the theme's android:listDivider. getItemOffsets
 * reserves the drawable's intrinsic size and onDraw paints into that gap, both filtering rows
 * through wants.
 */
package com.fensanix.framework.view.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider below (or, horizontally, after) the rows for which conditionForDivider holds. The
 * drawable is the theme's list divider unless a drawable resource is given (-1 for none).
 */
class SomeDividerItemDecoration(
    context: Context,
    private val orientation: Int = DividerItemDecoration.VERTICAL,
    drawable: Int = -1,
    private val conditionForDivider: (position: Int, holder: RecyclerView.ViewHolder, adapter: RecyclerView.Adapter<*>) -> Boolean =
        { _, _, _ -> true }
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? = if (drawable != -1) {
        ContextCompat.getDrawable(context, drawable)
    } else {
        // The TypedArray is recycled right after the drawable is taken from it.
        context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
            getDrawable(0).also { recycle() }
        }
    }

    private fun wants(view: View, parent: RecyclerView): Boolean {
        val holder = parent.getChildViewHolder(view) ?: return false
        val adapter = parent.adapter ?: return false
        val position = holder.bindingAdapterPosition
        return position != RecyclerView.NO_POSITION && conditionForDivider(position, holder, adapter)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A row that fails wants, or a null drawable, gets size 0.
        val size = if (wants(view, parent)) divider?.let {
            if (orientation == DividerItemDecoration.VERTICAL) it.intrinsicHeight else it.intrinsicWidth
        } ?: 0 else 0
        // coerceAtLeast(0) turns an intrinsic size of -1, which a drawable without one reports,
        // into no gap.
        if (orientation == DividerItemDecoration.VERTICAL) outRect.set(0, 0, 0, size.coerceAtLeast(0))
        else outRect.set(0, 0, size.coerceAtLeast(0), 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!wants(child, parent)) continue
            if (orientation == DividerItemDecoration.VERTICAL) {
                val top = child.bottom + child.translationY.toInt()
                divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight.coerceAtLeast(0))
            } else {
                // Adding translationX keeps the divider beside a row while it slides; it spans the
                // parent's height inside its vertical padding.
                val left = child.right + child.translationX.toInt()
                divider.setBounds(left, parent.paddingTop, left + divider.intrinsicWidth.coerceAtLeast(0), parent.height - parent.paddingBottom)
            }
            divider.draw(c)
        }
    }
}

/*
 * Reserves a 4 dp gap below each RecyclerView row that passes the enabled predicate and paints a
 * shadow fading downward into that gap. getItemOffsets and onDraw both decide through wants, so
 * the space a row gets and the shadow drawn under it come from the same test.
 */
package com.fensanix.framework.view.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A soft shadow under the rows for which enabled holds (by default under every row), marking the
 * end of a group of rows.
 */
class BottomShadowDivider(
    context: Context,
    private val enabled: (position: Int, holder: RecyclerView.ViewHolder, adapter: RecyclerView.Adapter<*>) -> Boolean =
        { _, _, _ -> true }
) : RecyclerView.ItemDecoration() {

    // 4 dp in whole pixels, e.g. 12 at density 3.0.
    private val height = (4 * context.resources.displayMetrics.density).toInt()

    // Starts as black at alpha 48 of 255 at the top edge and fades to transparent at the bottom.
    private val shadow = GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(Color.argb(48, 0, 0, 0), Color.TRANSPARENT)
    )

    /** Whether the row at the position gets the shadow. */
    fun showDivider(position: Int, holder: RecyclerView.ViewHolder, adapter: RecyclerView.Adapter<*>): Boolean =
        enabled(position, holder, adapter)

    private fun wants(view: View, parent: RecyclerView): Boolean {
        val holder = parent.getChildViewHolder(view) ?: return false
        val adapter = parent.adapter ?: return false
        // Rows whose bindingAdapterPosition is NO_POSITION get neither gap nor shadow, and the
        // predicate is not asked about them.
        val position = holder.bindingAdapterPosition
        return position != RecyclerView.NO_POSITION && showDivider(position, holder, adapter)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (wants(view, parent)) height else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!wants(child, parent)) continue
            // Adding translationY keeps the shadow under a row while it is animated vertically.
            val top = child.bottom + child.translationY.toInt()
            shadow.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + height)
            shadow.draw(c)
        }
    }
}

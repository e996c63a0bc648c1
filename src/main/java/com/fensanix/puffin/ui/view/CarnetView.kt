/*
 * Shows how many trips of a multi-trip ticket are left, as a text line plus a bitmap of small bars
 * with one bar per trip. setCarnet derives the used and remaining counts from the ticket's
 * original and remaining quantities. generateIndicatorBitmap then draws the bars, using the two
 * size helpers to pick bar width and bars per row from the trip count. A ticket with exactly one
 * trip hides the view instead.
 */
package com.fensanix.puffin.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.framework.util.layoutInflater
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.LayoutCarnetBinding
import kotlin.math.roundToInt

class CarnetView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = LayoutCarnetBinding.inflate(layoutInflater, this, true)

    fun setCarnet(ticket: UserTicket, active: Boolean = true) {
        // Single-trip tickets get no carnet display, so the view is hidden and nothing is drawn.
        if (ticket.originalQuantity == 1) {
            setVisible(false)
            return
        }
        // When active, the current trip is not counted as used. For example, original 10 and
        // remaining 7 give used 2 when active and 3 when not.
        val quantityUsed = ticket.originalQuantity - ticket.remainingQuantity - if (active) 1 else 0
        // The active adjustment cancels out, so this always equals remainingQuantity; only the
        // split between used and highlighted bars changes.
        val quantityRemaining = ticket.originalQuantity - quantityUsed - if (active) 1 else 0
        binding.carnetPrompt.text = R.string.ticket_trips_remaining.str(quantityRemaining.toString(), ticket.originalQuantity.toString())
        // The third argument is how many bars to highlight after the faded used bars: one when
        // active, otherwise none.
        val bitmap = generateIndicatorBitmap(ticket.originalQuantity, quantityUsed, if (active) 1 else 0)
        binding.carnetLayout.setImageBitmap(bitmap)
        setVisible(true)
    }

    // Draws one indicator per trip in rows: used trips faded, the active trip highlighted.
    private fun generateIndicatorBitmap(originalQuantity: Int, used: Int, active: Int): Bitmap {
        var remainingUsed = used
        var remainingActive = active
        val dp = context.resources.displayMetrics
        val indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INDICATOR_HEIGHT, dp)
        val indicatorWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getIndicatorWidth(originalQuantity), dp)
        val indicatorsPerLine = getMaxIndicatorsPerLine(originalQuantity)
        val innerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, INDICATOR_PADDING, dp)
        // These two lines round the row count up. For example, 51 trips at 50 per row give 51 / 50
        // = 1, and since 50 < 51 the result becomes 2 rows.
        var lines = originalQuantity / indicatorsPerLine
        if (lines * indicatorsPerLine < originalQuantity) lines += 1
        // For example, 10 trips give bars 16dp wide plus 1dp padding, times 14 per row, which is
        // 238dp wide and 7dp tall, converted to pixels and rounded.
        val bitmap = Bitmap.createBitmap(((indicatorWidth + innerPadding) * indicatorsPerLine).roundToInt(), (lines * (indicatorHeight + innerPadding)).roundToInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = R.attr.text_base1_primary.resolveColor(context)
        if (originalQuantity > 0) {
            var leftPos = 0f
            var rightPos = indicatorWidth
            var topPos = 0f
            var bottomPos = indicatorHeight
            var currentPerLine = 0
            var count = 0
            // Bars are coloured in order: used bars first, then the active one, then the rest,
            // filling left to right and then row by row.
            while (count < originalQuantity) {
                if (remainingUsed > 0) {
                    remainingUsed -= 1
                    paint.color = R.attr.text_base1_primary.resolveColor(context)
                    // The alpha must follow the colour because setting a colour also resets alpha.
                    // 255 / 5 is 51, about 20% opacity, and the next bar's colour assignment
                    // restores full opacity.
                    paint.alpha = 255 / 5
                } else if (remainingActive > 0) {
                    remainingActive -= 1
                    paint.color = R.attr.success_primary.resolveColor(context)
                } else {
                    paint.color = R.attr.text_base1_primary.resolveColor(context)
                }
                // Float positions are truncated to whole pixels, so gaps may vary by a pixel
                // between bars.
                canvas.drawRect(Rect(leftPos.toInt(), topPos.toInt(), rightPos.toInt(), bottomPos.toInt()), paint)
                leftPos = rightPos + innerPadding
                rightPos = leftPos + indicatorWidth
                currentPerLine += 1
                // When a row is full, the next bar starts at the left edge one bar height plus
                // padding lower.
                if (currentPerLine == indicatorsPerLine) {
                    topPos += indicatorHeight + innerPadding
                    bottomPos = topPos + indicatorHeight
                    leftPos = 0f
                    rightPos = indicatorWidth
                    currentPerLine = 0
                }
                count += 1
            }
        }
        return bitmap
    }

    /**
     * Bars get narrower as the trip count grows, halving at each band. For example, 5 trips give
     * 32dp and 20 trips give 8dp.
     */
    private fun getIndicatorWidth(originalQuantity: Int): Float {
        return if (originalQuantity <= 3) {
            INDICATOR_WIDTH
        } else if (originalQuantity <= 7) {
            INDICATOR_WIDTH / 2
        } else if (originalQuantity <= 14) {
            INDICATOR_WIDTH / 4
        } else if (originalQuantity <= 26) {
            INDICATOR_WIDTH / 8
        } else {
            INDICATOR_WIDTH / 16
        }
    }

    /**
     * The first four bands match the width bands, so up to 26 trips fit on a single row. Above
     * that, rows hold 50 bars and wrap.
     */
    private fun getMaxIndicatorsPerLine(originalQuantity: Int): Int {
       return if (originalQuantity <= 3) {
           3
       } else if (originalQuantity <= 7) {
           7
       } else if (originalQuantity <= 14) {
           14
       } else if (originalQuantity <= 26) {
           26
       } else {
           50
       }
    }

    companion object {
        /**
         * All three values are in dp and are converted with the display metrics when drawing.
         */
        private const val INDICATOR_WIDTH = 64f
        private const val INDICATOR_PADDING = 1f
        private const val INDICATOR_HEIGHT = 6f
    }
}

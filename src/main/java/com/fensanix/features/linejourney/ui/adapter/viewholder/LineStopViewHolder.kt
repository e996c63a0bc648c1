/*
 * Draws one stop row of the journey list: the visit time, the stop name, a circular stop marker,
 * the line segments above and below it, and a bell for an alerted stop. bind takes everything from
 * its arguments and a config feature flag, and it rewrites every view on each call, so a recycled
 * row shows nothing of its previous visit. Tapping a row publishes the visit on FlowBus instead of
 * calling back into the adapter.
 */
package com.fensanix.features.linejourney.ui.adapter.viewholder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.linejourney.api.ListStopVisitSelectedEvent
import com.fensanix.features.linejourney.api.PinnedLineJourney
import com.fensanix.features.linejourney.api.PinnedLineStopVisit
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.FlowBus
import com.fensanix.framework.util.asColourInt
import com.fensanix.framework.util.resolveColor
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ListJourneyVisitBinding
import java.text.SimpleDateFormat
import java.util.Locale

class LineStopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ListJourneyVisitBinding.bind(itemView)

    val visitTime = binding.visitTime
    val stopName = binding.visitStopName
    val circleIndicator = binding.visitIndicator
    val topLineIndicator = binding.visitIndicatorLineTop
    val bottomLineIndicator = binding.visitIndicatorLineBottom
    val visitStopNotification = binding.visitStopNotification

    fun bind(
        journey: PinnedLineJourney?,
        visit: PinnedLineStopVisit,
        position: Position,
        startingStop: Boolean,
        selected: Boolean,
        notification: Boolean
    ) {
        // Locale.US keeps the 24-hour HH:mm time in ASCII digits whatever the device locale is.
        SimpleDateFormat("HH:mm", Locale.US).run {
            visitTime.text = format(visit.bestDateTime.toDate())
        }

        // The line's own colour is used only when the lineColours feature is on and the journey
        // has a background colour; otherwise the theme's accent_primary is used.
        val color = if (frameworkComponent(this).config().features.lineColours) {
            journey?.colours?.background?.asColourInt() ?: resolveColor(R.attr.accent_primary, itemView.context)
        } else {
            resolveColor(R.attr.accent_primary, itemView.context)
        }

        circleIndicator.setImageBitmap(createStopIcon(color))

        topLineIndicator.setBackgroundColor(color)
        bottomLineIndicator.setBackgroundColor(color)

        // The top segment is hidden on the first stop and the bottom one on the last, so the drawn
        // line runs only between stops; INVISIBLE keeps the space, so the marker stays aligned.
        when(position) {
            Position.START -> {
                topLineIndicator.visibility = View.INVISIBLE
                bottomLineIndicator.visibility = View.VISIBLE
            }
            Position.END -> {
                topLineIndicator.visibility = View.VISIBLE
                bottomLineIndicator.visibility = View.INVISIBLE
            }
            Position.MIDDLE -> {
                topLineIndicator.visibility = View.VISIBLE
                bottomLineIndicator.visibility = View.VISIBLE
            }
        }

        // The row gets the regular font unless it is selected or is the starting stop; in that
        // case takeUnless yields null and the medium font is used.
        val font =
            ResourcesCompat.getFont(itemView.context, R.font.regular)!!.takeUnless {
                selected || startingStop
            } ?: ResourcesCompat.getFont(itemView.context, R.font.medium)!!

        stopName.text = visit.stopName
        stopName.typeface = font
        visitTime.typeface = font

        // Set on every bind so a recycled row never keeps it visible: the bell marks the stop
        // that has the destination alert.
        visitStopNotification.visibility = if (notification) View.VISIBLE else View.GONE

        // Selection handling belongs to FlowBus subscribers; the row only publishes the visit that
        // was tapped.
        itemView.setOnClickListener {
            FlowBus.publish(ListStopVisitSelectedEvent(visit))
        }
    }

    /**
     * Draws a ring: a filled circle in the line colour, then a smaller circle in base1_primary on
     * top of it. With a 24 px icon dimension and 8 px padding, backRadius is 12 and paddingRadius
     * is 8, so the ring is 4 px wide on a 24 by 24 bitmap. A new bitmap is created on every bind.
     */
    private fun createStopIcon(background: Int): Bitmap {
        val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = background
        }

        val backRadius = itemView.context.resources.getDimensionPixelSize(R.dimen.passenger_stop_icon_radius) / 2f

        val padding = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = resolveColor(R.attr.base1_primary, itemView.context)
        }

        val paddingRadius = backRadius -
            itemView.context.resources.getDimensionPixelSize(R.dimen.marker_padding_journey_list) / 2f

        val canvasSize = (backRadius * 2).toInt()
        val bitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888)

        Canvas(bitmap).apply {
            drawCircle(bitmap.width / 2f, bitmap.height / 2f, backRadius, backPaint)
            drawCircle(bitmap.width / 2f, bitmap.height / 2f, paddingRadius, padding)
        }

        return bitmap
    }

    /**
     * Gives where the row sits in the list, which decides which connecting segments show.
     */
    enum class Position {
        START, MIDDLE, END
    }
}

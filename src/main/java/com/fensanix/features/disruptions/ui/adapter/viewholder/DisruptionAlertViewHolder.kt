/*
 * Fills one disruption list row from a DisruptionAlert: the header, the first active period as a
 * date range, affected lines in a LineListView and affected stops as styled text chips in a
 * flexbox. Because recycled holders reuse the same views, bind first clears both containers before
 * adding the new alert's content. Tapping the row opens DisruptionDetailActivity with the alert's
 * id.
 */
package com.fensanix.features.disruptions.ui.adapter.viewholder

import android.content.Intent
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.disruptions.api.DisruptionAlert
import com.fensanix.features.disruptions.ui.activity.DisruptionDetailActivity
import com.fensanix.framework.util.asDateTime
import com.fensanix.framework.util.dateTimePairToDateTimeRange
import com.fensanix.framework.util.dip
import com.fensanix.framework.util.resolveDrawable
import com.fensanix.framework.util.showIf
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ListDisruptionBinding
import com.fensanix.moose.view.LineListView
import com.google.android.flexbox.FlexboxLayout

class DisruptionAlertViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ListDisruptionBinding.bind(itemView)

    private val affectedServicesContainer: LineListView = binding.servicesContainer
    private val affectedServices: TextView = binding.affectedServices
    private val affectedStopsContainer: FlexboxLayout = binding.stopsContainer
    private val affectedStops: TextView = binding.affectedStops
    private val dates: TextView = binding.dates
    private val title: TextView = binding.title

    fun bind(alert: DisruptionAlert) {
        // A recycled holder still holds the previous alert's children; without clearing, stop
        // chips would pile up with every bind.
        affectedServicesContainer.removeAllViews()
        affectedStopsContainer.removeAllViews()

        title.text = alert.header

        // Only the first active period is shown; hidden when there is none
        dates.visibility = alert.activePeriods.firstOrNull()?.let { timeRange ->
            dates.text = Pair(
                timeRange.start?.asDateTime(),
                timeRange.end?.asDateTime()
            ).dateTimePairToDateTimeRange()
            // The let block yields VISIBLE after setting the text; an empty period list falls
            // through to GONE. A null start or end is still passed in the pair.
            View.VISIBLE
        } ?: View.GONE

        alert.embeds.lines.let { affectedLines ->
            affectedServicesContainer.showAlertIcon = false
            affectedServicesContainer.lines = affectedLines
            // The label and its container are shown or hidden together, so a row with no lines has
            // neither.
            affectedServices.showIf { affectedLines.isNotEmpty() }
            affectedServicesContainer.showIf { affectedLines.isNotEmpty() }
        }

        alert.embeds.stops.let { stopAlerts ->
            stopAlerts.forEach { stop ->
                val stopTextView = TextView(itemView.context)
                stopTextView.text = stop.commonName
                stopTextView.background = R.drawable.stop_indicator_background.resolveDrawable(itemView.context)
                stopTextView.gravity = Gravity.CENTER
                stopTextView.typeface = ResourcesCompat.getFont(stopTextView.context, R.font.medium)
                // getDimension already returns pixels, so the unit is PX; using SP would scale the
                // size a second time.
                stopTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        stopTextView.resources.getDimension(R.dimen.passenger_body_size))
                // Gives 8dp of horizontal and 4dp of vertical padding, converted to pixels for
                // this context.
                stopTextView.setPadding(
                    8.dip(itemView.context),
                    4.dip(itemView.context),
                    8.dip(itemView.context),
                    4.dip(itemView.context)
                )
                affectedStopsContainer.addView(stopTextView)
            }
            affectedStops.showIf { stopAlerts.isNotEmpty() }
            affectedStopsContainer.showIf { stopAlerts.isNotEmpty() }
        }

        // The listener is replaced on each bind, so it always captures the alert currently shown.
        itemView.setOnClickListener {
            val context = it.context
            val intent = Intent(it.context, DisruptionDetailActivity::class.java)
            // Only the id is passed; the detail activity hands these extras on to its fragment.
            intent.putExtra(DisruptionDetailActivity.EXTRA_DISRUPTION, alert.id)

            context.startActivity(intent)
        }
    }
}

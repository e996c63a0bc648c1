/*
 * Binds one row of the lines list. The row's line and its linked lines appear together in the
 * title, and the operator names are drawn from the same group. Detail, description, the colour
 * strip and the operator label are filled in and shown or hidden, with the strip and label
 * depending on two feature flags read once per holder. Disruption alerts for the line or its
 * linked lines are attached, and a tap opens the line's screen.
 */
package com.fensanix.features.lines.ui.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.disruptions.api.DisruptionAlert
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.api.LineOperator
import com.fensanix.features.lines.ui.activity.LineActivity
import com.fensanix.framework.util.highlight
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.databinding.IncludeDisruptionAlertBinding
import com.fensanix.moose.databinding.ListLineBinding
import com.fensanix.moose.di.MooseConstants
import com.fensanix.moose.ui.helper.DisruptionAlertHelper
import com.fensanix.moose.util.filterHref
import com.fensanix.moose.view.LineTextView

class LineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ListLineBinding.bind(itemView)

    private val title: LineTextView = binding.lineTitle
    private val description: TextView = binding.lineDescription
    private val detail: TextView = binding.lineDetail
    private val color: View = binding.lineColor
    private val alertContainer: IncludeDisruptionAlertBinding = binding.alertContainer
    private val operator = binding.lineOperator

    private val showOperatorNames = MooseConstants.operatorNamesEnabled
    private val showLineColours = MooseConstants.lineColours

    fun bind(
        line: Line,
        operators: Map<String, LineOperator>,
        disruptions: List<DisruptionAlert>,
        filterText: String
    ) {
        // The row's own line comes first, followed by its linked lines, so the title and operator
        // names cover the whole group.
        val linesToDisplay = ArrayList<Line>().apply {
            add(line)
            addAll(line.links.lines)
        }

        // Operators missing from the map are skipped and duplicate names collapse; for example,
        // lines run by operators named B, A and B give the list A, B.
        val operatorNames = linesToDisplay.mapNotNull { operators[it.operator]?.name }.distinct().sorted()

        title.lines = linesToDisplay

        detail.text = line.detail
        detail.highlight(filterText)
        detail.setVisible(!line.detail.isNullOrBlank())

        description.text = line.description
        description.highlight(filterText)
        description.setVisible(line.description.isNotEmpty())

        // Holders are recycled, so the strip is hidden on every bind and shown again only when
        // colours are enabled; otherwise the state from a previous row could carry over.
        color.setVisible(false)
        if (showLineColours) {
            color.setBackgroundColor(line.getLineBackgroundColour(itemView.context))
            color.setVisible(true)
        }

        operator.setVisible(false)
        if (showOperatorNames) {
            operator.text = operatorNames.joinToString()
            operator.highlight(filterText)
            // When no operator name resolves, joinToString yields an empty string and the label
            // stays hidden.
            operator.setVisible(!operator.text.isNullOrBlank())
        }

        // Alerts are matched against the row's href and its linked lines, the same group shown in
        // the title.
        DisruptionAlertHelper.populateAlert(
            alertContainer.root,
            disruptions.filterHref(line.href, line.links.lines).toList()
        )

        itemView.setOnClickListener {
            val intent = LineActivity.getIntentWithLine(it.context, line)
            it.context.startActivity(intent)
        }
    }
}

/*
 * Fills a favourites row for a timetable line. It shows the line and its linked lines as the
 * title, an optional description and detail, a colour strip and an operator name. The strip and
 * the operator name depend on app-wide flags from MooseConstants, read on each bind. Tapping the
 * row opens LineActivity from the line's self link, and delete passes the line to the adapter's
 * onDeleteListener.
 */
package com.fensanix.features.favourites.ui.adapter.viewholder

import android.view.View
import com.fensanix.features.favourites.ui.adapter.FavouritesAdapter
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.ui.activity.LineActivity
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.databinding.ListFavouriteTimetableBinding
import com.fensanix.moose.di.MooseConstants
import com.fensanix.moose.util.MooseTracker

class FavouriteTimetableViewHolder(itemView: View, adapter: FavouritesAdapter) :
    FavouriteViewHolder(itemView, adapter) {

    private val binding = ListFavouriteTimetableBinding.bind(itemView)

    private val lineTitle = binding.lineTitle
    private val lineDetail = binding.lineDetail
    private val lineDescription = binding.lineDescription
    private val lineColor = binding.lineColor
    private val lineOperator = binding.lineOperator
    private val deleteButton = binding.deleteButton

    fun bind(line: Line) {
        // The title list holds this line first, then its linked lines, so a line with two linked
        // lines gives a list of three.
        val lines = arrayListOf(line)
        lines.addAll(line.links.lines)
        lineTitle.setLines(lines)

        lineDescription.setVisible(line.description.isNotEmpty())
        lineDescription.text = line.description

        lineDetail.text = line.detail
        // A null detail counts as blank, so the detail view is hidden for null, empty or
        // whitespace-only text.
        lineDetail.setVisible(line.detail?.isNotBlank() ?: false)

        val lineColours = MooseConstants.lineColours
        val rhombusEnabled = MooseConstants.rhombusEnabled
        val operatorNamesEnabled = MooseConstants.operatorNamesEnabled

        // The colour strip shows only when line colours are on and the rhombus is off; any other
        // mix of the two flags hides it.
        if (lineColours && !rhombusEnabled) {
            lineColor.setBackgroundColor(line.getLineBackgroundColour(itemView.context))
            lineColor.visibility = View.VISIBLE
        } else {
            lineColor.visibility = View.GONE
        }

        // The operator name shows only when the flag is on and the name is neither null nor empty.
        if (operatorNamesEnabled && !line.operatorName.isNullOrEmpty()) {
            lineOperator.text = line.operatorName
            lineOperator.visibility = View.VISIBLE
        } else {
            lineOperator.visibility = View.GONE
        }

        itemView.setOnClickListener {
            MooseTracker.tappedSingleLine(it.context, line)
            it.context.startActivity(LineActivity.getIntentWithLineLink(it.context, line.links.self.href))
        }

        deleteButton.setOnClickListener {
            adapter.onDeleteListener.invoke(it.context, line)
        }
    }
}

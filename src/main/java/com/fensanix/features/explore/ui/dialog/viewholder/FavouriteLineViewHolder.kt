package com.fensanix.features.explore.ui.dialog.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fensanix.features.explore.ui.dialog.adapter.FavouriteLinesAdapter
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.util.getVectorDrawable
import com.fensanix.framework.util.highlight
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.R
import com.fensanix.moose.databinding.ListFavouriteLineBinding
import com.fensanix.moose.di.MooseConstants
import com.fensanix.moose.util.MooseTracker
import com.fensanix.moose.view.LineTextView

/**
 * Row for one line in the favourites list. Rows are recycled, so populate must set every view each
 * time.
 */
class FavouriteLineViewHolder(var favouriteLinesAdapter: FavouriteLinesAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ListFavouriteLineBinding.bind(itemView)
    private val lineText: LineTextView = binding.lineText
    private val favourite: ImageView = binding.favouriteIcon
    private val lineRoutes: TextView = binding.lineRoutes
    private val lineDetail: TextView = binding.lineDetail
    private val operator: TextView = binding.lineOperator
    private val showOperatorNames = MooseConstants.operatorNamesEnabled

    fun populate(line: Line, isFavourite: Boolean) {
        // Line number textview, showing the line followed by its linked lines.
        lineText.showAlertIcon = false
        // The tapped line comes first, then its linked lines, so the label starts with this line's
        // own number.
        lineText.setLines(ArrayList<Line>().apply {
            add(line)
            addAll(line.links.lines)
        })

        // Line detail textview.
        // If we have a description (line detail) show it, otherwise hide.
        lineDetail.text = line.detail
        lineDetail.highlight(favouriteLinesAdapter.filter)
        // The text is set even when detail is null or empty, so a recycled row never shows the
        // previous line's detail while hidden.
        lineDetail.setVisible(line.detail?.isNotEmpty() == true)

        // Route info textview
        // If we have a line route info. We only use the description field here.
        lineRoutes.text = line.description
        lineRoutes.highlight(favouriteLinesAdapter.filter)

        // Foreground line colour.
        val lineForegroundColour =
                if (MooseConstants.timetableJourneyToolbarSliceEnabled)
                    // The flag picks the secondary foreground colour. The same colour tints both
                    // favourite icons.
                    line.getLineSecondaryForegroundColour(favourite.context)
                else
                    line.getLineForegroundColour(favourite.context)

        // Operator name, only shown when enabled and not blank.
        operator.setVisible(false)
        // The operator was hidden just above, so a recycled row keeps no old operator name when
        // names are disabled.
        if (showOperatorNames) {
            operator.text = line.operatorName
            operator.highlight(favouriteLinesAdapter.filter)
            // Reads the text back after assignment, so a null or blank operator name leaves the
            // view hidden.
            operator.setVisible(!operator.text.isNullOrBlank())
        }

        // Line favourite off/on icon, tinted with the line foreground colour.
        val icon = if (isFavourite) favourite.context.getVectorDrawable(R.drawable.ic_favourite_on, lineForegroundColour)
        else favourite.context.getVectorDrawable(R.drawable.ic_favourite_off, lineForegroundColour)
        favourite.setImageDrawable(icon)
        favourite.contentDescription = favourite.context.getString(
                if (isFavourite) R.string.access_remove_fav_timetable else R.string.access_add_fav_timetable)

        // Click handler
        itemView.setOnClickListener {
            MooseTracker.tappedFavouriteLine(itemView.context, line)
            // isFavourite is captured at bind time. The callback gets the flipped value, and the
            // row must be repopulated before another tap sends the opposite state.
            favouriteLinesAdapter.favouriteCallback(line, !isFavourite)
        }
    }
}

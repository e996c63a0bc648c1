/*
 * Spinner adapter for favourite lines that builds each row, closed or dropped down, from the same
 * layout. A row puts the line and its linked lines in one title view. It shows a colour strip and
 * an operator name according to flags read once at construction. It hides the description when
 * that is empty.
 */
package com.fensanix.moose.ui.widget.timetable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.R
import com.fensanix.moose.di.MooseConstants
import com.fensanix.moose.view.LineTextView

class FavouriteTimetableSpinnerAdapter(
    context: Context,
    resource: Int,
    items: List<Line>
) : ArrayAdapter<Line>(context, resource, items) {

    private val inflater: LayoutInflater
    private val showLineColours: Boolean
    private val showOperatorNames: Boolean

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.showLineColours = MooseConstants.lineColours
        this.showOperatorNames = MooseConstants.operatorNamesEnabled
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is not passed on, so every call inflates a fresh row.
        return getCustomView(position, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }

    private fun getCustomView(position: Int, parent: ViewGroup): View {
        val row = inflater.inflate(R.layout.widget_list_favourite_timetable, parent, false)

        val title: LineTextView = row.findViewById(R.id.line_title)
        val description: TextView = row.findViewById(R.id.line_description)
        val operator: TextView = row.findViewById(R.id.line_operator)
        val lineStatus: View = row.findViewById(R.id.line_color)

        // A null item throws rather than drawing an empty row.
        val line = getItem(position)
                ?: throw IllegalStateException("Favourite line is null")

        // The line itself comes first, followed by line.links.lines; for example, a line with two
        // linked lines gives the title three entries.
        val lines = mutableListOf<Line>()
        lines.add(line)
        lines.addAll(line.links.lines)
        title.setLines(lines)

        lineStatus.setBackgroundColor(line.getLineBackgroundColour(row.context))
        lineStatus.setVisible(showLineColours)

        // Resetting to GONE first means the operator shows only when the flag is on and a
        // non-empty name exists.
        operator.visibility = View.GONE
        if (showOperatorNames && !line.operatorName.isNullOrEmpty()) {
            operator.text = line.operatorName
            operator.visibility = View.VISIBLE
        }

        description.text = line.description
        description.setVisible(line.description.isNotEmpty())

        return row
    }
}

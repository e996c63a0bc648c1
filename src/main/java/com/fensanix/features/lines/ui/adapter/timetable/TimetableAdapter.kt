package com.fensanix.features.lines.ui.adapter.timetable

import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.preference.PromptPreferences
import com.fensanix.features.lines.Timetable
import com.fensanix.framework.util.resolveColor
import com.fensanix.locales.str
import com.fensanix.moose.R
import javax.inject.Inject

/**
 * The timetable grid: one row per stop (waypoint), the stop's name first and then one cell per
 * journey with its time there ("-" where the journey does not call). Without all stops, only the
 * principal stops are shown. Tapping a stop name widens or narrows the name column.
 */
class TimetableAdapter @Inject constructor() : RecyclerView.Adapter<TimetableAdapter.RowHolder>() {

    @Inject
    lateinit var promptsPreferences: PromptPreferences

    private var source: Timetable? = null

    /** The timetable as shown: all stops, or the principal ones only. */
    private var shown: Timetable? = null

    /** The times per row (stop) and column (journey). */
    var times: List<List<String>> = emptyList()
        private set

    /** Every stop, or only the principal ones. */
    var showAllStops: Boolean = false
        set(value) {
            field = value
            refresh()
        }

    var rowHeaderState: TimetableUtils.RowHeaderState = TimetableUtils.RowHeaderState.truncated
        private set

    fun setTimetable(timetable: Timetable) {
        source = timetable
        refresh()
    }

    private fun refresh() {
        shown = source?.let { if (showAllStops) it else TimetableUtils.removeMinorStops(it) }
        times = shown?.let { TimetableUtils.calculateTimetableTimes(it) } ?: emptyList()
        notifyDataSetChanged()
    }

    /** The stop names of the rows, in order. */
    val stopNames: List<String>
        get() = shown?.getWaypoints()?.map { it.getStop()?.commonName ?: it.id } ?: emptyList()

    /** The column of the first journey still to come, as TimetableUtils picks it. */
    fun columnForCurrentTime(): Int = TimetableUtils.calculateColumnForCurrentTime(times)

    /** The horizontal offset in pixels of a journey column, for scrolling to it. */
    fun columnOffset(column: Int, density: Float): Int =
        TimetableUtils.getColumnWidth(-1, rowHeaderState, maxRowHeaderWidth, density) +
            column * TimetableUtils.getColumnWidth(0, rowHeaderState, maxRowHeaderWidth, density)

    /** The widest stop name in dp at the names' text size, for the widened name column. */
    private val maxRowHeaderWidth: Float
        get() {
            val paint = Paint().apply { textSize = TEXT_SIZE_SP }
            return (stopNames.maxOfOrNull { paint.measureText(it) } ?: 0f) + 2 * PADDING_DP
        }

    override fun getItemCount(): Int = times.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = holder.row
        val context = row.context
        val density = context.resources.displayMetrics.density
        val rowTimes = times[position]
        row.removeAllViews()
        row.setBackgroundColor(resolveColor(TimetableUtils.getBackgroundColorForPosition(position), context))
        val textColour = resolveColor(TimetableUtils.getTextColorForPosition(position), context)
        val height = TimetableUtils.getRowHeight(0, 0f, 0f, density)

        row.addView(cell(row, stopNames.getOrElse(position) { "" }, textColour, Gravity.START or Gravity.CENTER_VERTICAL).apply {
            layoutParams = LinearLayout.LayoutParams(
                TimetableUtils.getColumnWidth(-1, rowHeaderState, maxRowHeaderWidth, density),
                TimetableUtils.getRowHeight(-1, 0f, 0f, density)
            )
            contentDescription = str(R.string.content_description_expand_collapse_timetable_stop_names)
            setOnClickListener { toggleRowHeader() }
        })
        rowTimes.forEachIndexed { column, time ->
            row.addView(cell(row, time, textColour, Gravity.CENTER).apply {
                layoutParams = LinearLayout.LayoutParams(
                    TimetableUtils.getColumnWidth(column, rowHeaderState, maxRowHeaderWidth, density),
                    height
                )
            })
        }
    }

    private fun toggleRowHeader() {
        rowHeaderState = if (rowHeaderState == TimetableUtils.RowHeaderState.truncated) {
            TimetableUtils.RowHeaderState.expanded
        } else {
            TimetableUtils.RowHeaderState.truncated
        }
        notifyDataSetChanged()
    }

    private fun cell(parent: ViewGroup, text: String, colour: Int, gravity: Int) = TextView(parent.context).apply {
        this.text = text
        this.gravity = gravity
        setTextColor(colour)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP)
        maxLines = 1
        ellipsize = android.text.TextUtils.TruncateAt.END
        val padding = (PADDING_DP * parent.resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
    }

    class RowHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    companion object {
        private const val TEXT_SIZE_SP = 14f
        private const val PADDING_DP = 8f
    }
}

package com.fensanix.moose.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.fensanix.features.lines.api.Line
import com.fensanix.moose.R
import com.fensanix.moose.di.MooseConstants
import com.google.android.flexbox.AlignContent
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import kotlin.math.min

/**
 * Shows a list of [lines] as wrapping line bubbles.
 *
 * Use one of the following attributes:
 *
 * - llv_textSize (default: @dimen/ltv_textSize)
 * - llv_spacer (default: @drawable/spacer_4dp)
 * - llv_leftMargin (default: 4dp)
 * - llv_lineBackgroundDrawable (default: @drawable/line_bubble)
 *
 * @param context the context to use
 * @param attrs the default attributes for this view
 * @param defStyleAttr any default styles
 * @property spacer the spacer to use when rendering the lines. 4dp by default.
 * @property leftMargin the margin before each line except the first one of a row
 * @property textSize the size of the text
 * @property lineBackgroundDrawable the background of the line
 * @property showAlertIcon show an alert icon if the line is disrupted or not.
 */


class LineListView
@JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : com.google.android.flexbox.FlexboxLayout(context, attrs, defStyleAttr) {

    var leftMargin = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        4f, resources.displayMetrics
    ).toInt()
        set(value) {
            field = value
        }
        get() = field

    var lines: ArrayList<Line> = ArrayList()
        set(value) {
            // Only assigning a new list rebuilds the children. Changing the current list in place
            // does not call populate().
            field = value
            populate()
        }

    /** Shows these lines; the Kotlin call form of the lines property. */
    fun setLines(lines: List<Line>) {
        this.lines = ArrayList(lines)
    }

    var rowsVisible: Int = -1
        set(value) {
            field = value

            // Posted so that flexLines reflects a finished layout before rows are counted or
            // trimmed. A value of -1 shows every row; any other value keeps only that many rows.
            post {
                if (value == -1) {

                    // Showing all rows again animates the bounds change over 150 ms while
                    // populate() re-adds the views that were trimmed earlier.
                    TransitionSet()
                        .addTransition(ChangeBounds())
                        .setDuration(150L)
                        .setOrdering(TransitionSet.ORDERING_TOGETHER).let {
                            TransitionManager.beginDelayedTransition(this, it)
                        }

                    populate()
                } else {
                    // Removes every child from the first item of row `value` to the end of the
                    // last row. For example, with rows of 3, 3 and 2 items and a value of 1, start
                    // is 3 and last is 8, so 5 views (indexes 3 to 7) are removed and the first
                    // row is kept.
                    var start = flexLines.getOrNull(value)?.firstIndex ?: return@post
                    var last =
                        flexLines.last().firstIndex + flexLines.last().itemCount
                    val count = min(last, childCount) - start
                    try {
                        if (start >= 0 && start + count <= childCount) {
                            removeViews(start, count)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

    var showAlertIcon = true

    /**
     * Background drawable
     */
    var lineBackgroundDrawable = R.drawable.line_bubble

    private var spacer: Int = R.drawable.spacer_4dp
    private var textSize: Float = 0f

    val rowCount get() = flexLines.size

    init {

        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.LineListView, 0, 0
        ).apply {
            textSize = getDimension(
                R.styleable.LineListView_llv_textSize, resources.getDimension(
                    R.dimen.ltv_textSize
                )
            )
            spacer = getResourceId(R.styleable.LineListView_llv_spacer, spacer)
            leftMargin =
                getDimensionPixelSize(R.styleable.LineListView_llv_leftMargin, leftMargin)
            lineBackgroundDrawable =
                getResourceId(
                    R.styleable.LineListView_llv_lineBackgroundDrawable,
                    R.drawable.line_bubble
                )

            recycle()
        }

        if (MooseConstants.rhombusEnabled) {
            lineBackgroundDrawable = R.drawable.rhombus
            // A negative margin pulls each item 25dp back over the one before it in the same row.
            leftMargin =
                -(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    25f, resources.displayMetrics
                )).toInt()
        }
    }


    fun populate() {
        // Clears earlier children first, so repeated calls do not add the same lines twice.
        removeAllViews()

        flexWrap = FlexWrap.WRAP

        dividerDrawableHorizontal = resources.getDrawable(spacer)
        showDividerHorizontal = FlexboxLayout.SHOW_DIVIDER_MIDDLE

        // With no left margin, vertical dividers made from the spacer are what separate the items
        // in a row.
        if (leftMargin == 0) {
            dividerDrawableVertical = resources.getDrawable(spacer)
            showDividerVertical = FlexboxLayout.SHOW_DIVIDER_MIDDLE
        }

        alignContent = AlignContent.SPACE_BETWEEN

        for (line in lines) {
            LineTextView(context).apply {
                lineBackgroundDrawable = this@LineListView.lineBackgroundDrawable
                showAlertIcon = this@LineListView.showAlertIcon
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@LineListView.textSize)
                // Each line gets its own view holding a one-element list, so each bubble takes its
                // colours from its own line.
                lines = arrayListOf<Line>(line)
            }.also {
                addView(
                    it,
                    FlexboxLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
    }


    // The margin is applied once a row is formed. The first item of each row gets 0, so every row
    // starts flush with the edge.
    override fun onNewFlexLineAdded(flexLine: FlexLine?) {
        super.onNewFlexLineAdded(flexLine)

        // apply the left margin to every item of the new line
        flexLine?.let { flexline ->
            for (c in flexline.firstIndex until (flexline.firstIndex + flexline.itemCount)) {
                (getChildAt(c)
                    ?.layoutParams as FlexboxLayout.LayoutParams)
                    .apply {
                        leftMargin =
                            this@LineListView.leftMargin
                    }
            }

            // reset the margin for the start of the new line
            (getChildAt(flexline.firstIndex)
                ?.layoutParams as FlexboxLayout.LayoutParams).leftMargin = 0
        }
    }
}

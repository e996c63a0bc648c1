package com.fensanix.events.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.fensanix.events.R

/**
 * The library's expandable text, which also tells whether its text is cut short.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : com.ms.square.android.expandabletextview.ExpandableTextView(context, attrs) {

    /**
     * True after layout while the text is longer than the collapsed lines and not expanded: the
     * expand button then shows and the text is held to fewer lines. Text that fits is never
     * collapsed.
     */
    val isCollapsed: Boolean
        get() = findViewById<View>(R.id.expand_collapse)?.visibility == View.VISIBLE &&
            findViewById<TextView>(R.id.expandable_text)?.maxLines != Int.MAX_VALUE
}

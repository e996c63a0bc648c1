/*
 * Builds a modal dialog that back presses and outside taps do not close, showing a spinner
 * followed by the given text in one vertically centred row, padded by 24 dp.
 */
package com.fensanix.framework.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A modal spinner with a line of text, shown while a request runs.
 */
class CustomProgressDialog(context: Context, text: String) : Dialog(context) {
    init {
        setCancelable(false)
        // 24 dp in whole pixels, e.g. 72 at density 3.0.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                this.text = text
                setPadding(padding, 0, 0, 0)
            })
        })
    }
}

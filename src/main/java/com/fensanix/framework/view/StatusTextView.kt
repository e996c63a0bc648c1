package com.fensanix.framework.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.fensanix.framework.R
import com.fensanix.framework.util.resolveColor

/**
 * A small status bubble: the status's text on its colour (success green, warning amber, error
 * red), with the theme's text colour for that status.
 */
class StatusTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    sealed class Status(val text: String, val background: Int, val textColour: Int) {
        class Success(text: String) : Status(text, R.drawable.bubble_success, R.attr.text_success_primary)
        class Warning(text: String) : Status(text, R.drawable.bubble_warning, R.attr.text_warning_primary)
        class Error(text: String) : Status(text, R.drawable.bubble_error, R.attr.text_error_primary)
    }

    fun setStatus(status: Status) {
        text = status.text
        setBackgroundResource(status.background)
        setTextColor(status.textColour.resolveColor(context))
    }
}

package com.fensanix.puffin.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps a voucher code field in its printed form while typing: capitals and digits in groups of
 * four joined by dashes, e.g. "ab12cd34" becomes "AB12-CD34".
 */
class VoucherTextFormatter(private val editText: EditText) : TextWatcher {

    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (formatting || s == null) return
        val formatted = format(s.toString())
        if (formatted == s.toString()) return

        // Setting the text calls back into this watcher, which the flag turns away
        formatting = true
        editText.setText(formatted)
        editText.setSelection(formatted.length)
        formatting = false
    }

    companion object {
        @JvmStatic
        fun format(text: String): String =
            text.uppercase().replace("[^0-9A-Z]".toRegex(), "").chunked(4).joinToString("-")
    }
}

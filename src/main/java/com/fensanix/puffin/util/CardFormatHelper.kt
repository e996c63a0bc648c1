package com.fensanix.puffin.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.fensanix.framework.util.resolveColor
import com.fensanix.locales.str
import com.fensanix.puffin.R

/**
 * How a payment card reads in lists: "ending in" the last four digits, its expiry month and year
 * when known, and an expired marker in the error colour.
 */
object CardFormatHelper {

    @JvmStatic
    fun formatCardDisplay(
        context: Context,
        expiryMonth: String?,
        expiryYear: String?,
        last4: String?,
        expired: Boolean
    ): CharSequence {
        val text = SpannableStringBuilder(str(R.string.payment_method_ending_in))
        last4?.let { text.append(" ").append(it) }
        if (expiryMonth != null && expiryYear != null) {
            text.append(" ").append(expiryMonth).append("/").append(expiryYear)
        }
        if (expired) {
            val start = text.length + 1
            text.append(" ").append(str(R.string.payment_method_expired))
            text.setSpan(
                ForegroundColorSpan(R.attr.error_primary.resolveColor(context)),
                start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return text
    }
}

// Part of the stand-in for the Stripe Android SDK's card form (payments are not rebuilt here):
// only the members this app calls. Three fields (number, expiry as MM/YY, CVC), each with a
// content description naming it; cardParams holds the details once the SDK's checks pass.
package com.stripe.android.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.stripe.android.model.CardParams

class CardFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var callback: CardValidCallback? = null

    private val number = field("Card number", "1234 1234 1234 1234", InputType.TYPE_CLASS_NUMBER)
    private val expiry = field("Expiration date", "MM/YY", InputType.TYPE_CLASS_DATETIME)
    private val cvc = field("CVC", "CVC", InputType.TYPE_CLASS_NUMBER)

    init {
        orientation = VERTICAL
        listOf(number, expiry, cvc).forEach(::addView)
    }

    /** The details typed in, or null while any of them fails the checks. */
    val cardParams: CardParams?
        get() = typed()?.takeIf { it.problem() == null }

    fun setCardValidCallback(callback: CardValidCallback?) {
        this.callback = callback
        report()
    }

    private fun typed(): CardParams? {
        val digits = number.text.toString().filter { it.isDigit() }
        val parts = expiry.text.toString().split("/")
        val month = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return null
        val year = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: return null
        return CardParams(digits, month, if (year < 100) 2000 + year else year, cvc.text.toString().trim())
    }

    private fun report() {
        val problem = typed()?.problem()?.first
        val invalid = when {
            typed() == null -> if (number.text.isBlank()) setOf(CardValidCallback.Fields.Number) else setOf(CardValidCallback.Fields.Expiry)
            problem == null -> emptySet()
            problem == "incorrect_number" -> setOf(CardValidCallback.Fields.Number)
            problem == "incorrect_cvc" -> setOf(CardValidCallback.Fields.Cvc)
            else -> setOf(CardValidCallback.Fields.Expiry)
        }
        callback?.onInputChanged(invalid.isEmpty(), invalid)
    }

    private fun field(name: String, hint: String, type: Int) = EditText(context).apply {
        contentDescription = name
        this.hint = hint
        inputType = type
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = report()
        })
    }
}

/** Told whether the card form holds valid details, and which fields don't. */
fun interface CardValidCallback {
    fun onInputChanged(isValid: Boolean, invalidFields: Set<Fields>)

    enum class Fields { Number, Expiry, Cvc, Postal }
}

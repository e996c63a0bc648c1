/*
 * Compound input field that inflates a TextInputLayout-wrapped EditText and an error TextView,
 * then applies XML attributes read in init. State of both children and the layout itself is packed
 * into one Bundle under fixed keys and unpacked in the same order on restore. showError switches
 * the EditText background and shows or hides the message.
 */
package com.fensanix.framework.view

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.fensanix.framework.R
import com.fensanix.framework.databinding.ViewPassengerEditTextBinding
import com.fensanix.framework.util.showIf
import com.google.android.material.textfield.TextInputLayout

class PassengerEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * These hold attribute values only during init; later changes must go through editText
     * directly.
     */
    private var hint: String? = null
    private var text: String? = null
    private var inputType: Int? = null
    private var imeOptions: Int? = null
    private var hintEnabled: Boolean = false
    private var passwordToggleEnabled: Boolean = false
    private var clearTextEnabled: Boolean = false
    private var fontFamily: String? = null

    var editText: EditText
    var errorText: TextView

    init {
        // Without attrs, inputType and imeOptions stay null so the EditText keeps the inflated
        // layout's values, and hint and icon options stay off.
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.PassengerEditText, 0, 0).apply {
                hint = getString(R.styleable.PassengerEditText_android_hint)
                text = getString(R.styleable.PassengerEditText_android_text)
                // With attrs present, a missing inputType falls back to TYPE_CLASS_TEXT.
                inputType = getInt(R.styleable.PassengerEditText_android_inputType, InputType.TYPE_CLASS_TEXT)
                imeOptions = getInt(R.styleable.PassengerEditText_android_imeOptions, 0)
                hintEnabled = getBoolean(R.styleable.PassengerEditText_hintEnabled, false)
                passwordToggleEnabled = getBoolean(R.styleable.PassengerEditText_passwordToggleEnabled, false)
                clearTextEnabled = getBoolean(R.styleable.PassengerEditText_clearTextEnabled, false)
                fontFamily = getString(R.styleable.PassengerEditText_android_fontFamily)

                recycle()
            }
        }

        val binding = ViewPassengerEditTextBinding.inflate(LayoutInflater.from(context), this, true)

        editText = binding.editText
        // Copies only the id this view has during construction; ids set later on the view are not
        // passed on.
        editText.id = id

        errorText = binding.error
        // A fresh generated id keeps the error view distinct from the EditText and from other
        // instances.
        errorText.id = View.generateViewId()

        editText.hint = hint
        text?.let { editText.setText(it) }
        fontFamily?.let { editText.typeface = Typeface.create(it, Typeface.NORMAL) }

        inputType?.let { editText.inputType = it }
        imeOptions?.let { editText.imeOptions = it }
        binding.inputContainer.isHintEnabled = hintEnabled

        // When both flags are set, the password toggle wins over the clear-text icon.
        if(passwordToggleEnabled) {
            binding.inputContainer.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        } else if(clearTextEnabled) {
            binding.inputContainer.endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
        }
    }

    /**
     * A Bundle is the form written by onSaveInstanceState; any other Parcelable goes straight to
     * the superclass.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if(state is Bundle) {
            editText.onRestoreInstanceState(state.getParcelable("edit_text"))
            errorText.onRestoreInstanceState(state.getParcelable("error_text"))
            // as? gives null if the root entry is missing or not Parcelable.
            super.onRestoreInstanceState(state.get("root") as? Parcelable)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * The keys here must match those read in onRestoreInstanceState.
     */
    override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        putParcelable("edit_text", editText.onSaveInstanceState())
        putParcelable("error_text", errorText.onSaveInstanceState())
        putParcelable("root", super.onSaveInstanceState())
    }

    /**
     * Null clears the error look and text; a blank string sets the error background but hides the
     * message and leaves its old text; a non-blank string shows it and, with hideIcon, clears the
     * EditText's own error. E.g. showError("") gives the red border with no visible message.
     */
    fun showError(errorStr: String? = null, hideIcon:Boolean = true) {
        if (errorStr != null) {
            // set the text box error graphic as well
            editText.setBackgroundResource(R.drawable.input_background_error_bordered_primary)

            if (!errorStr.isBlank()) {
                errorText.text = errorStr
                if(hideIcon) editText.setError(null, null)
            }
        } else {
            // remove the error graphic if no error is passed in
            editText.setBackgroundResource(R.drawable.input_background_bordered_primary)
            errorText.text = null
        }

        // Visible only when a non-blank message was passed.
        errorText.showIf { (errorStr != null) && !errorStr.isBlank() }
    }
}

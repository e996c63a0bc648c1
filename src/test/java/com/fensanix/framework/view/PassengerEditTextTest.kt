/*
 * Checks that PassengerEditText passes the text and fontFamily attributes to its inner field, and
 * that showError shows the error text with a message and hides it without one.
 */
package com.fensanix.framework.view

import android.graphics.Typeface
import android.view.ContextThemeWrapper
import android.view.View
import com.fensanix.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PassengerEditTextTest {
    @Test
    fun attributesReachTheFieldAndAnErrorShowsBelowIt() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Fensanix)
        // The attribute set carries the text and font family as XML would, so the constructor
        // reads them the same way.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.text, "Ann")
            .addAttribute(android.R.attr.fontFamily, "serif")
            .build()
        val view = PassengerEditText(context, attrs)

        assertEquals("Ann", view.editText.text.toString())
        assertEquals(Typeface.create("serif", Typeface.NORMAL), view.editText.typeface)

        // showError with a message shows the error text, and the call with no argument hides it
        // again.
        view.showError("Required")
        assertEquals(View.VISIBLE, view.errorText.visibility)
        view.showError()
        assertEquals(View.GONE, view.errorText.visibility)
    }
}

package com.fensanix.framework.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.model.Link
import com.fensanix.framework.R

/** VISIBLE for true, GONE for false. */
fun Boolean.asVisibility(): Int = if (this) View.VISIBLE else View.GONE

/** Shows the view, or hides it (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = visible.asVisibility()
}

/** Shows the view while the condition holds for it, else hides it (GONE). */
fun <T : View> T.showIf(condition: T.() -> Boolean) {
    setVisible(condition())
}

/** Hides the view (GONE) while the condition holds for it, else shows it. */
fun <T : View> T.hideIf(condition: (T) -> Boolean) {
    setVisible(!condition(this))
}

/** Focuses the view and opens the soft keyboard for it. */
fun View.showKeyboard() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

@JvmName("showKeyboardOn")
fun showKeyboard(view: View) = view.showKeyboard()

/** Closes the soft keyboard opened for the view's window. */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

/** Puts the cursor after the last character. */
fun EditText.selectEnd() {
    setSelection(text.length)
}

@JvmName("selectEndOf")
fun selectEnd(editText: EditText) = editText.selectEnd()

/** Removes every item decoration of the list. */
fun RecyclerView.removeAllItemDecorations() {
    while (itemDecorationCount > 0) removeItemDecorationAt(0)
}

/** Reads the text as HTML. */
fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun String.parseAsUri(): Uri = Uri.parse(this)

/** Opens the address in the app that views it. */
fun String.openUrl(context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, parseAsUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** A link to this address. */
fun String.toLink(): Link = Link(this)

/** The view this one sits in. */
fun View.getParentView(): View = parent as View

/** The direct children, in order. */
fun ViewGroup.getChildViews(): List<View> = (0 until childCount).map { getChildAt(it) }

/** Removes the children from the index on; those before it stay. */
fun ViewGroup.removeViewsFrom(index: Int) {
    if (childCount > index) removeViews(index, childCount - index)
}

/** Every descendant of the class, at any depth, in layout order. */
fun <T : View> ViewGroup.findChildrenByClass(clazz: Class<T>): List<T> =
    getChildViews().flatMap { child ->
        (if (clazz.isInstance(child)) listOf(clazz.cast(child)!!) else emptyList()) +
            ((child as? ViewGroup)?.findChildrenByClass(clazz) ?: emptyList())
    }

/**
 * Marks each case-insensitive occurrence of the filter in the text with the accent colour behind
 * it. A blank filter leaves the text as it is.
 */
fun TextView.highlight(filter: String?) {
    if (filter.isNullOrBlank()) return
    val spannable = SpannableString(text)
    val colour = R.attr.accent_primary.resolveColor(context).alpha(80)
    var start = text.indexOf(filter, ignoreCase = true)
    while (start >= 0) {
        spannable.setSpan(BackgroundColorSpan(colour), start, start + filter.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = text.indexOf(filter, start + filter.length, ignoreCase = true)
    }
    text = spannable
}

package com.fensanix.framework.util

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fensanix.api.model.Link

/** VISIBLE for true, GONE for false. */
fun Boolean.asVisibility(): Int = if (this) View.VISIBLE else View.GONE

/** Shows the view, or hides it (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = visible.asVisibility()
}

/** Shows the view, or hides it (GONE), for callers that pass the view as an argument. */
@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

/** Whether the view is VISIBLE; setting false hides it (GONE). */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("showWhen")
    set(value) = setVisible(value)

/** The inflater of the view's context. */
val View.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(context)

/** The group's children, in order. */
val ViewGroup.childViews: List<View>
    get() = (0 until childCount).map { getChildAt(it) }

/** Adds each binding's root, in order. */
fun <T : ViewBinding> ViewGroup.addChildren(children: List<T>) = children.forEach { addView(it.root) }

/** Whether the two views overlap on the screen. */
fun View.intersects(other: View): Boolean {
    val location = IntArray(2)
    getLocationOnScreen(location)
    val mine = Rect(location[0], location[1], location[0] + width, location[1] + height)
    other.getLocationOnScreen(location)
    return mine.intersect(Rect(location[0], location[1], location[0] + other.width, location[1] + other.height))
}

/** Closes the soft keyboard that this view is typing into. */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/** The text with each occurrence of the part in bold. */
fun String.bolden(part: String): CharSequence = SpannableString(this).apply {
    if (part.isEmpty()) return@apply
    var start = indexOf(part)
    while (start >= 0) {
        setSpan(StyleSpan(Typeface.BOLD), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = indexOf(part, start + part.length)
    }
}

/** Shows the view when the condition holds, or hides it (GONE). */
fun View.showIf(condition: () -> Boolean) {
    setVisible(condition())
}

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

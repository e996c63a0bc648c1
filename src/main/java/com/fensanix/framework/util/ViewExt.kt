package com.fensanix.framework.util

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.annotation.AnimRes
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.model.Link

/** VISIBLE for true, GONE for false. */
fun Boolean.asVisibility(): Int = if (this) View.VISIBLE else View.GONE

/** Shows the view, or hides it (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = visible.asVisibility()
}

/** Whether the view is VISIBLE; setting false hides it (GONE). */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("showWhen")
    set(value) = setVisible(value)

/** The same as [isVisible]. */
var View.visible: Boolean
    get() = isVisible
    @JvmName("showIfVisible")
    set(value) = setVisible(value)

/** The view group this view sits in; throws when the view has no parent. */
val View.parentView: ViewGroup
    get() = parent as ViewGroup

/** Every view of the class (or a subclass) below this group, depth first. */
fun <T : View> ViewGroup.findChildrenByClass(clazz: Class<T>): List<T> {
    val found = ArrayList<T>()
    for (index in 0 until childCount) {
        val child = getChildAt(index)
        if (clazz.isInstance(child)) found.add(clazz.cast(child)!!)
        if (child is ViewGroup) found.addAll(child.findChildrenByClass(clazz))
    }
    return found
}

/** Hides the group (GONE) when none of its children is visible, and shows it otherwise. */
fun ViewGroup.collapseHiddenChildren() {
    setVisible((0 until childCount).any { getChildAt(it).isVisible })
}

/** Sets the text and shows the view only when the text is not blank. */
fun TextView.setTextWithVisibility(text: CharSequence?) {
    this.text = text
    setVisible(!text.isNullOrBlank())
}

/** Shows the text with every case-insensitive occurrence of [filter] in bold. */
fun TextView.highlight(filter: String?) {
    val current = text?.toString() ?: return
    if (filter.isNullOrEmpty()) {
        text = current
        return
    }
    val spannable = SpannableString(current)
    var start = current.indexOf(filter, ignoreCase = true)
    while (start >= 0) {
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + filter.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = current.indexOf(filter, start + filter.length, ignoreCase = true)
    }
    text = spannable
}

/** Runs the animation resource on the view, then [onEnd] with the view once it has finished. */
fun View.animate(@AnimRes animation: Int, onEnd: (View) -> Unit = {}) {
    val anim = AnimationUtils.loadAnimation(context, animation)
    anim.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) = onEnd(this@animate)
    })
    startAnimation(anim)
}

/**
 * Adds the system window insets of the chosen sides to the view's margins, on top of the margins
 * it has in its layout, each time insets are applied.
 */
fun View.addSystemWindowInsetToMargin(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false
) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val initial = intArrayOf(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin)
    setOnApplyWindowInsetsListener { view, insets ->
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.setMargins(
                initial[0] + if (left) insets.systemWindowInsetLeft else 0,
                initial[1] + if (top) insets.systemWindowInsetTop else 0,
                initial[2] + if (right) insets.systemWindowInsetRight else 0,
                initial[3] + if (bottom) insets.systemWindowInsetBottom else 0
            )
            view.layoutParams = it
        }
        insets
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

/** The same, for callers that pass the text as an argument. */
@JvmName("fromHtmlOf")
fun fromHtml(text: String): Spanned = text.fromHtml()

fun String.parseAsUri(): Uri = Uri.parse(this)

/** Opens the address in the app that views it. */
fun String.openUrl(context: Context) {
    context.startActivity(Intent(Intent.ACTION_VIEW, parseAsUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** A link to this address. */
fun String.toLink(): Link = Link(this)

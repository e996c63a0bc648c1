package com.fensanix.framework.util

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.view.ViewGroup
import android.widget.TextView
import android.text.Spannable
import android.text.style.StyleSpan
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import android.view.LayoutInflater
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fensanix.api.model.Link
import com.fensanix.framework.R

/** VISIBLE for true, GONE for false. */
fun Boolean.asVisibility(): Int = if (this) View.VISIBLE else View.GONE

/** Shows the view, or hides it (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = visible.asVisibility()
}

/** Runs the action on each click of the view; a later call replaces the earlier action. */
fun View.onClick(action: (View) -> Unit) = setOnClickListener { action(it) }

/** Shows the view while the condition holds for it, else hides it (GONE). */
fun <T : View> T.showIf(condition: T.() -> Boolean) {
    setVisible(condition())
}

/** Shows the view, or hides it (GONE), for callers that pass the view as an argument. */
@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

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

/** The text with each occurrence of the part in bold; without a part, all of it. */
fun String.bolden(part: String = this): CharSequence = SpannableString(this).apply {
    if (part.isEmpty()) return@apply
    var start = indexOf(part)
    while (start >= 0) {
        setSpan(StyleSpan(Typeface.BOLD), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = indexOf(part, start + part.length)
    }
}

/** The same as [isVisible]. */
var View.visible: Boolean
    get() = isVisible
    @JvmName("showIfVisible")
    set(value) = setVisible(value)

/** The view group this view sits in; throws when the view has no parent. */
val View.parentView: ViewGroup
    get() = parent as ViewGroup

/** Hides the group (GONE) when none of its children is visible, and shows it otherwise. */
fun ViewGroup.collapseHiddenChildren() {
    setVisible((0 until childCount).any { getChildAt(it).isVisible })
}

/** Sets the text and shows the view only when the text is not blank. */
fun TextView.setTextWithVisibility(text: CharSequence?) {
    this.text = text
    setVisible(!text.isNullOrBlank())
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

/**
 * Adds the system bars' insets to the view's own padding on the sides asked for, each time the
 * window's insets are applied, for screens drawn under the bars.
 */
fun View.addSystemWindowInsetToPadding(
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false
) {
    val padding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            padding.left + if (left) bars.left else 0,
            padding.top + if (top) bars.top else 0,
            padding.right + if (right) bars.right else 0,
            padding.bottom + if (bottom) bars.bottom else 0
        )
        insets
    }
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

/** The view this one sits in. */
@JvmName("parentViewOf")
fun View.getParentView(): View = parent as View

/** The direct children, in order. */
@JvmName("childViewsOf")
fun ViewGroup.getChildViews(): List<View> = childViews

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

/** Adds the views in order, as `group += view` does for one. */
operator fun ViewGroup.plusAssign(views: List<View>) = views.forEach { addView(it) }

package com.fensanix.framework.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.model.Link

/** VISIBLE for true, GONE for false. */
fun Boolean.asVisibility(): Int = if (this) View.VISIBLE else View.GONE

/** Shows the view, or hides it (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = visible.asVisibility()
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

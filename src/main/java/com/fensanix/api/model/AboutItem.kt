package com.fensanix.api.model

import android.content.Context
import android.view.View

/**
 * A row of the About (Settings) list: a section header, or an item with a title, optional extra
 * text and a click. Callers name the click onClickListener, onClick or action; any one is used.
 */
open class AboutItem(
    var id: Int = View.NO_ID,
    type: AboutItemType = AboutItemType.Item,
    title: String = "",
    onClickListener: View.OnClickListener? = null,
    onClick: ((View) -> Unit)? = null,
    action: ((View) -> Unit)? = null
) {
    constructor(type: AboutItemType, title: String) : this(View.NO_ID, type, title)

    enum class AboutItemType { Header, Item }

    var itemType: AboutItemType = type

    @set:JvmName("updateTitle")
    var title: String = title

    @set:JvmName("updateAdditionalInfo")
    var additionalInfo: CharSequence? = null

    @set:JvmName("updateListener")
    var listener: View.OnClickListener? =
        onClickListener ?: (onClick ?: action)?.let { click -> View.OnClickListener { click(it) } }

    var highlight: Boolean = false
    var showSnackbar: Boolean = false
    var snackbarText: String? = null
    var positiveSnackbar: Boolean = true

    fun setTitle(title: String) {
        this.title = title
    }

    fun setAdditionalInfo(additionalInfo: CharSequence?) {
        this.additionalInfo = additionalInfo
    }

    fun setListener(listener: View.OnClickListener?) {
        this.listener = listener
    }

    /** Called before the row is shown; subclasses refresh their title and extra text here. */
    open fun invalidate(context: Context) {}

    companion object {
        @JvmStatic
        fun getHeaderAboutItem(title: String) = AboutItem(AboutItemType.Header, title)
    }
}

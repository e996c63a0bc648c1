package com.fensanix.framework.ui.navigationdrawer.model

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.fensanix.framework.R
import com.fensanix.framework.databinding.ListNavigationItemBinding
import com.fensanix.framework.util.resolveColor

internal val featureRenderer: (MenuItem, com.fensanix.framework.ui.navigationdrawer.adapter.MenuAdapter, View) -> Unit =
    FeatureMenuItemRenderer

/**
 * A drawer entry that opens a screen. Modules name the same things differently, so each
 * parameter has its aliases: order or navPriority, itemId or id, title or label, icon or iconId,
 * and the screen as clazz, activityClass, entryClass or intent. -1 means no drawable.
 */
open class FeatureMenuItem(
    order: Int = Int.MAX_VALUE,
    navPriority: Int? = null,
    itemId: Int = View.NO_ID,
    id: Int? = null,
    title: String = "",
    label: String? = null,
    @DrawableRes icon: Int = -1,
    @DrawableRes iconId: Int? = null,
    clazz: Class<*>? = null,
    activityClass: Class<*>? = null,
    entryClass: Class<*>? = null,
    intent: Class<*>? = null,
    bundle: Bundle? = null,
    isHighlighted: () -> Boolean = DefaultHighlightProvider,
    renderer: (MenuItem, com.fensanix.framework.ui.navigationdrawer.adapter.MenuAdapter, View) -> Unit = featureRenderer
) : MenuItem(
    id ?: itemId,
    navPriority ?: order,
    TYPE,
    { parent -> ListNavigationItemBinding.inflate(android.view.LayoutInflater.from(parent.context), parent, false).root },
    renderer,
    title = label ?: title
) {
    val activity: Class<*>? = clazz ?: activityClass ?: entryClass ?: intent

    var defaultArgs: Bundle? = bundle

    @DrawableRes
    var background: Int = -1

    @DrawableRes
    var iconRes: Int = iconId ?: icon

    @DrawableRes
    var extraIconRes: Int = -1

    @AttrRes
    var extraIconTint: Int = R.attr.text_base1_tertiary

    var extraIconDescription: String? = null

    private val highlightProvider = isHighlighted

    fun highlight(): Boolean = highlightProvider()

    @ColorInt
    open fun getIconTintColor(context: Context): Int = R.attr.text_base1_primary.resolveColor(context)

    companion object {
        const val TYPE = 1
    }
}

/*
 * Stores each favourite stop widget's theme, opacity, layout width and stop name, href and type as
 * a per-widget value map, kept by BaseWidgetPreferences under a fixed file name. Getters read the
 * map for an id and fall back to defaults when a key is absent: dark theme, opacity 100, wide
 * layout, and empty strings for the stop fields. Setters read the current map, delete the id's
 * entry, change only their own keys and write the whole map back, so the other keys survive.
 */
package com.fensanix.moose.ui.widget.favouritestop

import android.content.Context
import com.fensanix.framework.api.preference.BaseWidgetPreferences
import javax.inject.Inject

class FavouriteStopWidgetPreferences @Inject constructor(context: Context) :
    BaseWidgetPreferences(context, "com.wearebase.moose.mooseui.$PREFERENCES_FILE") {

    companion object {
        private const val PREFERENCES_FILE = "favourite_stop_widget_preferences"
        private const val OPACITY = "OPACITY"
        private const val THEME = "THEME"
        private const val WIDE_LAYOUT = "WIDE_LAYOUT"
        private const val STOP_TITLE = "NAME"
        private const val STOP_HREF = "HREF"
        private const val STOP_TYPE = "STOP_TYPE"
        const val THEME_DARK = 0
        const val THEME_LIGHT = 1
    }

    /**
     * An id counts as valid once any value has been stored for it by setConfiguration or
     * setWideLayout.
     */
    fun isValidId(widgetId: Int) = getValues(widgetId).isNotEmpty()

    /**
     * Stored as a string and parsed with toBoolean, so any text other than "true" (ignoring case)
     * reads as false, while a missing key reads as true.
     */
    fun isWideLayout(widgetId: Int) = (getValues(widgetId)[WIDE_LAYOUT] as String?)?.toBoolean() ?: true

    /**
     * Defaults to THEME_DARK (0), which matches the style spinner's first position.
     */
    fun getTheme(widgetId: Int) = getValues(widgetId)[THEME] as Int? ?: THEME_DARK

    fun getOpacity(widgetId: Int) = getValues(widgetId)[OPACITY] as Int? ?: 100

    fun getStopTitle(widgetId: Int) = getValues(widgetId)[STOP_TITLE] as String? ?: ""

    fun getStopLink(widgetId: Int) = getValues(widgetId)[STOP_HREF] as String? ?: ""

    fun getStopType(widgetId: Int) = getValues(widgetId)[STOP_TYPE] as String? ?: ""

    fun setWideLayout(widgetId: Int, wideLayout: Boolean) {
        val values = getValues(widgetId)
        delete(widgetId)
        values[WIDE_LAYOUT] = wideLayout.toString()
        setValues(widgetId, values)
    }

    fun setConfiguration(widgetId: Int, theme: Int, opacity: Int, title: String, href: String, type: String) {
        val values = getValues(widgetId)
        delete(widgetId)
        values[THEME] = theme
        values[OPACITY] = opacity
        values[STOP_TITLE] = title
        values[STOP_HREF] = href
        values[STOP_TYPE] = type
        setValues(widgetId, values)
    }
}

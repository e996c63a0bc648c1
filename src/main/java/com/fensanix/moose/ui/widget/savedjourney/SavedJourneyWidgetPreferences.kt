package com.fensanix.moose.ui.widget.savedjourney

import android.content.Context
import com.fensanix.framework.api.preference.BaseWidgetPreferences
import javax.inject.Inject

class SavedJourneyWidgetPreferences @Inject constructor(context: Context) :
        BaseWidgetPreferences(context, "com.wearebase.moose.mooseui.$PREFERENCES_FILE") {

    /**
     * Checks whether the widget layout to use the large variant
     */
    fun isWideLayout(widgetId: Int): Boolean {
        return (getValues(widgetId)[WIDE_LAYOUT] as String? ?: "true").toBoolean()
    }

    /**
     * Determines the stored widget theme
     */
    fun getTheme(widgetId: Int): Int {
        return getValues(widgetId)[THEME] as Int? ?: THEME_DARK
    }

    /**
     * Returns the stored opacity, between 0 and 100
     */
    fun getOpacity(widgetId: Int) : Int {
        return getValues(widgetId)[OPACITY] as Int? ?: 100
    }

    /**
     * Returns the stored journey link
     */
    fun getJourneyLink(widgetId: Int) : String {
        return getValues(widgetId)[JOURNEY_HREF] as String? ?: ""
    }

    /**
     * Sets whether the widget layout to use the large variant
     */
    fun setWideLayout(widgetId: Int, wideLayout: Boolean) {
        val values = getValues(widgetId)
        delete(widgetId)
        values[WIDE_LAYOUT] = wideLayout.toString()
        setValues(widgetId, values)
    }

    /**
     * Sets the stored widget values
     */
    fun setConfiguration(widgetId: Int, theme: Int, opacity: Int, href: String) {
        val values = getValues(widgetId)
        delete(widgetId)
        values[THEME] = theme
        values[OPACITY] = opacity
        values[JOURNEY_HREF] = href
        setValues(widgetId, values)
    }

    companion object {
        private const val PREFERENCES_FILE = "saved_journeys_preferences"

        const val THEME_DARK = 0
        const val THEME_LIGHT = 1

        private const val WIDE_LAYOUT = "WIDE_LAYOUT"
        private const val THEME = "THEME"
        private const val OPACITY = "OPACITY"
        private const val JOURNEY_HREF = "JOURNEY_HREF"
    }

}

package com.fensanix.api.preference

import android.content.Context
import android.content.SharedPreferences

/**
 * Which one-off prompts of the moose screens the user has seen or dismissed: the explore GPS
 * tooltip, the favourites widget prompt (offered once a few stops have been opened) and the
 * destination alert explanation.
 */
class PromptPreferences(context: Context) {
    companion object {
        private const val EXPLORE_GPS_TOOLTIP_DISMISSED = "EXPLORE_GPS_TOOLTIP_DISMISSED"
        private const val STOPS_TAPPED = "STOPS_TAPPED"
        private const val FAVOURITES_WIDGET_PROMPT_HIDDEN = "FAVOURITES_WIDGET_PROMPT_HIDDEN"
        private const val DESTINATION_ALERT_INFO_DISPLAYED = "DESTINATION_ALERT_INFO_DISPLAYED"

        /** Stops the user opens on the map before the favourites widget prompt is offered. */
        const val STOPS_BEFORE_WIDGET_PROMPT = 3
    }

    private val preferences: SharedPreferences =
        context.getSharedPreferences("com.fensanix.moose.prompt_preferences", Context.MODE_PRIVATE)

    val shouldShowExploreGpsTooltip: Boolean
        get() = !preferences.getBoolean(EXPLORE_GPS_TOOLTIP_DISMISSED, false)

    fun dismissExploreGpsTooltip() {
        preferences.edit().putBoolean(EXPLORE_GPS_TOOLTIP_DISMISSED, true).apply()
    }

    /** Counts a stop opened on the map. */
    fun stopTapped() {
        preferences.edit().putInt(STOPS_TAPPED, preferences.getInt(STOPS_TAPPED, 0) + 1).apply()
    }

    val shouldShowFavouritesWidgetPrompt: Boolean
        get() = !preferences.getBoolean(FAVOURITES_WIDGET_PROMPT_HIDDEN, false)
            && preferences.getInt(STOPS_TAPPED, 0) >= STOPS_BEFORE_WIDGET_PROMPT

    fun favouritesWidgetPromptHidden() {
        preferences.edit().putBoolean(FAVOURITES_WIDGET_PROMPT_HIDDEN, true).apply()
    }

    val wasDestinationAlertInfoDisplayed: Boolean
        get() = preferences.getBoolean(DESTINATION_ALERT_INFO_DISPLAYED, false)

    fun setDisplayedDestinationAlertInfo() {
        preferences.edit().putBoolean(DESTINATION_ALERT_INFO_DISPLAYED, true).apply()
    }
}

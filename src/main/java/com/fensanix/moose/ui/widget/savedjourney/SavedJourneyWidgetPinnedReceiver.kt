/*
 * Handles the broadcast sent after a saved journey widget is pinned from the widget picker. It
 * reads the new widget id and the journey string from the intent and stores a default
 * configuration for that id. It then calls the saved journey widget update helper, so the stored
 * values are already in place when that runs.
 */
package com.fensanix.moose.ui.widget.savedjourney

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.moose.ui.widget.MooseWidgetUtils

/**
 * This class is responsible for creating saved journey widgets pinned using the app widgets
 * picker
 */
open class SavedJourneyWidgetPinnedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras ?: return
        val appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        // An id of 0 counts as missing. Like absent extras or an absent journey string, it makes
        // the receiver stop without storing anything or updating widgets.
        if (appWidgetId == 0) {
            return
        }
        val savedJourney = intent.getStringExtra(SAVED_JOURNEY)?.let {
            SavedJourney(it)
        } ?: return

        val preferences = SavedJourneyWidgetPreferences(context)
        preferences.setConfiguration(appWidgetId, SavedJourneyWidgetPreferences.THEME_DARK, 100,
                savedJourney.href)

        MooseWidgetUtils.updateSavedJourneyWidgets(context)
    }

    companion object {
        const val SAVED_JOURNEY = "SAVED_JOURNEY"
        const val SAVED_JOURNEY_WIDGET_BROADCAST_ID = 1147852370
    }

}

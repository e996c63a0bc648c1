/*
 * Handles the broadcast for a newly pinned favourite timetable widget. It takes the widget id and
 * the line's title and href from the intent. It stores them with the dark theme and full opacity,
 * then calls the favourite timetable widget update helper.
 */
package com.fensanix.moose.ui.widget.timetable

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fensanix.moose.ui.widget.MooseWidgetUtils

/**
 * This class is responsible for creating favourite timetable widgets pinned using the app widgets
 * picker
 */
open class FavouriteTimetableWidgetPinnedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras ?: return
        val appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        if (appWidgetId == 0) {
            return
        }
        // Both strings are required. If either is missing, just as with no extras or an id of 0,
        // nothing is stored and no update runs.
        val title = intent.getStringExtra(LINE_TITLE) ?: return
        val href = intent.getStringExtra(LINE_HREF) ?: return

        val preferences = FavouriteTimetableWidgetPreferences(context)
        preferences.setConfiguration(
            appWidgetId,
            FavouriteTimetableWidgetPreferences.THEME_DARK,
            100,
            title,
            href
        )

        MooseWidgetUtils.updateFavouriteTimetableWidgets(context)
    }

    companion object {
        const val LINE_TITLE = "LINE_TITLE"
        const val LINE_HREF = "LINE_HREF"
        const val FAVOURITE_TIMETABLE_WIDGET_BROADCAST_ID = 1147852371
    }

}

package com.fensanix.moose.ui.widget.favouritestop

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fensanix.moose.ui.widget.MooseWidgetUtils

/**
 * Stores the stop configuration for a newly added favourite stop widget and refreshes the widgets
 */
open class FavouriteStopWidgetPinnedReceiver : BroadcastReceiver() {

    companion object {
        const val STOP_HREF = "STOP_HREF"
        const val STOP_NAME = "STOP_NAME"
        const val STOP_TYPE = "STOP_TYPE"
        const val CURRENT_PAGE = "CURRENT_PAGE"
        const val FAVOURITE_STOP_WIDGET_BROADCAST_ID = 0x446ad651
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts without extras are ignored.
        val extra = intent.extras ?: return
        val id = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)

        // Without a widget id there is no slot to store the configuration under.
        if (id == AppWidgetManager.INVALID_APPWIDGET_ID) {
            return
        }

        val href = intent.getStringExtra(STOP_HREF)
        val name = intent.getStringExtra(STOP_NAME)
        val type = intent.getStringExtra(STOP_TYPE)
        val currentPage = intent.getStringExtra(CURRENT_PAGE)

        val preferences = FavouriteStopWidgetPreferences(context)
        // Uses the dark theme and full opacity. The name, href and type extras must be
        // present, or this throws.
        preferences.setConfiguration(id, FavouriteStopWidgetPreferences.THEME_DARK, 100, name!!, href!!, type!!)

        MooseWidgetUtils.updateFavouriteStopWidgets(context)
    }
}

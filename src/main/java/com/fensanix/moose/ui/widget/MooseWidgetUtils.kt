package com.fensanix.moose.ui.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.moose.ui.widget.favouritestop.FavouriteStopWidgetPinnedReceiver
import com.fensanix.moose.ui.widget.favouritestop.FavouriteStopWidgetProvider
import com.fensanix.moose.ui.widget.savedjourney.SavedJourneyWidgetPinnedReceiver
import com.fensanix.moose.ui.widget.savedjourney.SavedJourneyWidgetProvider
import com.fensanix.moose.ui.widget.timetable.FavouriteTimetableWidgetProvider

/**
 * Redraws the moose widgets on the home screen, and offers to pin a stop or journey widget from
 * the app.
 */
object MooseWidgetUtils {

    @JvmStatic
    fun updateFavouriteStopWidgets(context: Context) = update(context, FavouriteStopWidgetProvider::class.java)

    @JvmStatic
    fun updateSavedJourneyWidgets(context: Context) = update(context, SavedJourneyWidgetProvider::class.java)

    @JvmStatic
    fun updateFavouriteTimetableWidgets(context: Context) =
        update(context, FavouriteTimetableWidgetProvider::class.java)

    /**
     * Asks the launcher to pin a widget of this stop. Once it is placed, the pinned receiver
     * stores the stop under the new widget's id. Does nothing where pinning isn't supported.
     */
    @JvmStatic
    fun showFavouriteStopWidgetPrompt(context: Context, currentPage: String, href: String, name: String, type: String) {
        val callback = Intent(context, FavouriteStopWidgetPinnedReceiver::class.java)
            .putExtra(FavouriteStopWidgetPinnedReceiver.STOP_HREF, href)
            .putExtra(FavouriteStopWidgetPinnedReceiver.STOP_NAME, name)
            .putExtra(FavouriteStopWidgetPinnedReceiver.STOP_TYPE, type)
            .putExtra(FavouriteStopWidgetPinnedReceiver.CURRENT_PAGE, currentPage)
        requestPin(
            context, FavouriteStopWidgetProvider::class.java, callback,
            FavouriteStopWidgetPinnedReceiver.FAVOURITE_STOP_WIDGET_BROADCAST_ID
        )
    }

    /** As [showFavouriteStopWidgetPrompt], for a widget of this saved journey. */
    @JvmStatic
    fun showSavedJourneyWidgetPrompt(context: Context, journey: SavedJourney) {
        val callback = Intent(context, SavedJourneyWidgetPinnedReceiver::class.java)
            .putExtra(SavedJourneyWidgetPinnedReceiver.SAVED_JOURNEY, journey.href)
        requestPin(
            context, SavedJourneyWidgetProvider::class.java, callback,
            SavedJourneyWidgetPinnedReceiver.SAVED_JOURNEY_WIDGET_BROADCAST_ID
        )
    }

    /** Sends an update to every placed widget of the provider. */
    private fun update(context: Context, provider: Class<out AppWidgetProvider>) {
        val manager = AppWidgetManager.getInstance(context) ?: return
        val ids = manager.getAppWidgetIds(ComponentName(context, provider))
        if (ids.isEmpty()) return
        context.sendBroadcast(
            Intent(context, provider)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        )
    }

    /**
     * Pinning needs API 26 and a launcher that supports it. The launcher adds the new widget's id
     * to the callback, so the pending intent must stay mutable.
     */
    private fun requestPin(context: Context, provider: Class<out AppWidgetProvider>, callback: Intent, requestCode: Int): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        val manager = context.getSystemService(AppWidgetManager::class.java) ?: return false
        if (!manager.isRequestPinAppWidgetSupported) return false
        val mutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        val pendingIntent = PendingIntent.getBroadcast(
            context, requestCode, callback, PendingIntent.FLAG_UPDATE_CURRENT or mutable
        )
        return manager.requestPinAppWidget(ComponentName(context, provider), null, pendingIntent)
    }
}

/*
 * Draws saved journey home-screen widgets from settings stored per widget. onUpdate and
 * onAppWidgetOptionsChanged both go through setupWidget, which reads the stored journey link and
 * passes it to createJourneyRemoteViews. That method reads the theme and opacity itself and builds
 * the RemoteViews. onDeleted drops the stored settings of removed ids. createJourneyRemoteViews is
 * a static method that takes the link as an argument, so it can be called without a provider
 * instance.
 */
package com.fensanix.moose.ui.widget.savedjourney

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.RemoteViews
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.alpha
import com.fensanix.framework.util.bolden
import com.fensanix.moose.R
import com.fensanix.moose.di.mooseComponent

open class SavedJourneyWidgetProvider : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        val preferences = SavedJourneyWidgetPreferences(context)
        // Each deleted id's stored values are removed so its settings do not outlive the widget.
        appWidgetIds?.forEach {
            preferences.delete(it)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray?) {
        appWidgetIds?.forEach {
            // Id 0 is skipped, matching the pinned receiver, which never stores settings under 0.
            if (it != 0) {
                setupWidget(context, appWidgetManager, it)
            }
        }
    }

    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager,
                                           appWidgetId: Int, newOptions: Bundle) {
        // A resize or other option change rebuilds the whole RemoteViews from stored settings
        // before the base handler runs.
        setupWidget(context, appWidgetManager, appWidgetId)
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    private fun setupWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val preferences = SavedJourneyWidgetPreferences(context)

        // Update widget
        val journeyLink = preferences.getJourneyLink(appWidgetId)
        appWidgetManager.updateAppWidget(appWidgetId,
                createJourneyRemoteViews(context, appWidgetId, journeyLink))
    }

    companion object {
        @JvmStatic
        fun createJourneyRemoteViews(
                context: Context,
                appWidgetId: Int,
                journeyLink: String): RemoteViews {

            val preferences = SavedJourneyWidgetPreferences(context)
            val theme = preferences.getTheme(appWidgetId)
            // Stored opacity is 0 to 100. Scaling it to 0.0 to 1.0 lets it be multiplied by 255
            // below; 100 gives 1.0f.
            val opacity = preferences.getOpacity(appWidgetId) / 100f
            val savedJourney = SavedJourney(journeyLink)

            val views = RemoteViews(context.packageName, R.layout.widget_saved_journey)

            // The config is read for its decommissioned flag. When that flag is set, or
            // appWidgetId is -1, no click handler is attached and tapping the widget does nothing.
            val config = frameworkComponent(this).config()

            // Click intents
            if (appWidgetId != -1 && !config.features.decommissioned) {
                val plannerIntent = context.mooseComponent().journeyPlannerUiModule()
                        .createJourneyPlannerIntent(context, savedJourney, true)
                // Required identifier so that each intent is unique
                plannerIntent.action = System.currentTimeMillis().toString()
                // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_CANCEL_CURRENT
                // alone.
                val flags = if (Build.VERSION.SDK_INT >= 23)
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                else
                    PendingIntent.FLAG_CANCEL_CURRENT
                // appWidgetId is the request code. The timestamp action stops Intent.filterEquals
                // from matching an earlier intent, so a new PendingIntent carrying the current
                // journey is made rather than an existing one being reused.
                val plannerPendingIntent =
                        PendingIntent.getActivity(context, appWidgetId, plannerIntent, flags)
                views.setOnClickPendingIntent(R.id.widget_background, plannerPendingIntent)
            }

            views.setTextViewText(R.id.from_name, savedJourney.fromName.bolden())
            views.setTextViewText(R.id.to_name, savedJourney.toName.bolden())

            val textElements = arrayListOf(R.id.from_name, R.id.to_name, R.id.to_title)

            // Only THEME_DARK and THEME_LIGHT are handled; any other stored value keeps the
            // layout's own backgrounds and text colours.
            if (theme == SavedJourneyWidgetPreferences.THEME_DARK) {
                views.setImageViewResource(R.id.title_background, R.drawable.widget_bg)
                views.setImageViewResource(R.id.content_background, R.drawable.widget_bg)
                for (elem in textElements) {
                    views.setTextColor(elem,
                            context.resources.getColor(R.color.passenger_dark_text_base1_primary).alpha(255))
                }
            } else if (theme == SavedJourneyWidgetPreferences.THEME_LIGHT) {
                views.setImageViewResource(R.id.title_background, R.drawable.light_widget_bg)
                views.setImageViewResource(R.id.content_background, R.drawable.light_widget_bg)
                for (elem in textElements) {
                    views.setTextColor(elem, context.resources.getColor(R.color.passenger_text_base1_primary).alpha(255))
                }
            }

            // Adjust image opacity, of both backgrounds
            views.setInt(R.id.title_background, "setImageAlpha", (opacity * 255).toInt())
            // Example: stored opacity 50 gives 0.5f * 255 = 127.5, which toInt truncates to 127,
            // while 100 gives 255, fully opaque.
            views.setInt(R.id.content_background, "setImageAlpha", (opacity * 255).toInt())

            return views
        }
    }
}

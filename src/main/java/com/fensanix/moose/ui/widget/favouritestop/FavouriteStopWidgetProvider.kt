/*
 * Builds and refreshes the home-screen widget for a favourite stop from per-widget settings kept
 * in FavouriteStopWidgetPreferences. The framework's onUpdate and onAppWidgetOptionsChanged
 * callbacks both go through setupWidget. That method reads the stored link, title and type and
 * passes them to createStopRemoteViews, which also reads the theme and opacity for the same id and
 * returns the finished RemoteViews. onDeleted clears the stored settings of removed widgets so
 * they do not linger.
 */
package com.fensanix.moose.ui.widget.favouritestop

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.RemoteViews

import com.fensanix.features.departureboard.ui.activity.StopDepartureBoardActivity
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.alpha
import com.fensanix.framework.util.toValue
import com.fensanix.moose.R

class FavouriteStopWidgetProvider : AppWidgetProvider() {
    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        val helper = FavouriteStopWidgetPreferences(context)
        // A null id array does nothing, and each id's settings are deleted separately.
        appWidgetIds?.forEach { appWidgetId ->
            helper.delete(appWidgetId)
        }
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray?
    ) {
        // Ids equal to INVALID_APPWIDGET_ID are skipped, so only real widgets read preferences and
        // get views.
        appWidgetIds?.forEach { appWidgetId ->
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                setupWidget(context, appWidgetManager, appWidgetId)
            }
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context, manager: AppWidgetManager,
        appWidgetId: Int, newOptions: Bundle
    ) {
        // Rebuilds the views whenever the host reports new options, such as a new size, and only
        // then passes the call on to the base class.
        setupWidget(context, manager, appWidgetId)
        super.onAppWidgetOptionsChanged(context, manager, appWidgetId, newOptions)
    }

    /**
     * Link, title and type must all be stored for widgetId before this runs. The !! on each getter
     * throws a NullPointerException if it returns null, and the widget is then not updated.
     */
    private fun setupWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {
        val preferences = FavouriteStopWidgetPreferences(context)
        appWidgetManager.updateAppWidget(
            widgetId,
            createStopRemoteViews(
                context, widgetId, preferences.getStopLink(
                    widgetId
                )!!, preferences.getStopTitle(widgetId)!!, preferences.getStopType(
                    widgetId
                )!!
            )
        )
    }

    companion object {
        /**
         * JvmStatic lets Java callers use this as a static method on the provider class. It builds
         * one widget's views: a tap handler where allowed, the icon, the bold stop name, the theme
         * colours and the background opacity.
         */
        @JvmStatic
        fun createStopRemoteViews(
            context: Context, widgetId: Int, href: String, title: String,
            type: String
        ): RemoteViews {
            val preferences = FavouriteStopWidgetPreferences(context)
            val style = preferences.getTheme(widgetId)
            // Stored opacity is read as a percentage. For example, 50 becomes 0.5 here and an
            // image alpha of 127 below, because 0.5 * 255 = 127.5 is truncated by toInt.
            val opacity = preferences.getOpacity(widgetId) / 100f
            val views = RemoteViews(context.packageName, R.layout.widget_favorite_stop_normal)
            val config = frameworkComponent().config()
            // A widgetId of -1 builds the views with no tap target, and so does a decommissioned
            // config.
            if (widgetId != -1) {
                if (!config.features.decommissioned) {
                    val intent = StopDepartureBoardActivity.getIntentFromWidget(
                        context, href,
                        title
                    )
                    // PendingIntent matching compares the action but not the extras. A fresh
                    // action together with FLAG_CANCEL_CURRENT therefore keeps an older intent
                    // carrying another stop's extras from being reused.
                    intent.action = System.currentTimeMillis().toString() // make it unique
                    // widgetId is the request code, so each widget gets its own PendingIntent.
                    // FLAG_IMMUTABLE only exists from API 23 (M), so older releases pass
                    // FLAG_CANCEL_CURRENT alone.
                    val pendingIntent = PendingIntent.getActivity(
                        context,
                        widgetId,
                        intent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_CANCEL_CURRENT
                    )
                    // Tapping anywhere on the background opens the departure board for this href
                    // and title.
                    views.setOnClickPendingIntent(R.id.widget_background, pendingIntent)
                }
            }

            // Only the exact string "tram" selects the tram case; any other type, including an
            // unknown value, takes the same icon as a bus stop.
            views.setImageViewResource(
                R.id.icon,
                ("tram" == type).toValue(R.drawable.ic_search_tram_stop, R.drawable.ic_search_bus_stop)
            )

            val name = SpannableString(title)
            // Bold covers the whole title; an empty title gives a zero-length span.
            name.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, 0)
            views.setTextViewText(R.id.stop_name, name)

            // In each theme both text views get the same colour.
            val textViews: MutableList<Int> = ArrayList()
            textViews.add(R.id.title)
            textViews.add(R.id.stop_name)

            // Any style other than THEME_DARK or THEME_LIGHT keeps the layout's own backgrounds and
            // colours. Opacity below is still applied.
            when (style) {
                // dark theme
                FavouriteStopWidgetPreferences.THEME_DARK -> {
                    views.setImageViewResource(R.id.title_background, R.drawable.widget_bg)
                    views.setImageViewResource(R.id.content_background, R.drawable.widget_bg)
                    views.setInt(
                        R.id.icon, "setColorFilter",
                        context.resources.getColor(R.color.passenger_dark_text_base1_primary).alpha(255)
                    )
                    for (id in textViews) {
                        views.setTextColor(
                            id, context.resources.getColor(
                                R.color.passenger_dark_text_base1_primary
                            ).alpha(255)
                        )
                    }
                }

                // light theme
                FavouriteStopWidgetPreferences.THEME_LIGHT -> {
                    views.setImageViewResource(R.id.title_background, R.drawable.light_widget_bg)
                    views.setImageViewResource(R.id.content_background, R.drawable.light_widget_bg)
                    views.setInt(
                        R.id.icon, "setColorFilter",
                        context.resources.getColor(R.color.passenger_text_base1_primary).alpha(255)
                    )
                    for (id in textViews) {
                        views.setTextColor(
                            id, context.resources.getColor(
                                R.color.passenger_text_base1_primary
                            ).alpha(255)
                        )
                    }
                }
            }

            // This is applied after the theme so it holds for every style. An opacity of 1.0 gives
            // 255, which makes the backgrounds fully opaque.
            views.setInt(R.id.title_background, "setImageAlpha", (opacity * 255).toInt())
            views.setInt(R.id.content_background, "setImageAlpha", (opacity * 255).toInt())

            return views
        }
    }
}

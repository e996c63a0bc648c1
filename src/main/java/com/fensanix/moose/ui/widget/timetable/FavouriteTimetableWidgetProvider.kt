/*
 * Builds and refreshes a home-screen timetable widget from per-widget settings kept in
 * FavouriteTimetableWidgetPreferences. onUpdate and onAppWidgetOptionsChanged both go through
 * setupWidget, which reads the saved line link and title for the widget id and passes them to
 * createTimetableRemoteViews. That function reads the theme and opacity for the same id and
 * returns RemoteViews, which setupWidget then pushes to the AppWidgetManager. onDeleted removes
 * the stored settings of removed widgets.
 */
package com.fensanix.moose.ui.widget.timetable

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
import com.fensanix.config.api.Config
import com.fensanix.features.lines.ui.activity.LineActivity
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.alpha
import com.fensanix.moose.R

class FavouriteTimetableWidgetProvider : AppWidgetProvider() {
  /**
   * Settings are keyed by widget id, so deleting them here stops removed widgets' settings from
   * lingering; a null id array deletes nothing.
   */
  override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
    val preferences = FavouriteTimetableWidgetPreferences(context)
    appWidgetIds?.forEach {
      preferences.delete(it)
    }
  }

  override fun onUpdate(
      context: Context,
      appWidgetManager: AppWidgetManager,
      appWidgetIds: IntArray?
  ) {
    if (appWidgetIds == null) return
    for (appWidgetId in appWidgetIds) {
      // INVALID_APPWIDGET_ID is skipped, so no settings lookup or view update is made for it.
      if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
        setupWidget(context, appWidgetManager, appWidgetId)
      }
    }
  }

  override fun onAppWidgetOptionsChanged(
      context: Context,
      manager: AppWidgetManager,
      appWidgetId: Int,
      newOptions: Bundle
  ) {
    // Any option change, such as a resize, rebuilds the whole view; the newOptions bundle itself
    // is not read.
    setupWidget(context, manager, appWidgetId)
    super.onAppWidgetOptionsChanged(context, manager, appWidgetId, newOptions)
  }

  /**
   * Refresh the widget state.
   */
  private fun setupWidget(
      context: Context,
      appWidgetManager: AppWidgetManager,
      widgetId: Int
  ) {
    val preferences = FavouriteTimetableWidgetPreferences(context)
    val remoteViews = createTimetableRemoteViews(
        context,
        widgetId,
        preferences.getLineLink(widgetId),
        preferences.getLineTitle(widgetId)
    )
    appWidgetManager.updateAppWidget(widgetId, remoteViews)
  }

  companion object {
    /**
     * Java can call this as a static method. The returned RemoteViews only describe the widget,
     * and nothing changes on screen until a caller passes them to updateAppWidget.
     */
    @JvmStatic
    fun createTimetableRemoteViews(
        context: Context,
        widgetId: Int,
        lineHref: String,
        lineTitle: String
    ): RemoteViews {
      val preferences = FavouriteTimetableWidgetPreferences(context)
      val theme = preferences.getTheme(widgetId)
      // Stored opacity is a percentage: for example, 40 becomes 0.4f, which later gives an image
      // alpha of (255 * 0.4f).toInt() = 102.
      val opacity = (preferences.getOpacity(widgetId) / 100.0f)

      val appWidgetView = RemoteViews(
          context.packageName, R.layout.widget_favorite_timetable_normal
      ).apply {
        val config: Config = this@Companion.frameworkComponent().config()

        // With a widgetId of -1, or when the config marks features as decommissioned, the
        // background gets no click action and only the styling below is applied.
        if (widgetId != -1) {
          if (!config.features.decommissioned) {
            val intent = LineActivity.getIntentWithLineLinkFromWidget(
                context, lineHref, lineTitle
            )

            // Create or reuse an existing LineActivity when clicking on the Widget's background.
            // A unique action keeps each PendingIntent distinct.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.action = System.currentTimeMillis().toString()

            // FLAG_IMMUTABLE exists only from API 23 (M), so older versions pass 0 and rely on
            // FLAG_CANCEL_CURRENT alone.
            val immutableFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              PendingIntent.FLAG_IMMUTABLE
            } else {
              0
            }

            // The widget id is the request code. FLAG_CANCEL_CURRENT drops an earlier matching
            // PendingIntent, so a click always uses the line link and title from this rebuild.
            setOnClickPendingIntent(
                R.id.widget_background,
                PendingIntent.getActivity(
                    context,
                    widgetId,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT or immutableFlag
                )
            )
          }
        }

        // The bold span covers the whole title, from 0 to its length; an empty title gives a
        // zero-length span.
        val spannableLineTitle = SpannableString(lineTitle)
        spannableLineTitle.setSpan(
            StyleSpan(Typeface.BOLD), 0, lineTitle.length, 0
        )

        setTextViewText(R.id.line_title, spannableLineTitle)

        // Both title views get the same text colour in each theme branch.
        val textViewResIds = arrayListOf<Int>(R.id.title, R.id.line_title)

        // A theme other than THEME_DARK or THEME_LIGHT keeps the layout's default backgrounds and
        // colours. Only opacity is applied to it.
        if (theme == FavouriteTimetableWidgetPreferences.THEME_DARK) {
          setImageViewResource(R.id.title_background, R.drawable.widget_bg)
          setImageViewResource(R.id.content_background, R.drawable.widget_bg)
          setInt(
              R.id.icon,
              "setColorFilter",
              alpha(
                  context.resources.getColor(R.color.passenger_dark_text_base1_primary),
                  255
              )
          )

          for (textViewResId in textViewResIds) {
            setTextColor(
                textViewResId,
                alpha(
                    context.resources.getColor(R.color.passenger_dark_text_base1_primary),
                    255
                )
            )
          }
        } else if (theme == FavouriteTimetableWidgetPreferences.THEME_LIGHT) {
          setImageViewResource(R.id.title_background, R.drawable.light_widget_bg)
          setImageViewResource(R.id.content_background, R.drawable.light_widget_bg)
          setInt(
              R.id.icon,
              "setColorFilter",
              alpha(context.resources.getColor(R.color.passenger_text_base1_primary), 255)
          )

          for (textViewResId in textViewResIds) {
            setTextColor(
                textViewResId,
                alpha(context.resources.getColor(R.color.passenger_text_base1_primary), 255)
            )
          }
        }

        // Opacity is applied in every theme, and only to the two background images, not to the
        // text or the icon; a stored 100 gives full alpha 255.
        setInt(R.id.title_background, "setImageAlpha", (255 * opacity).toInt())
        setInt(R.id.content_background, "setImageAlpha", (255 * opacity).toInt())
      }

      return appWidgetView
    }
  }
}

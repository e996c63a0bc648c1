/*
 * Watches every HTTP response passing through an OkHttp chain for signs that the app needs
 * updating, and returns each response unchanged. A successful response carrying the
 * "x-client-update-available" header yields a store URL and, at most once every seven days as
 * tracked in private preferences, a notification that opens it. A failed response whose body
 * parses as an UpdateResponse with the matching reference code instead starts the activity intent
 * built by the app component's update UI module, guarded by a companion flag so this happens once
 * per process across all instances.
 */
package com.fensanix.features.update.api.interceptors

import android.app.PendingIntent
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.fensanix.R
import com.fensanix.di.appComponent
import com.fensanix.features.update.api.AppUpdateLocation
import com.fensanix.features.update.api.UpdateResponse
import com.fensanix.framework.util.NotificationUtils
import com.fensanix.framework.util.serialiser.JsonConverter
import com.fensanix.locales.str
import com.squareup.moshi.Moshi

import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer

import org.joda.time.DateTime
import org.joda.time.Days

/**
 * Checks for update headers, decides if required to show update notification and displays it if so.
 */
class AppVersionInterceptor(val context: Context, @DrawableRes val icon: Int) :
    Interceptor {

    /**
     * Holds only the time the notification was last shown, as written by
     * updateNotificationLastShown and read by shouldShowUpdateNotification.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        KEY_PREFERENCES_NAME,
        MODE_PRIVATE
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isSuccessful) {
            getAndDisplayMarketNotificationIfRequired(response)
        } else {
            val responseBuffer = Buffer()
            // Peeking copies the whole body into the buffer without consuming the original source,
            // so the caller can still read the error body afterwards.
            response.body()!!.source().peek().readAll(responseBuffer)
            try {
                val adapter = JsonConverter.addAdapters(Moshi.Builder()).build()
                    .adapter(UpdateResponse::class.java)
                val updateResponse = adapter.fromJson(responseBuffer.clone().readUtf8())
                // A null parse result fails the comparison, so the !! on the next line only runs
                // on a parsed object.
                if (updateResponse?.reference == KEY_APP_UPDATE_REFERENCE && !hasLaunchedUpdateActivity) {
                    val updateURL = getUpdateUrlForPlatform(updateResponse!!.update) ?: ""
                    val intent = context.appComponent().updateUiModule()
                        .createUpdateIntent(context, updateURL)
                    context.startActivity(intent)
                    hasLaunchedUpdateActivity = true
                }
            } catch (exception: Exception) {
                // Any failure while parsing or launching is printed and dropped, so the response
                // is still returned to the caller.
                exception.printStackTrace()
            }
        }
        return response
    }

    private fun getAndDisplayMarketNotificationIfRequired(response: Response) {
        response.header("x-client-update-available", null)?.let { appUpdateUrlHeader ->
            getMarketUrlFromHeader(appUpdateUrlHeader)?.let {
                if (shouldShowUpdateNotification()) {
                    showAppUpdateNotification(it)
                    updateNotificationLastShown()
                }
            }
        }
    }

    private fun getMarketUrlFromHeader(appUpdateHeader: String): String? {
        // Multi-entry headers list entries separated by commas, each written as href;market=rel.
        // Example: "A;market=Google,B;market=Other" yields locations (Google, A) and (Other, B),
        // and the Google entry's href A is returned; entries without exactly one semicolon are
        // dropped.
        return if (appUpdateHeader.contains(",")) {
            getUpdateUrlForPlatform(
                appUpdateHeader
                    .split(",")
                    .map {
                        val splits = it.split(";")
                        if (splits.size == 2) {
                            AppUpdateLocation(splits[1].replace("market=", ""), splits[0])
                        } else null
                    }
                    .filterNotNull()
            )
        } else {
            // Single URL in header - treat as default
            appUpdateHeader
        }
    }

    /**
     * Render the Android in-app update notification
     */
    private fun showAppUpdateNotification(updateUrl: String) {
        val notification = NotificationUtils.getNotificationBuilder(context, UPDATE_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(icon)
            .setContentTitle(R.string.Update_Alert_View_Title.str())
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setLights(
                ContextCompat.getColor(
                    context,
                    R.color.app_update_notification_lights_colour_default
                ), 500, 1500
            )
            .setContentText(R.string.app_update_notification_short_text_default.str())
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(R.string.Update_Alert_View_Message.str())
            ).apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                }
            }
        val resultIntent = Intent(Intent.ACTION_VIEW)
        resultIntent.data = Uri.parse(updateUrl)
        // FLAG_IMMUTABLE only exists from API 23, so older versions use the update flag alone.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val resultPendingIntent = PendingIntent.getActivity(
            context, 0, resultIntent, flags
        )
        notification.setContentIntent(resultPendingIntent)
        val finalNotification = notification.build()
        NotificationUtils.sendNotification(context, UPDATE_NOTIFICATION_ID, finalNotification)
    }

    /**
     * Returns the href of the first location whose rel equals DISTRIBUTION_PLATFORM, or null for
     * an empty list or no match.
     */
    private fun getUpdateUrlForPlatform(updateLocations: List<AppUpdateLocation>): String? {
        updateLocations.forEach { location ->
            if (location.rel == DISTRIBUTION_PLATFORM) return@getUpdateUrlForPlatform location.href
        }
        return null
    }

    /**
     * Check if enough days have passed to notify user to update their app again
     */
    private fun shouldShowUpdateNotification(): Boolean {
        val dialogLastShown = prefs.getString(KEY_DIALOG_LAST_SHOWN, "")
        // The stored value is the DateTime string written by updateNotificationLastShown, which
        // DateTime parses back. Joda counts whole days: a check seven days after the last showing
        // counts 7 and passes, one six days after counts 6 and fails.
        return dialogLastShown.isNullOrBlank() || Days.daysBetween(
            DateTime(dialogLastShown),
            DateTime()
        ).days >= DAYS_BETWEEN_NOTIFICATIONS
    }

    /**
     * Set last time device notified user of app update
     */
    private fun updateNotificationLastShown() {
        prefs.edit().apply {
            // Written only after a notification was actually shown, so a response that shows
            // nothing does not restart the seven-day wait.
            putString(KEY_DIALOG_LAST_SHOWN, DateTime().toString())
            apply()
        }
    }

    companion object {
        private const val DAYS_BETWEEN_NOTIFICATIONS = 7
        private const val UPDATE_NOTIFICATION_ID = 965236
        private const val KEY_PREFERENCES_NAME = "notification_preferences"
        private const val KEY_DIALOG_LAST_SHOWN = "dialog_last_shown"
        const val UPDATE_NOTIFICATION_CHANNEL_ID = "update_channel"
        private const val DISTRIBUTION_PLATFORM = "Google"
        private const val KEY_APP_UPDATE_REFERENCE = 40000
        /**
         * Shared by every instance and never reset here, so the update activity starts at most
         * once while the process lives.
         */
        var hasLaunchedUpdateActivity = false
    }
}

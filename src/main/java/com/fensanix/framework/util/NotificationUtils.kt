/*
 * Sets up and posts notifications with one shared feedback style: every channel it creates and
 * every builder it returns gets the same vibration pattern and the default notification sound. On
 * Android O and later, createNotificationChannel must run for an id before notifications on that
 * id are shown. getNotificationBuilder returns a builder on that same id, and sendNotification
 * posts the built notification through the system NotificationManager.
 */
package com.fensanix.framework.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build

import androidx.annotation.ColorInt
import androidx.annotation.NonNull
import androidx.core.app.NotificationCompat

object NotificationUtils {

    // Standard notification pulse for notification vibrations
    private val NOTIFICATION_VIBRATE_PATTERN = longArrayOf(0, 500, 50, 300)

    /**
     * Only called behind the Android O check below, because NotificationChannel does not exist on
     * older releases.
     */
    private fun getNotificationChannel(
        @NonNull id: String,
        name: String,
        description: String,
        @ColorInt lightsColor: Int,
        importance: Int
    ): NotificationChannel {
        val notificationChannel = NotificationChannel(id, name, importance)
        notificationChannel.description = description
        notificationChannel.enableVibration(true)
        // The pattern alternates off and on durations in milliseconds: wait 0, vibrate 500, pause
        // 50, vibrate 300.
        notificationChannel.vibrationPattern = NOTIFICATION_VIBRATE_PATTERN
        notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build())
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = lightsColor
        notificationChannel.setShowBadge(true)
        return notificationChannel
    }

    @JvmStatic
    fun createNotificationChannel(
        context: Context,
        @NonNull channelId: String,
        channelName: String,
        channelDescription: String,
        @ColorInt lightsColor: Int,
        importance: Int
    ) {
        // Below Android O no channel is created, so only the builder's own vibration and sound
        // settings take effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel: NotificationChannel = getNotificationChannel(channelId, channelName, channelDescription, lightsColor, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * setChannelId sets the same id the constructor already received.
     */
    @JvmStatic
    fun getNotificationBuilder(context: Context, @NonNull channelId: String): NotificationCompat.Builder {
        // Create notification feedback
        return NotificationCompat.Builder(context, channelId)
            .setVibrate(NOTIFICATION_VIBRATE_PATTERN)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setChannelId(channelId)
    }

    @JvmStatic
    fun sendNotification(@NonNull context: Context, notificationId: Int, @NonNull notification: Notification) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posted under the caller's id, so a later notification with the same id replaces it.
        notificationManager.notify(notificationId, notification)
    }
}

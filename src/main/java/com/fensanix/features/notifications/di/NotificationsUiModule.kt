/*
 * Sets up ticket notifications as a UI module. Constructing it starts the periodic ticket refresh
 * and, on Android 8.0 and later, registers the ticket channel that both notifications use. Each of
 * its two send methods logs a tracker event, then builds a notification that opens the ticketing
 * intent when tapped and posts it under a fixed ID. It also hands its notification preferences to
 * the framework as its only preference provider.
 */
package com.fensanix.features.notifications.di

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.fensanix.api.preference.ModulePreferenceProvider
import com.fensanix.features.notifications.api.service.TicketRefreshWorker
import com.fensanix.features.notifications.di.provider.NotificationPreferencesProvider
import com.fensanix.features.preferences.api.provider.PreferenceProvider
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.util.NotificationUtils
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker

open class NotificationsUiModule(
    context: Context,
    val preferencesProvider: NotificationPreferencesProvider
) : UiModule(context), ModulePreferenceProvider {

    override fun preferenceProvider(): List<PreferenceProvider> {
        return listOf(preferencesProvider)
    }

    init {
        // Because the refresh is enqueued with REPLACE, each construction of this module restarts
        // the 12-hour schedule.
        TicketRefreshWorker.wakeUpAndRefreshTickets(context)

        // Notification channels exist only from API 26, so older versions need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createNotificationChannel(context,
                TICKET_NOTIFICATION_CHANNEL_ID,
                R.string.ticket_notification_channel_name.str(),
                R.string.ticket_notification_channel_description.str(),
                Color.RED,
                NotificationManager.IMPORTANCE_DEFAULT
            )
        }
    }

    fun sendHeartbeatNotification() {
        PuffinTracker.showedHeartbeatNotification()
        val intent = context.puffinComponent().ticketsUiModule().createTicketingIntent(context)
        // FLAG_IMMUTABLE is added from API 23, where the flag first exists. FLAG_UPDATE_CURRENT
        // lets a later call refresh the extras of a matching pending intent.
        val flag = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else -> PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 0 is also used by sendTicketWillExpireNotification. If the two intents are
        // equal, the system hands back one PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, flag)
        val notification = NotificationUtils.getNotificationBuilder(context, TICKET_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_tickets)
            .setAutoCancel(true)
            .setContentTitle(R.string.notification_heartbeat_title.str())
            .setStyle(NotificationCompat.BigTextStyle().bigText(R.string.notification_heartbeat_content.str()))
            .setContentText(R.string.notification_heartbeat_content.str())
            .setContentIntent(pendingIntent)
            .build()
        // Posting again under the same ID replaces an earlier heartbeat notification instead of
        // stacking a new one.
        NotificationUtils.sendNotification(context, HEARTBEAT_NOTIFICATION_ID, notification)
    }

    fun sendTicketWillExpireNotification() {
        PuffinTracker.showedTicketExpiryNotification()
        val flag = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else -> PendingIntent.FLAG_UPDATE_CURRENT
        }
        val intent = context.puffinComponent().ticketsUiModule().createTicketingIntent(context)
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, flag)
        val notification = NotificationUtils.getNotificationBuilder(context, TICKET_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_tickets)
            .setAutoCancel(true)
            .setContentTitle(R.string.local_notification_ticket_expiry_title.str())
            .setStyle(NotificationCompat.BigTextStyle().bigText(R.string.notification_ticket_will_expire_content.str()))
            .setContentText(R.string.notification_ticket_will_expire_content.str())
            .setContentIntent(pendingIntent)
            .build()
        // A separate ID lets the expiry notice show alongside a heartbeat notice rather than
        // replacing it.
        NotificationUtils.sendNotification(context, TICKET_EXPIRY_NOTIFICATION_ID, notification)
    }

    companion object {
        const val HEARTBEAT_NOTIFICATION_ID: Int = 96_370
        /**
         * This channel is shared by both notifications and must match the ID registered in init.
         */
        const val TICKET_NOTIFICATION_CHANNEL_ID: String = "ticket_channel"
        const val TICKET_EXPIRY_NOTIFICATION_ID: Int = 96_369
    }
}

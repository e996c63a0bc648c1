/*
 * Supplies the notification section of the preferences screen. It gives a title, a list of rows
 * and a handler that applies a toggled row. getItems builds the rows and reads their checked state
 * from NotificationPreferences. onPreferenceChanged matches each row by its string id, stores the
 * value, reschedules the matching worker and reports the change to PuffinTracker. The ids "expiry"
 * and "heartbeat" therefore have to stay the same in both methods. NoticeItem adds a notice row
 * only while the app's notifications are switched off in the system.
 */
package com.fensanix.features.notifications.di.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import com.fensanix.features.notifications.api.preferences.NotificationPreferences
import com.fensanix.features.notifications.api.service.ExpiredTicketWorker
import com.fensanix.features.notifications.api.service.HeartbeatWorker
import com.fensanix.features.preferences.api.provider.PreferenceProvider
import com.fensanix.framework.util.inflate
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.util.PuffinTracker
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationPreferencesProvider @Inject constructor(
    val prefs: NotificationPreferences,
) : PreferenceProvider() {

    override fun getTitle() = str(R.string.notifications_notifications)

    /**
     * The list is built anew on each call, so each checked flag shows the current stored value.
     */
    override fun getItems(): List<PreferenceItem> = listOf(
        NoticeItem(),
        PreferenceItem(
            id = "expiry",
            title = str(R.string.notification_expire_title),
            description = str(R.string.notification_expire_body),
            checked = prefs.ticketExpiryNotificationsEnabled
        ),
        PreferenceItem(
            id = "heartbeat",
            title = str(R.string.notification_heartbeat_title),
            description = str(R.string.notification_heartbeat_body),
            checked = prefs.heartbeatNotificationsEnabled
        ),
    )

    override fun onPreferenceChanged(context: Context, id: String, value: Boolean) {
        // An id that matches neither branch does nothing.
        when (id) {
            "expiry" -> {
                // The value is stored before the worker is scheduled, so the new value is already
                // saved when scheduling runs.
                prefs.ticketExpiryNotificationsEnabled = value
                ExpiredTicketWorker.scheduleExpiredTicketNotification(context)
                PuffinTracker.ticketExpiryNotificationSetting(value)
            }
            "heartbeat" -> {
                prefs.heartbeatNotificationsEnabled = value
                HeartbeatWorker.scheduleHeartbeatNotification(context)
                PuffinTracker.heartbeatNotificationSetting(value)
            }
        }
    }

    class NoticeItem : PreferenceItem(title = "") {
        override fun inflate(parent: ViewGroup, onChange: (value: Boolean) -> Unit): View? {
            // When the system reports notifications as disabled, this inflates the permission
            // notice without attaching it to the parent. Otherwise it returns null and no view is
            // made for the row. onChange is never called.
            return when (!NotificationManagerCompat.from(parent.context).areNotificationsEnabled()) {
                true -> parent.inflate(R.layout.stub_prefs_permission, false)
                false -> null
            }
        }
    }
}

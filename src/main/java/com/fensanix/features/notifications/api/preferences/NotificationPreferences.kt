/*
 * Keeps two on/off switches in a private SharedPreferences file and reads them on every access
 * rather than caching them. Writes go through apply, which updates memory at once and writes to
 * disk in the background.
 */
package com.fensanix.features.notifications.api.preferences

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

/**
 * The user's switches for the ticket notifications; both are on until turned off.
 */
class NotificationPreferences @Inject constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("com.fensanix.puffin.notification_preferences", Context.MODE_PRIVATE)

    var ticketExpiryNotificationsEnabled: Boolean
        get() = preferences.getBoolean(TICKET_EXPIRY, true)
        set(value) = preferences.edit().putBoolean(TICKET_EXPIRY, value).apply()

    var heartbeatNotificationsEnabled: Boolean
        get() = preferences.getBoolean(HEARTBEAT, true)
        set(value) = preferences.edit().putBoolean(HEARTBEAT, value).apply()

    /**
     * These are the keys inside the preferences file; renaming one would drop the stored choice
     * back to its default.
     */
    private companion object {
        const val TICKET_EXPIRY = "ticket_expiry_notifications"
        const val HEARTBEAT = "heartbeat_notifications"
    }
}

/*
 * Stores one ticket id string per widget id in a private SharedPreferences file. The key is
 * ticket_ followed by the widget id, so widget 42 uses "ticket_42".
 */
package com.fensanix.puffin.ui.widget.tickets

import android.content.Context
import android.content.SharedPreferences

/**
 * Which ticket each ticket widget shows, by widget id.
 */
class TicketWidgetPreferences(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("com.fensanix.puffin.ticket_widgets", Context.MODE_PRIVATE)

    /**
     * An id never saved, or one that was removed, reads back as null, which the widget shows as no
     * ticket.
     */
    fun ticketId(widgetId: Int): String? = preferences.getString(key(widgetId), null)

    fun setTicketId(widgetId: Int, ticketId: String?) {
        // Putting a null string removes the key, so choosing no ticket later reads back as null.
        // apply writes in the background.
        preferences.edit().putString(key(widgetId), ticketId).apply()
    }

    fun remove(widgetId: Int) {
        preferences.edit().remove(key(widgetId)).apply()
    }

    private fun key(widgetId: Int) = "ticket_$widgetId"
}

/*
 * Asks every placed ticket widget to redraw. It sends the standard widget update action, together
 * with all of their ids, straight to TicketWidgetProvider, whose onUpdate then rebuilds each one.
 */
package com.fensanix.puffin.ui.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.fensanix.puffin.ui.widget.tickets.TicketWidgetProvider

/**
 * Redraws the ticket widgets on the home screen, e.g. after the stored tickets change.
 */
object PuffinWidgetUtils {
    @JvmStatic
    fun updateWidgets(context: Context) {
        // A null manager is handled, and nothing is sent in that case.
        val manager = AppWidgetManager.getInstance(context) ?: return
        val ids = manager.getAppWidgetIds(ComponentName(context, TicketWidgetProvider::class.java))
        // With no widgets placed, the provider is not woken at all.
        if (ids.isEmpty()) return
        context.sendBroadcast(
            Intent(context, TicketWidgetProvider::class.java)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        )
    }
}

/*
 * Draws each ticket widget. For every id in an update, it looks up the ticket id saved by
 * TicketWidgetConfigureActivity, loads that ticket from the tickets data source and builds
 * RemoteViews with the title, the status and a tap intent. Deleting a widget drops its saved
 * choice. PuffinWidgetUtils triggers redraws by broadcasting the update action to this provider.
 */
package com.fensanix.puffin.ui.widget.tickets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Build
import android.widget.RemoteViews
import com.fensanix.features.tickets.api.TicketStatus
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.di.puffinComponent

/**
 * The ticket widget: the ticket chosen for it, with its state, opening the ticket when tapped; with
 * no such ticket stored (signed out, expired and gone, travel disabled) it opens the ticketing home.
 */
class TicketWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val component = context.puffinComponent()
        component.inject(this)
        val preferences = TicketWidgetPreferences(context)
        appWidgetIds.forEach { widgetId ->
            val ticket = preferences.ticketId(widgetId)?.let { component.ticketsDataSource().getTicket(it) }
            appWidgetManager.updateAppWidget(widgetId, views(context, widgetId, ticket))
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val preferences = TicketWidgetPreferences(context)
        // Only the saved choices are removed. The tickets themselves are left as they are.
        appWidgetIds.forEach { preferences.remove(it) }
    }

    private fun views(context: Context, widgetId: Int, ticket: UserTicket?): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_ticket)
        val ticketsUiModule = context.puffinComponent().ticketsUiModule()
        // The if chooses the tap target as well as the texts: the ticketing home when there is no
        // ticket, and that ticket's own screen otherwise.
        val intent = if (ticket == null) {
            views.setTextViewText(R.id.widget_ticket_title, str(R.string.ticket_widget_label))
            views.setTextViewText(R.id.widget_ticket_status, str(R.string.ticket_no_ticket))
            ticketsUiModule.createTicketingIntent(context)
        } else {
            views.setTextViewText(R.id.widget_ticket_title, ticket.topup.title)
            views.setTextViewText(
                R.id.widget_ticket_status, when (ticket.statusForTicket) {
                    TicketStatus.ACTIVE -> str(R.string.Ticket_Active)
                    TicketStatus.INACTIVE -> str(R.string.Ticket_Activate_To_Travel)
                    TicketStatus.EXPIRED -> str(R.string.Ticket_Has_Expired)
                }
            )
            ticketsUiModule.createViewTicketIntent(context, ticket, fromWidget = true)
        }
        // FLAG_IMMUTABLE exists only from API 23 (M), so older versions set just
        // FLAG_UPDATE_CURRENT.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // The widget id is the request code, which keeps one PendingIntent per widget. With a
        // shared code, FLAG_UPDATE_CURRENT would give every widget the intent built last.
        views.setOnClickPendingIntent(R.id.widget_ticket_container, PendingIntent.getActivity(context, widgetId, intent, flags))
        return views
    }
}

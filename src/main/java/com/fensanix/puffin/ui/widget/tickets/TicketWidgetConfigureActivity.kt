/*
 * Runs while a ticket widget is being placed. It reads the widget id from the launching intent and
 * lists the stored tickets in UserTicketComparator order. On a tap, it saves the chosen ticket id
 * for that widget in TicketWidgetPreferences, redraws the widgets and returns RESULT_OK with the
 * id. With no tickets stored, it saves null at once, so the widget shows its no-ticket view.
 */
package com.fensanix.puffin.ui.widget.tickets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.ui.widget.PuffinWidgetUtils
import com.fensanix.puffin.util.UserTicketComparator
import javax.inject.Inject

/**
 * Chooses the ticket a new ticket widget shows, from the stored tickets; with none stored the
 * widget shows the way to the ticketing home.
 */
class TicketWidgetConfigureActivity : AppCompatActivity() {

    @Inject
    lateinit var ticketsDatabaseSource: TicketsDatabaseSource

    @Inject
    lateinit var preferences: TicketWidgetPreferences

    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first, because both lateinit fields are read later in onCreate and would
        // throw if unset.
        puffinComponent().inject(this)
        super.onCreate(savedInstanceState)
        // Backing out leaves the widget unplaced
        setResult(Activity.RESULT_CANCELED)
        title = str(R.string.ticket_widget_activity_title)

        // A missing extras bundle and a missing id both end as INVALID_APPWIDGET_ID. The activity
        // then closes with the cancelled result already set.
        widgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            ?: AppWidgetManager.INVALID_APPWIDGET_ID
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // The same sorted list backs the labels and the click lookup, so a tapped position maps to
        // the matching ticket.
        val tickets = ticketsDatabaseSource.tickets.sortedWith(UserTicketComparator())
        if (tickets.isEmpty()) {
            // The choice is saved and the activity finishes without showing any list.
            choose(null)
            return
        }
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, tickets.map { it.topup.title })
        list.setOnItemClickListener { _, _, position, _ -> choose(tickets[position].id) }
        setContentView(list)
    }

    private fun choose(ticketId: String?) {
        // This is saved before the redraw below, so TicketWidgetProvider reads the new choice.
        preferences.setTicketId(widgetId, ticketId)
        PuffinWidgetUtils.updateWidgets(this)
        // The result must carry the widget id for the widget host to accept the placement.
        setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId))
        finish()
    }
}

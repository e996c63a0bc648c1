/*
 * Wires the ticket feature into the app's module system: it names TicketingActivity as the entry
 * screen, adds a navigation drawer item, maps product deep links to ticket screens, and wipes
 * ticket data on tear-down. Other screens build their Intents through its create methods, so extra
 * keys are written in one place. Each extra key must match the key the target activity reads.
 */
package com.fensanix.features.tickets.di

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.api.model.Operator
import com.fensanix.api.preference.HeartbeatPreferences
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.features.coverage.ui.activity.CoverageMapActivity
import com.fensanix.features.notifications.api.service.HeartbeatWorker
import com.fensanix.features.notifications.api.service.TicketRefreshWorker
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.features.tickets.ui.activity.ExpiredTicketActivity
import com.fensanix.features.tickets.ui.activity.HeartbeatInfoActivity
import com.fensanix.features.tickets.ui.activity.OperatorDetailsActivity
import com.fensanix.features.tickets.ui.activity.TicketingActivity
import com.fensanix.features.tickets.ui.activity.TopupDetailsActivity
import com.fensanix.features.tickets.ui.activity.TopupsListActivity
import com.fensanix.features.tickets.ui.activity.ViewSingleTicketActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.ui.widget.PuffinWidgetUtils
import com.fensanix.puffin.util.PuffinTracker

class TicketsUiModule(context: Context) : UiModule(context) {
    /**
     * Used both for the navigation item and for createTicketingIntent, so changing it moves both.
     */
    override val entryClass: Class<out AppCompatActivity> = TicketingActivity::class.java
    override var order: Int = 50

    /**
     * Clears the stored tickets and heartbeat preferences before refreshing widgets, so the
     * widgets redraw once that data is gone, and then cancels the scheduled refresh and heartbeat
     * work so nothing runs against the emptied state.
     */
    override fun tearDown() {
        context.puffinComponent().ticketsDataSource().clearTickets()
        HeartbeatPreferences(context).clear()
        PuffinWidgetUtils.updateWidgets(context)

        TicketRefreshWorker.cancelTicketsRefresh(context)
        HeartbeatWorker.cancelHeartbeatNotification(context)
    }

    override fun navigationItem(): MenuItem = FeatureMenuItem(
        order = 10, id = R.id.menu_tickets, label = str(R.string.topup_title),
        iconId = R.drawable.ic_nav_tickets, activityClass = entryClass
    )

    /**
     * Returns null for any path that matches neither prefix, so the caller can try other handlers.
     */
    override fun handleDeepLink(context: Context, uri: Uri): Intent? {
        // A Uri with no path is treated as an empty string, which matches neither prefix and so
        // yields null.
        val path = uri.path ?: ""

        val deepLinkCategoryString = "/app/view-product-category/"
        // /app/view-product-category/PUP-xxx
        if(path.startsWith(deepLinkCategoryString)){
            // Tracking for Link
            PuffinTracker.categoryFromDeepLink(context, uri.toString())
            // Ticket List
            val id = uri.pathSegments.getOrNull(2) ?: return null
            return createTopupsIntent(
                context = context,
                href = "/ticketing/topups/$id",
                fromGift = false
            )
        }

        val deepLinkProductString = "/app/view-product/"
        // /app/view-product/PUP-xxx
        if (!path.startsWith(deepLinkProductString)) return null
        // Tracking for Link
        PuffinTracker.topupDetailsFromDeepLink(context, uri.toString())

        // "/app/view-product/PUP-1" gives id "PUP-1"; when the id segment is absent, an empty
        // string is passed as the topup id.
        val id = uri.pathSegments.getOrNull(2)
        // Ticket specific Details View
        return createTopupDetailsIntent(
            context = context,
            topupId = id ?: "",
            fromGift = false
        )
    }

    fun createTicketingIntent(context: Context): Intent {
        return Intent(context, entryClass)
    }

    fun createTopupsIntent(
        context: Context,
        href: String? = null,
        fromGift: Boolean = false
    ): Intent {
        val intent = Intent(context, TopupsListActivity::class.java)

        // A null href is still stored under the "href" key, as a null String extra.
        intent.putExtra("href", href)
        intent.putExtra("from_gift", fromGift)

        return intent
    }

    /**
     * Delegates to the id-based overload, so both overloads write the same extras.
     */
    fun createTopupDetailsIntent(
        context: Context,
        topup: Topup,
        fromGift: Boolean = false,
    ): Intent {
        return createTopupDetailsIntent(context, topup.id, fromGift)
    }

    fun createTopupDetailsIntent(
        context: Context,
        topupId: String,
        fromGift: Boolean = false,
    ): Intent {
        return Intent(context, TopupDetailsActivity::class.java).apply {
            putExtra("topup.id", topupId)
            putExtra("from_gift", fromGift)
        }
    }

    fun createHeartbeatIntent(context: Context): Intent {
        return Intent(context, HeartbeatInfoActivity::class.java)
    }

    fun createExpiredTicketIntent(context: Context): Intent {
        return Intent(context, ExpiredTicketActivity::class.java)
    }

    /**
     * Only the ticket id is put in the Intent, not the ticket object; the two flags mark launches
     * that activate the ticket or come from the widget.
     */
    fun createViewTicketIntent(
        context: Context,
        ticket: UserTicket,
        activate: Boolean = false,
        fromWidget: Boolean = false
    ): Intent {
        return Intent(context, ViewSingleTicketActivity::class.java).apply {
            putExtra("selected_ticket", ticket.id)
            putExtra("EXTRA_ACTIVATE_LAUNCH", activate)
            putExtra("EXTRA_WIDGET_LAUNCH", fromWidget)
        }
    }

    fun createCoverageMapIntent(context: Context, coverage: Coverage): Intent {
        return Intent(context, CoverageMapActivity::class.java).apply {
            putExtra("coverage", coverage)
        }
    }

    fun createOperatorDetailsIntent(context: Context, operator: Operator): Intent {
        return Intent(context, OperatorDetailsActivity::class.java).apply {
            putExtra("extra.operator", operator)
        }
    }
}

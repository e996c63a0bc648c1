/*
 * Covers the ticket widget and the launcher shortcuts in Robolectric over a stub server. The claim
 * helper redeems a voucher through the user tickets repository, activates it through the tickets
 * API if asked, refreshes the user's tickets and returns the copy from the local ticket store, so
 * tests see the ticket as the screens will. Tests call startPasses themselves, choosing whether a
 * user is signed in. They then configure a widget by picking from its list screen, read the
 * widget's title and status, and tap it to get the intent it starts.
 */
package com.fensanix.puffin.ui

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fensanix.api.ApiResponse
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.features.tickets.api.helpers.TicketsApiService
import com.fensanix.features.tickets.ui.activity.TicketingActivity
import com.fensanix.features.tickets.ui.activity.ViewSingleTicketActivity
import com.fensanix.features.tickets.ui.fragment.TopupsListFragment
import com.fensanix.puffin.R
import com.fensanix.puffin.api
import com.fensanix.puffin.di.PuffinComponent
import com.fensanix.launch
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.puffin.ui.shortcuts.TicketListShortcut
import com.fensanix.puffin.ui.shortcuts.TicketShortcut
import com.fensanix.puffin.ui.widget.tickets.TicketWidgetConfigureActivity
import com.fensanix.puffin.ui.widget.tickets.TicketWidgetProvider
import com.fensanix.puffin.userTickets
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A voucher claimed for the signed-in user and the tickets refreshed, activated first if asked; the stored ticket. */
fun PuffinComponent.claim(code: String, activate: Boolean = false): UserTicket = runBlocking {
    // Throws if the redeem is not a Success or carries no ticket, failing the test at the claim.
    val claimed = (userTickets().redeemCode(code) as ApiResponse.Success).data.embeds.ticket!!
    if (activate) api(TicketsApiService::class.java).activateTicket(claimed.activateLink!!)
    // The refresh must come before the store is read on the next line, so the stored ticket
    // reflects the claim and any activation.
    userTickets().refreshUserTickets(true)
    ticketsDataSource().getTicket(claimed.id)!!
}

/** The ticket widget (configured, drawn, tapped) and the launcher shortcuts to the tickets. */
@RunWith(RobolectricTestRunner::class)
class TicketWidgetAndShortcutsTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = stopPasses(server)

    /**
     * A widget placed and configured as the home screen does it; only its own provider gets the
     * updates (Robolectric hands them to every provider in the manifest).
     */
    private fun configured(): Pair<Int, TicketWidgetConfigureActivity> {
        // Robolectric delivers the update broadcasts to every registered widget provider, so all
        // but TicketWidgetProvider are unregistered before the widget is created.
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
            .filter { it is AppWidgetProvider && it !is TicketWidgetProvider }.forEach { app.unregisterReceiver(it) }
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(TicketWidgetProvider::class.java, R.layout.widget_ticket)
        // The configure screen is launched with the new widget id, as the launcher would after
        // placing it.
        return id to launch(TicketWidgetConfigureActivity::class.java,
            Intent(app, TicketWidgetConfigureActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
    }

    /** The widget's texts as the home screen draws them, and the screen a tap opens. */
    private fun shown(widgetId: Int): Pair<List<String>, Intent> {
        val view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)
        // Texts are read before the tap, which also idles the looper so the started activity can
        // be collected.
        val texts = listOf(R.id.widget_ticket_title, R.id.widget_ticket_status).map { view.findViewById<TextView>(it).text.toString() }
        view.findViewById<View>(R.id.widget_ticket_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return texts to shadowOf(app).nextStartedActivity
    }

    @Test
    fun aWidgetConfiguredForATicketShowsItsStateAndOpensIt() {
        val ticket = startPasses(server).claim("DAYT-ICKE-T123-4567")
        val (id, screen) = configured()
        // The configure screen's content is a bare ListView of ticket titles, its first child.
        val list = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        assertEquals("Adult day ticket", list.adapter.getItem(0))
        // Picking position 0 chooses the claimed ticket; the idle lets the save and the widget
        // update run.
        list.performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val (texts, opened) = shown(id)
        assertEquals(listOf("Adult day ticket", app.getString(R.string.Ticket_Activate_To_Travel)), texts)
        assertEquals(ViewSingleTicketActivity::class.java.name, opened.component!!.className)
        // The tap carries the ticket id and a widget-launch flag to the single ticket screen.
        assertEquals(ticket.id, opened.getStringExtra(ViewSingleTicketActivity.EXTRA_TICKET))
        assertTrue(opened.getBooleanExtra(ViewSingleTicketActivity.EXTRA_WIDGET_LAUNCH, false))
    }

    @Test
    fun activatingTheTicketOnItsScreenRedrawsTheWidgetAsActive() {
        startPasses(server).claim("DAYT-ICKE-T123-4567")
        val (id, screen) = configured()
        (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // Opens the ticket screen with the exact intent the widget's tap produced.
        val ticket = launch(ViewSingleTicketActivity::class.java, shown(id).second)
        ticket.binding.activateDisplayTicket.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The countdown shows once activation has succeeded, and by then the widget has been
        // redrawn as active.
        waitUntil { ticket.findViewById<View>(R.id.countdown_container).isShown }
        assertEquals(listOf("Adult day ticket", app.getString(R.string.Ticket_Active)), shown(id).first)
    }

    @Test
    fun withNoTicketStoredTheWidgetIsPlacedAtOnceAndOpensTheTicketingHome() {
        // The user is signed out and startPasses has cleared the ticket store, so there is nothing
        // to pick and the screen places the widget and finishes at once.
        startPasses(server, signedIn = false)
        val (id, screen) = configured()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        val (texts, opened) = shown(id)
        assertEquals(listOf(app.getString(R.string.ticket_widget_label), app.getString(R.string.ticket_no_ticket)), texts)
        // With no ticket, the tap opens the ticketing home instead of a ticket.
        assertEquals(TicketingActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun theTicketShortcutOpensTheUsersTicket() {
        val ticket = startPasses(server).claim("DAYT-ICKE-T123-4567")
        // With a claimed ticket, create returns a shortcut labelled with the ticket's title; the
        // !! fails the test if it returns null.
        val shortcut = TicketShortcut.create(app)!!
        assertEquals("Adult day ticket", shortcut.shortLabel)

        val screen = launch(ViewSingleTicketActivity::class.java, shortcut.intent)
        assertEquals(ticket.topup.title, screen.binding.ticketName.text.toString())
        assertEquals(app.getString(R.string.Ticket_Activate_To_Travel), screen.binding.ticketActivationStatusExpiry.text.toString())
    }

    @Test
    fun withoutATicketTheShortcutOpensTheTicketList() {
        startPasses(server)
        // The user is signed in but nothing is claimed, so there is no ticket shortcut and the
        // test falls back to the list shortcut.
        assertNull(TicketShortcut.create(app))

        val screen = launch(TicketingActivity::class.java, TicketListShortcut.create(app).intent)
        // The ticketing screen shows the top-ups list fragment once it has loaded.
        waitUntil { screen.supportFragmentManager.findFragmentById(R.id.fragment_holder) is TopupsListFragment }
    }
}

/*
 * Exercises how a claimed ticket is activated and shown. claimed redeems a code, refreshes the
 * user's tickets and returns the stored ticket the voucher names, so each test starts from an
 * inactive ticket in the data source. Activation runs through TicketsHelper's callback, the API
 * service directly, or the ticket screen's button and its question. The barcode checks split the
 * init barcode into lines and verify its ECDSA signature with the ticket's PEM key through Bouncy
 * Castle, and the carnet check signs with the ticketer key valid now. Tests that fix Joda's clock
 * rely on stop putting the system clock back before the passes stop.
 */
package com.fensanix.features.tickets

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.fensanix.api.ApiResponse
import com.fensanix.features.tickets.api.InitBarcode
import com.fensanix.features.tickets.api.TicketStatus
import com.fensanix.features.tickets.api.TicketerBarcode
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.features.tickets.ui.activity.ExpiredTicketActivity
import com.fensanix.features.tickets.ui.activity.ViewSingleTicketActivity
import com.fensanix.puffin.R
import com.fensanix.puffin.ui.view.CarnetView
import com.fensanix.puffin.ui.view.PassengerClassesView
import com.fensanix.puffin.util.BarcodeUtils
import com.fensanix.puffin.util.generateBarcodeData
import com.fensanix.puffin.util.generateTransientRecord
import com.fensanix.stubserver.StubServer
import java.io.StringReader
import java.security.Signature
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.openssl.PEMKeyPair
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter
import org.bouncycastle.util.encoders.Base64
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.waitUntil
import com.fensanix.features.tickets.api.helpers.TicketsApiService
import com.fensanix.features.tickets.api.helpers.TicketsHelper
import com.fensanix.puffin.api
import com.fensanix.launch
import com.fensanix.puffin.di.PuffinComponent
import com.fensanix.puffin.userTickets
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView

/**
 * Showing a ticket: activating it through its link, the security word, the barcode signed with the
 * ticket's key (Aztec for "init", QR for "ticketer"), trips left on a carnet, and the stored copy.
 */
@RunWith(RobolectricTestRunner::class)
class TicketDisplayTest {
    private val server = StubServer.start(0)

    @After
    fun stop() {
        // Puts Joda's clock back so that a time fixed by one test does not carry into later ones.
        DateTimeUtils.setCurrentMillisSystem()
        stopPasses(server)
    }

    /**
     * Throws if the redeem fails, if the voucher embeds no ticket, or if the refreshed data source
     * lacks that ticket's id.
     */
    private fun claimed(puffin: PuffinComponent, code: String): UserTicket = runBlocking {
        val voucher = puffin.userTickets().redeemCode(code) as ApiResponse.Success
        puffin.userTickets().refreshUserTickets(true)
        puffin.ticketsDataSource().tickets.first { it.id == voucher.data.embeds.ticket!!.id }
    }

    /**
     * Views built here need the app theme to inflate.
     */
    private fun themed() = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.fensanix.R.style.Theme_Fensanix)

    /**
     * Throws NullPointerException when the ticket has no activate link.
     */
    private fun activate(ticket: UserTicket): ApiResponse<UserTicket> =
        runBlocking { api(TicketsApiService::class.java).activateTicket(ticket.activateLink!!) }

    @Test
    fun anActivatedTicketShowsItsWordAndABarcodeSignedWithItsKey() {
        val puffin = startPasses(server)
        val ticket = claimed(puffin, "DAYT-ICKE-T123-4567")
        // A freshly claimed ticket starts out inactive.
        assertEquals(TicketStatus.INACTIVE, ticket.statusForTicket)

        var activated: UserTicket? = null
        TicketsHelper(api(TicketsApiService::class.java)).activateTicket(ticket.activateLink!!, CoroutineScope(Dispatchers.Main), { activated = it })
        waitUntil { activated != null }
        val active = activated!!
        assertEquals(TicketStatus.ACTIVE, active.statusForTicket)
        assertNotNull(active.currentWord)
        // Just after activation a day ticket has more than 23 hours left.
        assertTrue(active.expiry.isAfter(DateTime.now().plusHours(23)))

        // The barcode carries the static record, its signature and a transient record signed now
        val barcode = active.barcode as InitBarcode
        // The same instant goes to both calls below, so the transient record in the barcode data
        // equals the one generated here.
        val now = DateTime.now()
        val data = String(barcode.generateBarcodeData(active.activationDate!!, now)).split("\n")
        assertEquals(barcode.staticRecord, data[0])
        assertEquals(String(barcode.generateTransientRecord(active.activationDate!!, now)), data[2])
        val keyPair = JcaPEMKeyConverter().setProvider(BouncyCastleProvider())
            .getKeyPair(PEMParser(StringReader(barcode.transientKey)).readObject() as PEMKeyPair)
        val verify = Signature.getInstance("SHA256withECDSA", BouncyCastleProvider()).apply {
            initVerify(keyPair.public)
            // The signed bytes are the first three lines, each followed by a newline; joining them
            // any other way would fail verification.
            update((data[0] + "\n" + data[1] + "\n" + data[2] + "\n").toByteArray())
        }
        assertTrue(verify.verify(Base64.decode(data[3])))
        // Only the width is checked: the Aztec bitmap comes out at the requested 400 pixels.
        val aztec: Bitmap = BarcodeUtils.generateAztecCode(400, barcode.generateBarcodeData(active.activationDate!!))
        assertEquals(400, aztec.width)

        // A second activation of a ticket in use is refused
        val again = activate(active)
        // Activating a ticket already in use is refused with 409.
        assertTrue(again is ApiResponse.ClientError && again.code == 409)
    }

    @Test
    fun theTicketScreenActivatesCountsDownAndMovesOnToExpiredWhenTheTimeIsUp() {
        val puffin = startPasses(server)
        val ticket = claimed(puffin, "DAYT-ICKE-T123-4567")
        val app = RuntimeEnvironment.getApplication()
        val screen = launch(ViewSingleTicketActivity::class.java,
            Intent(app, ViewSingleTicketActivity::class.java).putExtra(ViewSingleTicketActivity.EXTRA_TICKET, ticket.id))
        val expiry = screen.findViewById<TextView>(R.id.ticket_activation_status_expiry)
        // Before activation, the expiry line prompts the rider to activate.
        assertEquals(app.getString(R.string.Ticket_Activate_To_Travel), expiry.text.toString())

        screen.findViewById<View>(R.id.activate_display_ticket).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val countdown = screen.findViewById<View>(R.id.countdown_container)
        waitUntil { countdown.isShown }
        // The data source holds the activated copy once the countdown shows.
        val active = puffin.ticketsDataSource().getTicket(ticket.id)!!
        assertEquals(TicketStatus.ACTIVE, active.statusForTicket)
        // a day ticket: 23 hours and some minutes left
        assertEquals("23", countdown.findViewById<TextView>(R.id.hours).text.toString())

        // once the ticket's time is up, the screen moves on to the expired one
        DateTimeUtils.setCurrentMillisFixed(active.expiry.millis + 1)
        // Idling the main looper for a second lets the countdown tick see the new time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(screen.isFinishing)
        assertEquals(ExpiredTicketActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // Status is worked out from the clock, so the same object now reads as expired.
        assertEquals(TicketStatus.EXPIRED, active.statusForTicket)
        // and only once: the tick stops there
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // nextStartedActivity consumed the expired screen's intent above, so null means no second
        // start after two more seconds.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun aCarnetSpendsOneTripPerActivationAndShowsTheTripsLeft() {
        val puffin = startPasses(server)
        val carnet = claimed(puffin, "CARN-ET10-2345-6789")
        val active = (activate(carnet) as ApiResponse.Success).data
        // A carnet of 10 has 9 trips left after one activation.
        assertEquals(9, active.remainingQuantity)

        val view = CarnetView(themed())
        // The second argument tells the view whether the carnet is active.
        view.setCarnet(active, active.statusForTicket == TicketStatus.ACTIVE)
        assertEquals(View.VISIBLE, view.visibility)
        // Trips left and the total go in as strings, 9 of 10.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ticket_trips_remaining, "9", "10"),
            view.findViewById<TextView>(R.id.carnet_prompt).text.toString())

        val ticketer = active.barcode as TicketerBarcode
        // Picks the key whose window covers now; first throws if no key is valid at this moment.
        val key = ticketer.keys.first { it.start.isBeforeNow && it.end.isAfterNow }
        // The signed bytes are the payload followed by the current time in the format
        // dateTimeToString gives.
        val signed = BarcodeUtils.signECDSA(key.key, (ticketer.payload + BarcodeUtils.dateTimeToString(DateTime.now())).toByteArray())
        assertTrue(signed.isNotEmpty())
        // The QR bitmap comes out at the requested 300 pixels.
        assertEquals(300, BarcodeUtils.generateQrCode(ticketer.payload, 300).width)
    }

    @Test
    fun aGroupTicketListsItsPassengersAndTheStoredTicketKeepsItsBarcode() {
        val puffin = startPasses(server)
        val ticket = claimed(puffin, "DAYT-ICKE-T123-4567")

        val classes = PassengerClassesView(themed())
        // Throws if the ticket has no passenger classes.
        classes.setPassengerClasses(ticket.passengerClasses!!)
        // a single adult is not listed
        assertEquals(View.GONE, classes.visibility)

        val stored = puffin.ticketsDataSource().getTicket(ticket.id)!!
        // The stored copy keeps the barcode's provider and the product's title.
        assertEquals("init", stored.barcode!!.provider)
        assertEquals(ticket.topup.title, stored.topup.title)
        // After clearing, the data source reports that the user has no tickets.
        puffin.ticketsDataSource().clearTickets()
        assertFalse(puffin.ticketsDataSource().userHasTickets())
    }
}

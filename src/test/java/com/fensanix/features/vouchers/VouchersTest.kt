/*
 * Tests voucher redemption and gifting against a StubServer, with the passes component started by
 * startPasses at the start of each test and torn down by stopPasses after it. Most tests go
 * through the redeem helper, which returns a pair: the redeem screen, and the intent that screen
 * started next, or null when the code was refused. Each test follows a redeemed ticket by the
 * "extra.ticket_id" extra into the component's ticketsDataSource. The gift tests then pass that
 * ticket id to the gift screen, and the list test finds the voucher made from it.
 */
package com.fensanix.features.vouchers

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.fensanix.features.checkout.ui.activity.PaymentSuccessActivity
import com.fensanix.features.login.ui.activity.UserAuthenticationActivity
import com.fensanix.features.vouchers.api.Voucher
import com.fensanix.features.vouchers.ui.activity.VoucherGiftActivity
import com.fensanix.features.vouchers.ui.activity.VoucherListActivity
import com.fensanix.features.vouchers.ui.activity.VoucherRedeemActivity
import com.fensanix.features.vouchers.ui.adapter.VoucherListAdapter
import com.fensanix.features.vouchers.ui.fragment.VoucherGiftFragment
import com.fensanix.features.vouchers.ui.fragment.VoucherListFragment
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.puffin.R
import com.fensanix.puffin.di.PuffinComponent
import com.fensanix.launch
import com.fensanix.puffin.redeem
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.snackbarTexts
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Redeeming a voucher code (typed, from the deep link, signed out; a code claimed before or unknown
 * refused with the server's reason), the user's gifted vouchers with their codes to share, and
 * gifting an unused ticket.
 */
@RunWith(RobolectricTestRunner::class)
class VouchersTest {
    private val server = StubServer.start(0)
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Pairs with the startPasses call that each test makes on this instance's server.
     */
    @After
    fun stop() = stopPasses(server)

    /**
     * Redeems the code and returns the new ticket's id. The !! make the test fail at once if the
     * code was refused (no next intent) or the intent lacks the ticket-id extra.
     */
    private fun redeemedTicketId(code: String): String = redeem(code).second!!.getStringExtra("extra.ticket_id")!!

    @Test
    fun aCodeTypedAsPrintedBecomesATicketOnceAndAWrongCodeShowsTheServersError() {
        // The component is kept so the ticket the redemption created can be looked up afterwards.
        val puffin: PuffinComponent = startPasses(server)
        // A lower-case code with spaces is accepted. The second redeem below sends the same code
        // in upper case with hyphens and gets "already claimed", so both spellings reach the
        // server as one code.
        val (_, next) = redeem("ride day1 2345")
        assertEquals(PaymentSuccessActivity::class.java.name, next!!.component!!.className)
        // The success screen is told the ticket came from a voucher and not from a purchase.
        assertTrue(next.getBooleanExtra("extra.from_voucher", false))
        // The ticket id on the success intent resolves to a stored ticket whose topup title is the
        // product the code was for.
        assertEquals("Adult day ticket", puffin.ticketsDataSource().getTicket(next.getStringExtra("extra.ticket_id")!!)!!.topup.title)

        // the same code again, and one the server doesn't know: refused with its reasons
        val (again, nothing) = redeem("RIDE-DAY1-2345")
        // A null second element means the redeem screen started nothing, so the user stays on it.
        assertNull(nothing)
        assertEquals(listOf("This voucher has already been claimed"), again.snackbarTexts())
        // Clearing the queue leaves the unknown code's message as the only snackbar, which is what
        // single() below requires.
        SnackbarUtils.clearQueue()
        val (wrong, none) = redeem("ZZZZ-9999-QQQQ-1234")
        assertNull(none)
        // The server's error text for an unknown code quotes the code back, so only containment is
        // checked.
        assertTrue(wrong.snackbarTexts().single().contains("ZZZZ-9999-QQQQ-1234"))
    }

    @Test
    fun aCodeOfFourGroupsIsTakenWhole() {
        val puffin = startPasses(server)
        val ticketId = redeemedTicketId("CARN-ET10-2345-6789")
        assertEquals("P-CARNET-10", puffin.ticketsDataSource().getTicket(ticketId)!!.topup.id)
    }

    @Test
    fun signedOutTheSignInComesFirst() {
        // With no signed-in user, opening the redeem screen must defer to sign-in.
        startPasses(server, signedIn = false)
        val activity = launch(VoucherRedeemActivity::class.java)
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(UserAuthenticationActivity::class.java.name, login.component!!.className)
        // The sign-in intent carries the redeem screen's class name as the screen to forward to.
        assertEquals(VoucherRedeemActivity::class.java.name, login.getStringExtra("extra.forward_intent_class"))
        // The redeem screen finishes itself, so it is not left beneath the sign-in screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theDeepLinkOpensRedeemWithTheCode() {
        val puffin = startPasses(server)
        // The module maps the redeem-voucher link to a redeem intent, taking the code from the
        // link's last path segment.
        val intent = puffin.vouchersUiModule().handleDeepLink(app, Uri.parse("https://example.com/app/redeem-voucher/RIDE-SNGL-6789"))!!
        assertEquals("RIDE-SNGL-6789", intent.getStringExtra(VoucherRedeemActivity.EXTRA_CODE))
        // An empty typed code is passed, so the code that succeeds can only come from the
        // deep-link intent's EXTRA_CODE.
        val (_, next) = redeem("", intent)
        assertEquals(PaymentSuccessActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun anUnusedTicketIsGiftedAndItsCodeShared() {
        val puffin = startPasses(server)
        val ticketId = redeemedTicketId("RIDE-SNGL-6789")

        // The gift screen is opened on the ticket redeemed just above, identified only by its id
        // extra.
        val gift = launch(VoucherGiftActivity::class.java,
            Intent(app, VoucherGiftActivity::class.java).putExtra(VoucherGiftActivity.EXTRA_TICKET_ID, ticketId))
        // The form is reached through the fragment in fragment_holder. Its title shows the ticket
        // was loaded from the id.
        val form = (gift.supportFragmentManager.findFragmentById(R.id.fragment_holder) as VoucherGiftFragment).binding
        assertEquals("Adult single", form.ticketTitle.text.toString())
        // Steps run in order: choose to gift to someone else, enter the recipient's email, then
        // convert.
        form.giftForSomeoneElse.performClick()
        form.recipientEmail.setText("friend@example.com")
        form.convertButton.performClick()
        // Conversion completes asynchronously, so the test polls until the gift screen has started
        // its next activity.
        waitUntil { shadowOf(gift).peekNextStartedActivity() != null }
        val voucher = shadowOf(gift).nextStartedActivity.getParcelableExtra<Voucher>(PaymentSuccessActivity.EXTRA_VOUCHER)!!
        // Once converted to a voucher, the ticket is no longer in the data source.
        assertNull(puffin.ticketsDataSource().getTicket(ticketId))

        val list = launch(VoucherListActivity::class.java)
        val vouchers = (list.supportFragmentManager.findFragmentById(R.id.fragment_holder) as VoucherListFragment).binding
        // The list loads asynchronously, and the single expected row is the voucher just made.
        waitUntil { vouchers.recycler.adapter!!.itemCount == 1 }
        val adapter = vouchers.recycler.adapter as VoucherListAdapter
        // Creating and binding a holder by hand gives the first row's view without laying out the
        // recycler.
        val row = adapter.createViewHolder(vouchers.recycler, 0).also { adapter.bindViewHolder(it, 0) }
        assertEquals(voucher.code, row.itemView.findViewById<TextView>(R.id.code).text.toString())
        row.itemView.performClick()
        // Tapping the row shares the code: a chooser wraps an intent whose EXTRA_TEXT is the
        // voucher's code.
        val share = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(voucher.code, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theGiftScreenKeepsItsTicketWhenRecreated() {
        startPasses(server)
        val ticketId = redeemedTicketId("RIDE-SNGL-6789")
        // The controller is kept, because recreate() needs it, and launch takes the controller
        // rather than the activity class.
        val controller = Robolectric.buildActivity(VoucherGiftActivity::class.java,
            Intent(app, VoucherGiftActivity::class.java).putExtra(VoucherGiftActivity.EXTRA_TICKET_ID, ticketId))
        launch(controller)
        // a rotation re-creates the fragment from the fragment manager's saved state
        val recreated = controller.recreate().get()
        val form = (recreated.supportFragmentManager.findFragmentById(R.id.fragment_holder) as VoucherGiftFragment).binding
        // After re-creation the title is still the ticket's, so the ticket id survived the
        // rebuild.
        assertEquals("Adult single", form.ticketTitle.text.toString())
    }
}

/*
 * Drives CheckoutActivity under Robolectric against a stub server. Each test signs in, or stays
 * signed out, through startPasses, and gets its product from the API's top-up details so the
 * screen receives what the product page would pass in. Purchases go through confirmWithStripe: it
 * takes the started Stripe relay activity, creates it, and feeds its result back into the
 * checkout, which then shows a decline snackbar or starts PaymentSuccessActivity, depending on
 * paymentsSucceed. Helpers such as saveCard, applyCode and buyToSuccess must be used in the order
 * a user would act: card saved before the screen loads, the code field opened before applying, the
 * terms ticked before confirming.
 */
package com.fensanix.features.checkout

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.fensanix.api.ApiResponse
import com.fensanix.api.repository.StripeRepository
import com.fensanix.features.cards.api.AddPaymentMethodRequest
import com.fensanix.features.cards.api.helpers.CardsApiService
import com.fensanix.features.checkout.ui.activity.CheckoutActivity
import com.fensanix.features.checkout.ui.activity.PaymentErrorActivity
import com.fensanix.features.checkout.ui.activity.PaymentSuccessActivity
import com.fensanix.features.checkout.ui.fragment.SelectCardDialogFragment
import com.fensanix.features.login.ui.activity.UserAuthenticationActivity
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.helpers.TopupsApiService
import com.fensanix.features.vouchers.ui.activity.VoucherListActivity
import com.fensanix.features.vouchers.ui.adapter.VoucherListAdapter
import com.fensanix.features.vouchers.ui.fragment.VoucherListFragment
import com.fensanix.framework.util.asCurrencyUnit
import com.fensanix.framework.view.PassengerEditText
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.api
import com.fensanix.launch
import com.fensanix.puffin.paymentsSucceed
import com.fensanix.puffin.redeem
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.puffin.userTickets
import com.fensanix.snackbarTexts
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import com.stripe.android.model.CardParams
import com.stripe.android.view.PaymentRelayActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Checking out a product: the sign-in prompt when signed out; signed in, the price, discount codes
 * (an unknown one refused with the server's message), a gift, the card chosen and the terms
 * accepted; buying ends at the payment error screen with the decline reason, as nothing pays, and
 * with the payment stand-ins set to paid by the test, at the success screen with the new ticket or
 * the gift sent (a gift's code listed for the buyer and redeemed once by another user). A code is
 * refused for a ticket it doesn't cover; a plan takes none.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    /**
     * JUnit builds a new instance of the class for every test, so each test gets its own server
     * from this field.
     */
    private val server = StubServer.start(0)

    /**
     * JUnit runs this after every test, even a failing one, so stopPasses always receives this
     * test's server.
     */
    @After
    fun stop() = stopPasses(server)

    /** A product as its page has it, to check out. */
    private fun topup(id: String): Topup =
        (runBlocking { api(TopupsApiService::class.java).getTopupDetails(id) } as ApiResponse.Success).data.embeds!!.topups.single()

    /** Saves a card for the signed-in user as the add-card form does. */
    private fun saveCard(number: String, month: Int, year: Int, cvc: String) = runBlocking {
        // The card is first turned into a Stripe token, and only the token's id goes to the app's
        // API, as the form's save path does.
        val token = StripeRepository(RuntimeEnvironment.getApplication()).createCardToken(CardParams(number, month, year, cvc))
        // check throws IllegalStateException on anything but Success, so a failed save stops the
        // test at setup instead of at a later assertion.
        check(api(CardsApiService::class.java).addPaymentMethod(AddPaymentMethodRequest(token.id)) is ApiResponse.Success)
    }

    /**
     * The topup is fetched from the server before launch and passed under "selected_topup", so the
     * test fails early if the product id is unknown.
     */
    private fun checkout(product: String) = launch(
        CheckoutActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), CheckoutActivity::class.java).putExtra("selected_topup", topup(product))
    )

    private fun android.app.Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun android.app.Activity.shown(id: Int) = findViewById<View>(id).isShown

    /** Runs Stripe's confirmation screen that the purchase started and hands its result back. */
    private fun CheckoutActivity.confirmWithStripe() {
        // Peeking leaves the started activity queued, so the next line can take it.
        waitUntil { shadowOf(this).peekNextStartedActivityForResult()?.requestCode == 50000 }
        val started = shadowOf(this).nextStartedActivityForResult
        // Only create() is run; the relay's result is read from it afterwards and handed back
        // through receiveResult, which delivers it to the checkout's result handling.
        val relay = Robolectric.buildActivity(PaymentRelayActivity::class.java, started.intent).create().get()
        shadowOf(this).receiveResult(started.intent, shadowOf(relay).resultCode, shadowOf(relay).resultIntent)
    }

    /** Accepts the terms and buys, with the payment stand-ins set to paid: the success screen it opens. */
    private fun CheckoutActivity.buyToSuccess(): PaymentSuccessActivity {
        // Ticking the terms makes the confirm button visible, as
        // aBasketWithACodeAGiftACardAndTheTermsEndsDeclined asserts.
        findViewById<CheckBox>(R.id.terms_checkbox).isChecked = true
        findViewById<View>(R.id.confirm_purchase).performClick()
        confirmWithStripe()
        // The success screen is started asynchronously after the payment result, so the test waits
        // for it and then launches it from that same intent.
        waitUntil { shadowOf(this).peekNextStartedActivity()?.component?.className == PaymentSuccessActivity::class.java.name }
        return launch(PaymentSuccessActivity::class.java, shadowOf(this).nextStartedActivity)
    }

    private fun CheckoutActivity.applyCode(code: String) {
        // The text goes into the wrapped edit text of PassengerEditText, and the apply button
        // sends it.
        findViewById<PassengerEditText>(R.id.discount_input).editText.setText(code)
        findViewById<View>(R.id.discount_input_apply).performClick()
    }

    /** The server's reason shown under the field for a code it refuses. */
    private fun CheckoutActivity.refusedCode(code: String): String {
        applyCode(code)
        // The error view stays hidden until the server has answered, so its text is read only
        // after it shows.
        waitUntil { shown(R.id.discount_input_error) }
        return text(R.id.discount_input_error)
    }

    @Test
    fun signedOutCheckoutAsksToSignIn() {
        // Signed out, the screen still shows the product's title and price, in a separate
        // container.
        startPasses(server, signedIn = false)
        val checkout = checkout("P-DAY-ADULT")

        assertTrue(checkout.shown(R.id.logged_out_container))
        assertFalse(checkout.shown(R.id.logged_in_container))
        assertEquals("Adult day ticket", checkout.text(R.id.signedout_ticket_title))
        // Prices are compared as formatted by asCurrencyUnit, so the assertions follow the app's
        // own formatting.
        assertEquals(450.asCurrencyUnit(), checkout.text(R.id.signedout_ticket_price))
        checkout.findViewById<View>(R.id.signin).performClick()
        assertEquals(UserAuthenticationActivity::class.java.name, shadowOf(checkout).nextStartedActivity.component!!.className)
    }

    @Test
    fun aBasketWithACodeAGiftACardAndTheTermsEndsDeclined() {
        startPasses(server)
        saveCard("4242424242424242", 12, 2030, "123")
        val checkout = checkout("P-DAY-ADULT")
        waitUntil { checkout.shown(R.id.card_group) }
        assertEquals("Adult day ticket", checkout.text(R.id.ticket_title))
        assertEquals(450.asCurrencyUnit(), checkout.text(R.id.ticket_price))
        assertTrue(checkout.text(R.id.card_summary).contains("4242"))

        // An unknown code is refused under the field with the server's message; one it knows halves the price.
        checkout.findViewById<View>(R.id.add_discount_code).performClick()
        // The code is typed in lower case and echoed back upper-cased: "nope" becomes "NOPE", and
        // below "dayhalf" becomes "DAYHALF".
        assertEquals("The code NOPE isn't recognised", checkout.refusedCode("nope"))
        checkout.applyCode("dayhalf")
        waitUntil { checkout.shown(R.id.discount_code_container) }
        assertEquals("DAYHALF", checkout.text(R.id.discount_title))
        // With DAYHALF the price 450 becomes 225, and the original 450 is shown beside it.
        assertEquals(225.asCurrencyUnit(), checkout.text(R.id.ticket_price))
        assertEquals(450.asCurrencyUnit(), checkout.text(R.id.ticket_price_original))
        checkout.findViewById<View>(R.id.delete_discount).performClick()
        // Removing the code hides its row and restores 450; both conditions are awaited because
        // the update is not immediate.
        waitUntil { !checkout.shown(R.id.discount_code_container) && checkout.text(R.id.ticket_price) == 450.asCurrencyUnit() }

        // A gift, for a friend named by e-mail.
        checkout.findViewById<View>(R.id.gift_option_other).performClick()
        assertTrue(checkout.shown(R.id.gift_group))
        checkout.findViewById<TextView>(R.id.gift_recipient).text = "friend@example.com"

        // The card sheet offers the saved card; Google Pay is not ready, so not offered.
        checkout.findViewById<View>(R.id.change_payment).performClick()
        // The sheet is a dialog fragment shown asynchronously, so the test waits until it has a
        // view.
        waitUntil { checkout.supportFragmentManager.findFragmentByTag("card-select")?.view != null }
        val sheet = checkout.supportFragmentManager.findFragmentByTag("card-select") as SelectCardDialogFragment
        val rows = sheet.requireView().findViewById<LinearLayout>(R.id.cards_container)
        // A single row: the saved card, with no Google Pay row.
        assertEquals(1, rows.childCount)
        rows.getChildAt(0).performClick()
        waitUntil { checkout.supportFragmentManager.findFragmentByTag("card-select") == null }

        // Buying needs the terms accepted.
        assertFalse(checkout.shown(R.id.confirm_purchase))
        checkout.findViewById<CheckBox>(R.id.terms_checkbox).isChecked = true
        assertTrue(checkout.shown(R.id.confirm_purchase))
        checkout.findViewById<View>(R.id.confirm_purchase).performClick()
        checkout.confirmWithStripe()

        // Declined: the reason, and the way to the payment error screen.
        waitUntil { checkout.snackbarTexts().isNotEmpty() }
        assertEquals(listOf(str(R.string.error_card_declined)), checkout.snackbarTexts())
        // The snackbar's action opens the payment error screen, passing the decline code as an
        // extra.
        checkout.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        val error = shadowOf(checkout).nextStartedActivity
        assertEquals(PaymentErrorActivity::class.java.name, error.component!!.className)
        assertEquals("card_declined", error.getStringExtra(PaymentErrorActivity.EXTRA_ERROR_CODE))
        assertTrue(launch(PaymentErrorActivity::class.java, error).shown(R.id.view_tickets))
    }

    @Test
    fun theCardSheetKeepsGooglePayAndTakesATapWhenTheScreenTurns() {
        // The flag is set before startPasses, so the payments that run during this test report
        // success.
        paymentsSucceed = true
        startPasses(server)
        saveCard("4242424242424242", 12, 2030, "123")
        val controller = Robolectric.buildActivity(CheckoutActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CheckoutActivity::class.java).putExtra("selected_topup", topup("P-DAY-ADULT")))
        val checkout = launch(controller)
        waitUntil { checkout.shown(R.id.card_group) }
        checkout.findViewById<View>(R.id.change_payment).performClick()
        waitUntil { checkout.supportFragmentManager.findFragmentByTag("card-select")?.view != null }

        // Turned: the sheet still offers the saved card and Google Pay, and takes the choice.
        val turned = controller.recreate().get()
        waitUntil { turned.supportFragmentManager.findFragmentByTag("card-select")?.view != null }
        val rows = turned.supportFragmentManager.findFragmentByTag("card-select")!!.requireView().findViewById<LinearLayout>(R.id.cards_container)
        // Two rows now: the saved card first and Google Pay second, which is the one tapped.
        assertEquals(2, rows.childCount)
        rows.getChildAt(1).performClick()
        waitUntil { turned.supportFragmentManager.findFragmentByTag("card-select") == null }
        // The summary is Google Pay's content description followed by " - test".
        assertEquals(str(R.string.googlepay_button_content_description) + " - test", turned.text(R.id.card_summary))
    }

    @Test
    fun theGiftChoiceAndItsRecipientLeaveConfirmToTheTerms() {
        startPasses(server)
        saveCard("4242424242424242", 12, 2030, "123")
        val checkout = checkout("P-DAY-ADULT")
        waitUntil { checkout.shown(R.id.card_group) }
        checkout.findViewById<View>(R.id.gift_option_other).performClick()
        checkout.findViewById<TextView>(R.id.gift_recipient).text = "friend@example.com"
        // Choosing a gift and a recipient does not bring back the confirm button.
        assertFalse(checkout.shown(R.id.confirm_purchase))
        checkout.findViewById<View>(R.id.gift_option_self).performClick()
        // Switching the gift back to self does not bring back the confirm button either; only the
        // terms do.
        assertFalse(checkout.shown(R.id.confirm_purchase))
    }

    @Test
    fun aCodeIsRefusedForATicketItDoesNotCoverAndAPlanTakesNone() {
        startPasses(server)
        val single = checkout("P-SINGLE-ADULT")
        // The price is awaited so the code field is opened only once the product has loaded.
        waitUntil { single.text(R.id.ticket_price).isNotEmpty() }
        single.findViewById<View>(R.id.add_discount_code).performClick()
        assertEquals("The code DAYHALF can't be used for this ticket", single.refusedCode("dayhalf"))

        // "selected_sub_plan" 0 makes this a plan checkout, so the price reads as the formatted
        // 1500 followed by " /".
        val weekly = launch(CheckoutActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CheckoutActivity::class.java)
            .putExtra("selected_topup", topup("P-WEEK-ADULT")).putExtra("selected_sub_plan", 0))
        waitUntil { weekly.text(R.id.ticket_price).startsWith(1500.asCurrencyUnit() + " /") }
        // a plan takes no code: the field stays closed, and the screen says why
        weekly.findViewById<View>(R.id.add_discount_code).performClick()
        waitUntil { weekly.snackbarTexts().isNotEmpty() }
        assertEquals(listOf(str(R.string.checkout_discount_cant_use_subscription)), weekly.snackbarTexts())
        // The input container stays hidden; the refusal comes as a snackbar, not under the field.
        assertFalse(weekly.shown(R.id.discount_input_container))
    }

    @Test
    fun setToPaidByTheTestTheSuccessScreenShowsTheNewTicket() {
        paymentsSucceed = true
        startPasses(server)
        val checkout = checkout("P-DAY-ADULT")
        // No saved card, and Google Pay ready: it is chosen.
        waitUntil { checkout.shown(R.id.card_group) }
        // With no saved card and Google Pay ready, the screen chooses Google Pay by itself.
        assertEquals(str(R.string.googlepay_button_content_description) + " - test", checkout.text(R.id.card_summary))
        val success = checkout.buyToSuccess()
        waitUntil { success.text(R.id.ticket_details).isNotEmpty() }
        assertEquals("Adult day ticket", success.text(R.id.ticket_details))
        assertEquals(450.asCurrencyUnit(), success.text(R.id.amount_details))
        assertTrue(success.shown(R.id.ticket_activate_now))
        // The checkout finishes once the success screen starts, so back does not return to a paid
        // basket.
        assertTrue(checkout.isFinishing)
    }

    @Test
    fun setToPaidByTheTestAGiftIsSentAsAVoucherToTheFriend() {
        paymentsSucceed = true
        startPasses(server)
        val checkout = checkout("P-DAY-ADULT")
        waitUntil { checkout.shown(R.id.card_group) }
        checkout.findViewById<View>(R.id.gift_option_other).performClick()
        checkout.findViewById<TextView>(R.id.gift_recipient).text = "friend@example.com"
        val success = checkout.buyToSuccess()
        assertEquals("Adult day ticket", success.text(R.id.ticket_details))
        // Naming a recipient makes the success screen mention their address and offer the
        // gifted-tickets link.
        assertTrue(success.text(R.id.details_text).contains("friend@example.com"))
        assertTrue(success.shown(R.id.view_gifted_tickets2))
    }

    @Test
    fun setToPaidByTheTestAGiftWithNoRecipientIsListedAndItsCodeRedeemedOnceByAnother() {
        paymentsSucceed = true
        val puffin = startPasses(server)
        val checkout = checkout("P-DAY-ADULT")
        waitUntil { checkout.shown(R.id.card_group) }
        checkout.findViewById<View>(R.id.gift_option_other).performClick()
        val success = checkout.buyToSuccess()
        // Without a recipient, the success screen asks the buyer to pass the code on and shows the
        // code itself.
        assertEquals(str(R.string.voucher_success_give_code_to_friend), success.text(R.id.details_text))
        val code = success.text(R.id.code)
        assertTrue(code.isNotBlank())
        // After a forced refresh the buyer has no tickets, because the gift is held as a voucher
        // rather than a ticket.
        runBlocking { puffin.userTickets().refreshUserTickets(true) }
        assertTrue(puffin.ticketsDataSource().tickets.isEmpty())

        // Back to gifted tickets: the gift is listed with its code.
        success.findViewById<View>(R.id.view_gifted_tickets).performClick()
        val list = launch(VoucherListActivity::class.java, shadowOf(success).nextStartedActivity)
        val vouchers = (list.supportFragmentManager.findFragmentById(R.id.fragment_holder) as VoucherListFragment).binding
        waitUntil { vouchers.recycler.adapter!!.itemCount == 1 }
        val adapter = vouchers.recycler.adapter as VoucherListAdapter
        // The view holder is created and bound directly, so no layout pass is needed to read the
        // row.
        val row = adapter.createViewHolder(vouchers.recycler, 0).also { adapter.bindViewHolder(it, 0) }
        assertEquals(code, row.itemView.findViewById<TextView>(R.id.code).text.toString())

        // Another user redeems it once: the ticket is theirs; again, it has been claimed.
        puffin.userRepository().logout()
        check(runBlocking { puffin.userRepository().register("friend@example.com", "another-horse") } is ApiResponse.Success)
        // redeem returns a pair; its second part is the intent carrying the new ticket's id under
        // "extra.ticket_id".
        val ticketId = redeem(code).second!!.getStringExtra("extra.ticket_id")!!
        assertEquals("Adult day ticket", puffin.ticketsDataSource().getTicket(ticketId)!!.topup.title)
        // On the second redeem the intent is null, and the server's refusal shows as the only
        // snackbar on the returned activity.
        val (again, nothing) = redeem(code)
        assertNull(nothing)
        assertEquals(listOf("This voucher has already been claimed"), again.snackbarTexts())
    }
}

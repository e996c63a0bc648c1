package com.fensanix.features.checkout

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import com.fensanix.api.ApiResponse
import com.fensanix.features.cards.api.PaymentMethodCard
import com.fensanix.features.checkout.api.CardType
import com.fensanix.features.checkout.api.helpers.PaymentsApiService
import com.fensanix.features.checkout.ui.viewmodel.CheckoutViewModel
import com.fensanix.features.checkout.ui.viewmodel.CheckoutViewModel.ViewAction
import com.fensanix.features.tickets.TicketsTestGraph
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.stopTickets
import com.fensanix.stubserver.StubServer
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentIntentResult
import com.stripe.android.StripeIntentResult
import com.stripe.android.model.StripeIntent
import com.stripe.android.view.PaymentRelayActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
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
import org.robolectric.Shadows.shadowOf

/**
 * Checkout's basket as its view model keeps it against the server stand-in: the intent's price,
 * terms and discount codes (an unknown or unsuitable code refused with the server's message), and
 * the purchase, which the payment stand-ins decline unless a test sets them to paid.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutBasketTest {
    private val server = StubServer.start(0)
    private val scope = CoroutineScope(Dispatchers.Main)

    @After
    fun stop() {
        System.clearProperty(PAID)
        scope.cancel()
        stopTickets(server)
    }

    private val card = PaymentMethodCard("card_1", "pm_card_1", CardType.VISA, 12, 2030, "4242", "stripe")

    private fun topup(graph: TicketsTestGraph, id: String): Topup =
        (runBlocking { graph.topupsService.getTopupDetails(id) } as ApiResponse.Success).data.embeds!!.topups.single()

    private fun basket(graph: TicketsTestGraph, product: String, plan: Int = -1, actions: MutableList<ViewAction>) =
        CheckoutViewModel.Factory(graph.app, graph.userRepository, graph.userTickets, graph.retrofit.create(PaymentsApiService::class.java))
            .create(SavedStateHandle(mapOf("selected_sub_plan" to plan)))
            .apply {
                selectedTopup = topup(graph, product)
                deviceId = "0123456789abcdef"
                action.onEach { actions += it }.launchIn(scope)
            }

    /** The basket's intent, asked for as the screen does on opening. */
    private fun CheckoutViewModel.opened(graph: TicketsTestGraph, actions: List<ViewAction>) = apply {
        assertFalse(checkPaymentIntent())
        graph.awaitUntil { actions.isNotEmpty() }
        assertTrue(actions.last() is ViewAction.PaymentIntentUpdated)
    }

    @Test
    fun theBasketIsPricedWithItsTermsAndADiscountCodeTheServerKnows() {
        val signedOut = TicketsTestGraph(server)
        assertTrue(basket(signedOut, "P-DAY-ADULT", actions = mutableListOf()).checkPaymentIntent())

        val graph = TicketsTestGraph(server, token = "token-basket")
        val actions = mutableListOf<ViewAction>()
        val basket = basket(graph, "P-DAY-ADULT", actions = actions).opened(graph, actions)
        assertEquals(450, basket.intentPrice)
        assertEquals("Terms and conditions", basket.intentPolicy!!.title)
        assertFalse(basket.discountApplied)

        basket.applyDiscount("NOPE") {}
        graph.awaitUntil { actions.size == 2 }
        val refused = actions.last() as ViewAction.PaymentIntentError
        assertFalse(refused.fatal)
        assertEquals(400, refused.error.code)
        assertEquals("The code NOPE isn't recognised", refused.error.error)
        assertEquals("puffin://_errors/discount_code_not_found", refused.error.errorResponse!!.type)
        assertEquals(450, basket.intentPrice)

        var done = false
        basket.applyDiscount("DAYHALF") { done = true }
        graph.awaitUntil { actions.size == 3 }
        assertTrue(done)
        assertEquals(225, basket.intentPrice)
        assertEquals(listOf("DAYHALF", 450), basket.appliedDiscount!!.run { listOf(code, originally) })

        basket.applyDiscount(null) {}
        graph.awaitUntil { actions.size == 4 }
        assertEquals(450, basket.intentPrice)
        assertNull(basket.appliedDiscount)
    }

    @Test
    fun aCodeIsRefusedForATicketItDoesNotCoverAndForAPlan() {
        val graph = TicketsTestGraph(server, token = "token-codes")
        val actions = mutableListOf<ViewAction>()
        val single = basket(graph, "P-SINGLE-ADULT", actions = actions).opened(graph, actions)
        single.applyDiscount("DAYHALF") {}
        graph.awaitUntil { actions.size == 2 }
        assertEquals("puffin://_errors/discount_code_invalid", (actions.last() as ViewAction.PaymentIntentError).error.errorResponse!!.type)

        val planActions = mutableListOf<ViewAction>()
        val weekly = basket(graph, "P-WEEK-ADULT", plan = 0, actions = planActions).opened(graph, planActions)
        assertEquals(1500, weekly.intentPrice)
        weekly.applyDiscount("WELCOME10") {}
        graph.awaitUntil { planActions.size == 2 }
        assertEquals(400, (planActions.last() as ViewAction.PaymentIntentError).error.code)
        assertEquals(1500, weekly.intentPrice)
    }

    /** Buys with the card: Stripe's confirmation screen is run, and its outcome read as checkout reads it. */
    private fun CheckoutViewModel.pay(graph: TicketsTestGraph): PaymentIntentResult {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        selectedCard = card
        paymentMethodId = card.token
        performPurchase(activity)
        graph.awaitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(50000, started.requestCode)
        val relay = Robolectric.buildActivity(PaymentRelayActivity::class.java, started.intent).create().get()
        var outcome: PaymentIntentResult? = null
        assertTrue(stripe.onPaymentResult(started.requestCode, shadowOf(relay).resultIntent, object : ApiResultCallback<PaymentIntentResult> {
            override fun onSuccess(result: PaymentIntentResult) {
                outcome = result
            }

            override fun onError(e: Exception) = throw e
        }))
        return outcome!!
    }

    @Test
    fun nothingPaysUnlessATestSetsThePaymentStandInsToPaid() {
        val graph = TicketsTestGraph(server, token = "token-unpaid")
        val actions = mutableListOf<ViewAction>()
        val basket = basket(graph, "P-DAY-ADULT", actions = actions).opened(graph, actions)

        val declined = basket.pay(graph)
        assertEquals(StripeIntent.Status.RequiresPaymentMethod, declined.intent.status)
        assertEquals("card_declined", declined.intent.lastPaymentError!!.code)
        assertEquals(StripeIntentResult.Outcome.FAILED, declined.outcome)

        // Even asked to, the server hands nothing over for an intent that was not paid.
        basket.confirmPayment(declined.intent.id!!)
        graph.awaitUntil { actions.size == 2 }
        assertEquals(402, (actions.last() as ViewAction.PurchaseError).error.code)
        assertTrue(graph.userTickets.storedTickets().isEmpty())
    }

    @Test
    fun setToPaidTheTicketBoughtIsTheUsersAndAGiftIsAVoucherForTheRecipient() {
        System.setProperty(PAID, "true")
        val graph = TicketsTestGraph(server, token = "token-paid")
        val actions = mutableListOf<ViewAction>()
        val basket = basket(graph, "P-DAY-ADULT", actions = actions).opened(graph, actions)

        val paid = basket.pay(graph)
        assertEquals(StripeIntent.Status.Succeeded, paid.intent.status)
        basket.confirmPayment(paid.intent.id!!)
        graph.awaitUntil { actions.size == 2 }
        val ticket = (actions.last() as ViewAction.PurchaseTicketSuccess).ticket.userTickets.single()
        basket.ticket.observeForever { }
        basket.loadTicket(ticket.id)
        graph.awaitUntil { basket.ticket.value != null }
        assertEquals("Adult day ticket", basket.ticket.value!!.topup!!.title)

        val giftActions = mutableListOf<ViewAction>()
        val gift = basket(graph, "P-DAY-ADULT", actions = giftActions).opened(graph, giftActions)
        gift.giftRecipient = "friend"
        gift.selectedCard = card
        gift.paymentMethodId = card.token
        gift.performPurchase(Robolectric.buildActivity(Activity::class.java).create().get())
        graph.awaitUntil { giftActions.size == 2 }
        assertEquals(400, (giftActions.last() as ViewAction.PaymentIntentError).error.code)

        gift.giftRecipient = "friend@example.com"
        gift.confirmPayment(gift.pay(graph).intent.id!!)
        graph.awaitUntil { giftActions.size == 3 }
        val voucher = (giftActions.last() as ViewAction.PurchaseGiftSuccess).embeds.voucher.single()
        assertEquals("friend@example.com", voucher.recipient!!.email)
        assertEquals("Adult day ticket", voucher.embeds.topup!!.title)
    }

    private companion object {
        const val PAID = "stripe.standin.paid"
    }
}

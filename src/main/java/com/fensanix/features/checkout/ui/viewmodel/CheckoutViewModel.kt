package com.fensanix.features.checkout.ui.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensanix.api.ApiResponse
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.cards.api.PaymentMethodCard
import com.fensanix.features.checkout.api.CheckoutTerms
import com.fensanix.features.checkout.api.PaymentIntent
import com.fensanix.features.checkout.api.PaymentIntentDiscount
import com.fensanix.features.checkout.api.PaymentRequest
import com.fensanix.features.checkout.api.Recipient
import com.fensanix.features.checkout.api.helpers.PaymentsApiService
import com.fensanix.features.tickets.api.TicketsApiEmbeds
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.features.tickets.api.repository.UserTicketsRepository
import com.fensanix.features.vouchers.api.VoucherApiEmbeds
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.di.ViewModelAssistedFactory
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.stripe.android.model.ConfirmPaymentIntentParams
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The basket of checkout: the topup (or one of its plans) bought for the user or as a gift, its
 * payment intent with any discount code and the terms to accept, the card or Google Pay paying,
 * and the purchase: the intent is given the payment method, Stripe confirms it, and once Stripe
 * has taken the payment the server hands over the ticket or the gift voucher.
 */
class CheckoutViewModel(
    private val context: Context,
    private val userRepository: UserRepository,
    private val ticketsRepository: UserTicketsRepository,
    private val service: PaymentsApiService,
    private val savedState: SavedStateHandle
) : ViewModel() {

    @FeatureScope
    class Factory @Inject constructor(
        private val context: Context,
        private val userRepository: UserRepository,
        private val ticketsRepository: UserTicketsRepository,
        private val service: PaymentsApiService
    ) : ViewModelAssistedFactory<CheckoutViewModel> {
        /**
         * The handle holds the launching intent's extras, where checkout finds the plan chosen.
         */
        override fun create(handle: SavedStateHandle) =
            CheckoutViewModel(context, userRepository, ticketsRepository, service, handle)
    }

    sealed class ViewAction {
        /** The intent changed (first made, or a discount code applied or removed). */
        object PaymentIntentUpdated : ViewAction()

        /** The server refused the intent; fatal when there is none to show. */
        class PaymentIntentError(val fatal: Boolean, val error: ApiResponse.Error) : ViewAction()

        class PurchaseGiftSuccess(val embeds: VoucherApiEmbeds) : ViewAction()

        class PurchaseTicketSuccess(val ticket: TicketsApiEmbeds) : ViewAction()

        /** Stripe took the payment but the server handed nothing over. */
        class PurchaseError(val error: ApiResponse.Error) : ViewAction()
    }

    // Buffered, so an action sent while the screen is paused waits for it to resume.
    private val actions = Channel<ViewAction>(Channel.UNLIMITED)
    val action: Flow<ViewAction> = actions.receiveAsFlow()

    lateinit var selectedTopup: Topup
    var selectedCard: PaymentMethodCard? = null
    var deviceId: String = ""

    /** Null for the user's own ticket; set (blank when the code is to be passed on) for a gift. */
    var giftRecipient: String? = null

    /** What pays: a saved card's token or Google Pay's payment method. */
    var paymentMethodId: String? = null

    /** The plan's position among the topup's subscription plans; -1 for a one-off purchase. */
    val selectedPlanIndex: Int
        get() = savedState.get<Int>(KEY_SELECTED_PLAN) ?: -1

    private var paymentIntent: PaymentIntent? = null
    private var intentRequest: Job? = null
    private var giftPurchase = false

    val appliedDiscount: PaymentIntentDiscount?
        get() = paymentIntent?.discount

    val discountApplied: Boolean
        get() = appliedDiscount != null

    /** The intent's price, in pence, after any discount. */
    val intentPrice: Int?
        get() = paymentIntent?.amount

    /** The terms the purchase needs accepting, if any. */
    val intentPolicy: CheckoutTerms?
        get() = paymentIntent?.embeds?.policies?.firstOrNull()

    /** Stripe, as the intent's account takes payments. */
    val stripe: Stripe
        get() = Stripe(
            context,
            paymentIntent?.key ?: PaymentConfiguration.getInstance(context).publishableKey,
            paymentIntent?.account
        )

    /**
     * True when the screen can show the basket now: signed out (the sign-in prompt needs no
     * intent) or with the intent in hand. Otherwise the intent is asked for and the screen waits
     * for PaymentIntentUpdated.
     */
    fun checkPaymentIntent(): Boolean {
        if (!userRepository.isLoggedIn() || paymentIntent != null) return true
        if (intentRequest?.isActive != true) requestIntent(null) {}
        return false
    }

    /** A new intent with the code (or none, to remove one); onDone runs once it is in hand. */
    fun applyDiscount(code: String?, onDone: () -> Unit) = requestIntent(code, onDone)

    private fun requestIntent(code: String?, onDone: () -> Unit) {
        val plan = selectedTopup.links.subscriptionPlans.getOrNull(selectedPlanIndex)
        intentRequest = viewModelScope.launch {
            when (val response = service.createPaymentIntent(selectedTopup.id, plan?.id, code, deviceId)) {
                is ApiResponse.Success -> {
                    paymentIntent = response.data
                    onDone()
                    actions.send(ViewAction.PaymentIntentUpdated)
                }
                is ApiResponse.Error -> actions.send(ViewAction.PaymentIntentError(paymentIntent == null, response))
            }
        }
    }

    /**
     * Gives the intent the payment method, price, recipient and code, then has Stripe confirm it;
     * its outcome reaches the activity's onActivityResult.
     */
    fun performPurchase(activity: Activity) {
        val intent = paymentIntent ?: return
        val method = paymentMethodId ?: return
        val card = selectedCard ?: return
        giftPurchase = giftRecipient != null
        val request = PaymentRequest(
            paymentMethod = card,
            topupId = selectedTopup.id,
            price = intent.amount ?: selectedTopup.price,
            nonce = method,
            recipient = giftRecipient?.takeIf { it.isNotBlank() }?.let { Recipient(email = it.trim()) },
            discountCode = intent.discount?.code
        )
        viewModelScope.launch {
            when (val response = service.updatePaymentIntent(intent.links.self.href, request)) {
                is ApiResponse.Success -> {
                    paymentIntent = response.data
                    stripe.confirmPayment(
                        activity,
                        ConfirmPaymentIntentParams.createWithPaymentMethodId(method, response.data.secret)
                    )
                }
                is ApiResponse.Error -> actions.send(ViewAction.PaymentIntentError(false, response))
            }
        }
    }

    /** Stripe has taken the payment of the intent: the server hands over what was bought. */
    fun confirmPayment(id: String) {
        viewModelScope.launch {
            val action = if (giftPurchase) {
                when (val response = service.completeGiftPurchase(id)) {
                    is ApiResponse.Success -> ViewAction.PurchaseGiftSuccess(response.data.embeds ?: VoucherApiEmbeds())
                    is ApiResponse.Error -> ViewAction.PurchaseError(response)
                }
            } else {
                when (val response = service.completeTicketPurchase(id)) {
                    is ApiResponse.Success -> ViewAction.PurchaseTicketSuccess(response.data.embeds ?: TicketsApiEmbeds())
                    is ApiResponse.Error -> ViewAction.PurchaseError(response)
                }
            }
            actions.send(action)
        }
    }

    private val _ticket = MutableLiveData<UserTicket?>()
    val ticket: LiveData<UserTicket?> = _ticket

    /** The user's ticket of that id once their tickets are refreshed; null when it isn't there. */
    fun loadTicket(id: String) {
        viewModelScope.launch {
            ticketsRepository.refreshUserTickets(true)
            _ticket.value = ticketsRepository.storedTickets().firstOrNull { it.id == id }
        }
    }

    companion object {
        private const val KEY_SELECTED_PLAN = "selected_sub_plan"
    }
}

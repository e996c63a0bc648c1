/*
 * Runs the checkout screen for one Topup: a one-off ticket or a subscription plan, bought for
 * yourself or as a gift voucher, with an optional discount code and terms to accept. onCreate gets
 * the Topup from saved state or the launch intent and passes the device id, Topup and gift
 * recipient to the view model. It then asks the view model to check its payment intent, and bindVm
 * handles the view model's actions while the screen is resumed. populateUi rebuilds the visible
 * layout from the shared state (selectedTopup, paymentMethods, cardsLoaded, the view model's card,
 * plan and discount) and is called again whenever any of these change. Payment goes either through
 * a saved card token or through the Google Pay launcher, and Stripe's follow-up result comes back
 * through onActivityResult.
 */
package com.fensanix.features.checkout.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.fensanix.api.ApiResponse
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.cards.api.PaymentMethodCard
import com.fensanix.features.cards.api.helpers.CardsApiHelper
import com.fensanix.features.cards.ui.activity.CardActivity
import com.fensanix.features.checkout.api.helpers.PaymentsHelper
import com.fensanix.features.checkout.ui.fragment.SelectCardDialogFragment
import com.fensanix.features.checkout.ui.viewmodel.CheckoutViewModel
import com.fensanix.features.checkout.ui.viewmodel.CheckoutViewModel.ViewAction
import com.fensanix.features.terms.ui.activity.ViewTermsActivity
import com.fensanix.features.tickets.api.Topup
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.SnackbarUtils.Style
import com.fensanix.framework.util.SnackbarUtils.queueSnackbar
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.asCurrencyUnit
import com.fensanix.framework.util.getDeviceId as deviceIdOf
import com.fensanix.framework.util.hideKeyboard
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.util.showKeyboard
import androidx.core.view.isVisible
import com.fensanix.framework.view.CustomProgressDialog
import com.fensanix.locales.str
import com.fensanix.locales.plu
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityCheckoutBinding
import com.fensanix.puffin.di.PuffinConstants
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.ui.widget.PuffinWidgetUtils
import com.fensanix.puffin.util.PuffinTracker
import com.fensanix.user.di.userComponent
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentIntentResult
import com.stripe.android.StripeIntentResult
import com.stripe.android.core.exception.APIException
import com.stripe.android.exception.CardException
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher
import com.stripe.android.googlepaylauncher.GooglePayPaymentMethodLauncher.Result
import com.stripe.android.model.StripeIntent
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lt.neworld.spanner.Spanner
import lt.neworld.spanner.Spans

class CheckoutActivity : BaseActivity() {

    override val binding: ActivityCheckoutBinding by ViewBindingPropertyDelegate(this, ActivityCheckoutBinding::inflate)

    /**
     * The factory gets the launching intent's extras, so the view model is built with the same
     * arguments this screen was started with.
     */
    private val viewModel: CheckoutViewModel by viewModels {
        StateViewModelFactory(viewModelFactory, this, intent.extras)
    }

    /**
     * Collection stops when the activity drops below RESUMED and starts again when it resumes, so
     * no view is touched while the screen is in the background.
     */
    override fun bindVm() {
        viewModel.action
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach { action ->
                when (action) {
                    is ViewAction.PaymentIntentUpdated -> {
                        // A new or changed payment intent (for example after a discount) clears
                        // the discount spinner, re-enables confirm and redraws prices and terms
                        // from it.
                        binding.discountProgress.setVisible(false)
                        binding.confirmPurchase.isEnabled = true
                        populateUi()
                    }
                    is ViewAction.PaymentIntentError -> {
                        // Fatal intent errors close checkout. Non-fatal ones restore the button
                        // and dismiss any purchase dialog.
                        if (action.fatal) {
                            finish()
                        } else {
                            binding.confirmPurchase.isEnabled = true
                            purchaseProgress.dismiss()
                            // A visible discount spinner means a discount request was in flight,
                            // so the input group it replaced is brought back.
                            if (binding.discountProgress.isVisible) {
                                binding.discountInputGroup.setVisible(true)
                                binding.discountProgress.setVisible(false)
                            }
                            // Only a 400 whose error type is one of the two discount-code types is
                            // shown inline under the code field. Any other failure goes to a
                            // snackbar.
                            if (action.error.code == 400 && (action.error.errorResponse?.type == "puffin://_errors/discount_code_invalid" || action.error.errorResponse?.type == "puffin://_errors/discount_code_not_found")) {
                                binding.discountInputGroup.setVisible(true)
                                binding.discountProgress.setVisible(false)
                                binding.discountInputError.text = action.error.error
                                binding.discountInputError.setVisible(true)
                            } else {
                                // Network failures get the generic network text. Other errors show
                                // the server's message, or the payment-intent fallback when that
                                // is null.
                                if (action.error is ApiResponse.NetworkError) {
                                    snackbar.queueSnackbar(
                                        str(R.string.generic_network_error),
                                        Style.Error
                                    )
                                } else {
                                    snackbar.queueSnackbar(
                                        action.error.error
                                            ?: str(R.string.payment_intent_error), Style.Error
                                    )
                                }
                            }
                        }
                    }
                    is ViewAction.PurchaseGiftSuccess -> {
                        // first() throws on an empty list, so a gift success must carry at least
                        // one voucher. Only the first subscription, if there is one, is passed on.
                        val voucher = action.embeds.voucher.first()
                        val sub = action.embeds.subscriptions.firstOrNull()
                        PuffinTracker.voucherPurchaseCompleted(
                            this,
                            selectedTopup,
                            sub
                        )
                        purchaseProgress.dismiss()
                        startActivity(
                            Intent(
                                applicationContext,
                                PaymentSuccessActivity::class.java
                            ).apply {
                                // CLEAR_TOP removes activities that sit above an existing success
                                // screen in the task, and finish() then closes checkout as well.
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                putExtra("extra.voucher", voucher)
                                putExtra("extra.subscription", sub)
                            }
                        )
                        finish()
                    }
                    is ViewAction.PurchaseTicketSuccess -> {
                        // The ticket list must not be empty. Only the ticket's id, not the ticket
                        // itself, is passed to the success screen.
                        val ticket = action.ticket.userTickets.first()
                        val sub = action.ticket.subscriptions.firstOrNull()
                        PuffinTracker.ticketPurchaseCompleted(
                            this,
                            ticket,
                            sub
                        )
                        purchaseProgress.dismiss()
                        startActivity(
                            Intent(
                                applicationContext,
                                PaymentSuccessActivity::class.java
                            ).apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                putExtra("extra.ticket_id", ticket.id)
                                putExtra("extra.subscription", sub)
                            }
                        )
                        finish()
                    }
                    is ViewAction.PurchaseError -> {
                        purchaseProgress.dismiss()
                        // The error reason is "network" for network failures, otherwise the server
                        // message or "unknown". The purchase type comes from the gift radio
                        // button.
                        PuffinTracker.ticketPurchaseError(
                            this,
                            selectedTopup,
                            if (action.error is ApiResponse.NetworkError) "network"
                            else action.error.error ?: "unknown",
                            if (binding.giftOptionOther.isChecked) "Voucher" else "Ticket"
                        )
                        // Every purchase failure leads to the error screen with the same fixed
                        // resource key, and checkout closes.
                        val errorIntent = PaymentErrorActivity.newIntent(this, "error_resource")
                        startActivity(errorIntent)
                        finish()
                    }
                }
            }
            .launchIn(lifecycleScope)
    }

    override val injector: (Context) -> Unit = {
        puffinComponent().checkoutComponent().inject(this)
    }

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var paymentsHelper: PaymentsHelper

    @Inject
    lateinit var cardsApiHelper: CardsApiHelper

    /**
     * Set in onCreate from saved state or from the intent. onCreate finishes before any other use
     * when neither provides it, so later code assumes it is set.
     */
    private lateinit var selectedTopup: Topup

    /**
     * Saved cards offered in the card dialog. The Google Pay pseudo-card is kept out of this list
     * by the selection and load code.
     */
    private var paymentMethods: ArrayList<PaymentMethodCard> = arrayListOf()

    @Inject
    internal lateinit var viewModelFactory: CheckoutViewModel.Factory

    /**
     * Set before sending the user to sign in or register, so that onResume checks the payment
     * intent again and redraws once they come back.
     */
    private var refreshUi = false
    /**
     * Written only by the launcher's ready callback. It decides whether Google Pay is
     * auto-selected, offered in the dialog, or whether the add-card screen opens straight away.
     */
    private var googlePayAvailable: Boolean = false
    private var googlePayLauncher: GooglePayPaymentMethodLauncher? = null
    /**
     * Kept so that each redraw can remove the previous watcher before adding a new one. Without
     * this, every populateUi call would stack another listener on the field.
     */
    private var giftRecipientWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Stripe launcher registers for activity results, which is only allowed before the
        // activity is started, so it is built here and not later.
        setupGooglePay()
        displayUp = true

        // Restore path after recreation. Each value read here matches a key written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            savedInstanceState.getParcelable<Topup>(KEY_SELECTED_TOPUP)?.let { selectedTopup = it }

            viewModel.selectedCard = savedInstanceState.getParcelable(KEY_SELECTED_CARD)
            // restore the shared Google Pay instance so equality checks against it still match
            if (viewModel.selectedCard?.id == SelectCardDialogFragment.GOOGLE_PAY_CARD.id) viewModel.selectedCard =
                SelectCardDialogFragment.GOOGLE_PAY_CARD

            // Posted so it runs on a later main-thread message, after the current lifecycle
            // callbacks. The saved gift choice is applied to the radio buttons only then.
            binding.giftOptionOther.post {
                binding.giftOption.clearCheck()
                binding.giftOptionOther.isChecked =
                    savedInstanceState.getBoolean(KEY_FROM_GIFT)
                binding.giftOptionSelf.isChecked =
                    !savedInstanceState.getBoolean(KEY_FROM_GIFT, false)
            }
            // Missing keys keep the current default (false) and the current empty list.
            refreshUi =
                savedInstanceState.getBoolean(KEY_REFRESH_UI, refreshUi)
            paymentMethods = savedInstanceState.getParcelableArrayList(
                KEY_PAYMENT_METHODS
            ) ?: paymentMethods

            // Restoring this flag stops populateUi from fetching the cards again when a restored
            // list is already there.
            cardsLoaded = savedInstanceState.getBoolean(KEY_CARDS_LOADED)
        } else {
            // Fresh launch: the Topup comes from the intent extra under the same key that is used
            // for saved state.
            intent?.let {
                it.getParcelableExtra<Topup>(KEY_SELECTED_TOPUP)?.let { topup ->
                    selectedTopup = topup
                }
            }
        }

        // Nothing can be shown without a Topup, so the screen closes before the view model is set
        // up at all.
        if (!this::selectedTopup.isInitialized) {
            finish()
            return
        }

        viewModel.deviceId = deviceIdOf()

        viewModel.selectedTopup = selectedTopup

        // The gift radio is not set yet at this point (during a restore its update is still
        // posted). So on the first branch a recipient is taken only when the intent's gift flag is
        // true, and otherwise it stays null.
        var giftRecip: String? = null
        if (!binding.giftOptionOther.isChecked) {
            intent?.extras?.let {
                if (it.getBoolean(KEY_FROM_GIFT) == true) {
                    giftRecip = binding.giftRecipient.text.toString()
                }
            }
        } else {
            giftRecip = binding.giftRecipient.text.toString()
        }
        viewModel.giftRecipient = giftRecip

        // Typed codes are upper-cased as entered, so the code sent to applyDiscount is in
        // capitals. Set before the intent check below, which returns early while the intent loads.
        binding.discountInput.editText.filters = arrayOf(InputFilter.AllCaps())

        // When this returns true the intent is already usable and the screen is drawn now.
        // Otherwise the first draw comes from the PaymentIntentUpdated action in bindVm.
        if (!viewModel.checkPaymentIntent()) {
            return
        }
        populateUi()
    }

    /**
     * Writes the keys that onCreate's restore path reads back. The gift choice is taken from the
     * radio button itself.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_SELECTED_TOPUP, selectedTopup)
        outState.putParcelable(KEY_SELECTED_CARD, viewModel.selectedCard)
        outState.putBoolean(KEY_FROM_GIFT, binding.giftOptionOther.isChecked)
        outState.putBoolean(KEY_REFRESH_UI, refreshUi)
        outState.putBoolean(KEY_CARDS_LOADED, cardsLoaded)
        outState.putParcelableArrayList(KEY_PAYMENT_METHODS, paymentMethods)
    }

    /**
     * Created on first use. show and dismiss are called from the purchase paths, from onPause and
     * from the Stripe result handling.
     */
    private val purchaseProgress: CustomProgressDialog by lazy {
        CustomProgressDialog(
            this,
            str(R.string.activity_basket_dialog_processing_payment)
        )
    }

    /**
     * No processing dialog stays up while the screen is not in front. The Google Pay and Stripe
     * result handlers show it again when they continue.
     */
    override fun onPause() {
        super.onPause()
        purchaseProgress.dismiss()
    }

    override fun onResume() {
        super.onResume()

        PuffinWidgetUtils.updateWidgets(this)
        PuffinTracker.currentPage(this)

        // The flag is cleared first, so only one resume after sign-in or registration triggers
        // this. If the intent is not ready yet, a spinner replaces both layouts until
        // PaymentIntentUpdated redraws.
        if (refreshUi) {
            refreshUi = false
            if (!viewModel.checkPaymentIntent()) {
                binding.progressBar.setVisible(true)
                binding.loggedOutContainer.setVisible(false)
                binding.loggedInContainer.setVisible(false)
                return
            } else {
                populateUi()
            }
        }
    }

    /**
     * Redraws everything from the current state and can be called any number of times. Each call
     * resets visibility and replaces click, check and text listeners instead of adding to them.
     * The logged-out branch shows only the title, price and sign-in or register buttons.
     */
    private fun populateUi() {
        if (!userRepository.isLoggedIn()) {
            // logged out
            binding.progressBar.setVisible(false)
            binding.loggedInContainer.setVisible(false)
            binding.loggedOutContainer.setVisible(true)

            binding.signedoutTicketTitle.text = selectedTopup.title

            // A plan index of -1 means a one-off purchase. Any higher index picks an entry from
            // the Topup's subscription plans, so it has to be within that list.
            if (viewModel.selectedPlanIndex > -1) {
                val plan = selectedTopup.links.subscriptionPlans[viewModel.selectedPlanIndex]

                // The plan's value acts both as the plural count and as a format argument. The
                // price label is built as "<price> / <frequency>" from the unit word chosen for
                // that count.
                val freq = plu(plan.frequencyStringRes, plan.value, plan.unit)

                val freqStr =
                    plu(
                        R.plurals.subscription_frequency,
                        plan.value,
                        plan.value,
                        freq
                    )

                binding.signedoutTicketPrice.text = "${plan.price.asCurrencyUnit()} / $freqStr"
            } else {
                binding.signedoutTicketPrice.text = selectedTopup.price.asCurrencyUnit()
            }

            // Both buttons set refreshUi, so onResume rebuilds the logged-in layout when the login
            // flow returns.
            binding.signin.setOnClickListener {
                PuffinTracker.loginFromReference(this)
                refreshUi = true
                userComponent().loginUiModule().createLoginIntent(this)
                    .also {
                        this.startActivity(it)
                    }
            }
            binding.register.setOnClickListener {
                PuffinTracker.newAccountFromReference(this)
                refreshUi = true
                userComponent().loginUiModule().createRegisterIntent(this)
                    .also {
                        this.startActivity(it)
                    }
            }
        } else {
            // Cards are fetched only when nothing is selected, nothing is cached and no earlier
            // load has finished, so redraws do not repeat the request.
            if (viewModel.selectedCard == null && paymentMethods.isEmpty() && !cardsLoaded) {
                loadPaymentMethods()
            }

            binding.progressBar.setVisible(false)
            binding.loggedOutContainer.setVisible(false)
            binding.loggedInContainer.setVisible(true)
            // Hidden first. The terms, gift, card and recipient rules below decide whether it
            // reappears.
            binding.confirmPurchase.setVisible(false)
            binding.ticketTitle.text = selectedTopup.title

            if (viewModel.selectedPlanIndex > -1) {
                val plan = selectedTopup.links.subscriptionPlans[viewModel.selectedPlanIndex]

                val freq = plu(plan.frequencyStringRes, plan.value, plan.unit)

                val freqStr =
                    plu(R.plurals.subscription_frequency, plan.value, plan.value, freq)

                binding.ticketPrice.text = "${plan.price.asCurrencyUnit()} / $freqStr"
                // Discount codes do not apply to subscriptions, so the button is dimmed but still
                // tappable, and a tap explains why.
                binding.addDiscountCode.alpha = 0.4f
            } else {
                binding.ticketPrice.text = selectedTopup.price.asCurrencyUnit()
            }

            // The listener is detached before clearCheck so that clearing does not run the old
            // handler. The new listener then runs when the radio buttons are set a few lines
            // below.
            binding.giftOption.setOnCheckedChangeListener(null)
            binding.giftOption.clearCheck()
            binding.giftOption.setOnCheckedChangeListener { _, checkedId ->

                binding.giftRecipient.hideKeyboard()

                binding.giftGroup.setVisible(checkedId == R.id.gift_option_other)

                if (checkedId == R.id.gift_option_other) {
                    // Gifts and discounts exclude each other. The choice falls back to "self",
                    // which runs this listener again through the self branch, and the gift flag in
                    // the intent is cleared.
                    if (viewModel.discountApplied == true) {
                        snackbar.queueSnackbar(
                            "<b>${str(
                                R.string.checkout_discount_cant_use
                            )}</b><br/>${str(
                                R.string.checkout_discount_remove_code
                            )}",
                            timeout = 5000,
                            style = Style.Caution
                        )
                        binding.giftOption.check(R.id.gift_option_self)
                        binding.giftRecipient.setText(null)
                        // The launching intent's gift extra serves as the lasting gift choice:
                        // populateUi reads it back below to set the radio buttons on every redraw.
                        intent.putExtra(KEY_FROM_GIFT, false)
                    } else {
                        binding.addDiscountCode.setVisible(true)
                        binding.discountCodeContainer.setVisible(false)
                        binding.discountInputContainer.setVisible(false)

                        intent.putExtra(
                            KEY_FROM_GIFT,
                            checkedId == R.id.gift_option_other
                        )
                    }
                } else {
                    binding.giftRecipient.setText(null)
                    intent.putExtra(KEY_FROM_GIFT, false)
                }

                // Example: a gift choice, or any subscription plan, dims the discount button to
                // 0.4. A one-off purchase for yourself leaves it at 1.
                binding.addDiscountCode.alpha =
                    if (checkedId == R.id.gift_option_other || viewModel.selectedPlanIndex > -1) 0.4f else 1f

                // Terms must be accepted or not shown. On top of that, a subscription needs either
                // "self", or "gift" with a non-empty recipient, and a cleared selection (no radio
                // checked) hides the button. One-off purchases pass the second part.
                binding.confirmPurchase.setVisible(
                    (binding.termsCheckbox.isChecked || !binding.termsContainer.isVisible) &&
                    if (viewModel.selectedPlanIndex > -1) {
                        when (checkedId) {
                            R.id.gift_option_other -> {
                                binding.giftRecipient.text.isNotEmpty()
                            }
                            R.id.gift_option_self -> {
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    } else {
                        viewModel.selectedPlanIndex == -1
                    }
                )

            }
            // Setting these from the intent's gift flag runs the listener above, which applies all
            // its visibility rules.
            binding.giftOptionOther.isChecked = intent.getBooleanExtra(KEY_FROM_GIFT, false)
            binding.giftOptionSelf.isChecked = !intent.getBooleanExtra(KEY_FROM_GIFT, false)

            giftRecipientWatcher?.let { binding.giftRecipient.removeTextChangedListener(it) }
            giftRecipientWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // The terms rule first; for subscriptions, the button also needs gift checked and
                // a non-empty recipient.
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    binding.confirmPurchase.setVisible(
                        (binding.termsCheckbox.isChecked || !binding.termsContainer.isVisible) &&
                        if (viewModel.selectedPlanIndex > -1) {
                            !text.isNullOrEmpty() && binding.giftOptionOther.isChecked
                        } else {
                            viewModel.selectedPlanIndex == -1
                        }
                    )
                }
            }.also { binding.giftRecipient.addTextChangedListener(it) }

            // Every discount view is reset to hidden first, so leftovers from the previous redraw
            // (for example a removed discount) do not stay on screen.
            val discountCodes =
                frameworkComponent().config().features.discountCodes
            binding.discountContainer.setVisible(false)
            binding.ticketPriceOriginal.setVisible(false)
            binding.discountCross.setVisible(false)
            binding.giftOptionOther.alpha = 1f

            if (discountCodes == true) {
                binding.discountContainer.setVisible(true)
                binding.addDiscountCode.setVisible(true)
                binding.addDiscountCode.alpha = 1f
                binding.discountCodeContainer.setVisible(false)
                binding.discountInputError.setVisible(false)
                // For gifts and subscriptions the input stays closed. The button stays visible but
                // dimmed so its tap can explain why.
                if (binding.giftOptionOther.isChecked || viewModel.selectedPlanIndex > -1) {
                    binding.discountInputContainer.setVisible(false)
                    binding.addDiscountCode.setVisible(true)
                    binding.addDiscountCode.alpha = 0.4f
                }

                // setAllCaps only changes how the text is shown. The InputFilter set in onCreate
                // is what changes the entered text itself.
                binding.discountInput.editText.setAllCaps(true)

                binding.addDiscountCode.setOnClickListener {
                    // Checks the current radio button and not the state saved at redraw, so a gift
                    // chosen after the last redraw is still refused.
                    if (binding.giftOption.checkedRadioButtonId == R.id.gift_option_other) {
                        snackbar.queueSnackbar(
                            "<b>${str(
                                R.string.checkout_discount_cant_use
                            )}</b><br/>${str(
                                R.string.checkout_discount_purchase_self
                            )}",
                            timeout = 5000,
                            style = Style.Caution
                        )
                    } else if (viewModel.selectedPlanIndex > -1) {
                        snackbar.queueSnackbar(
                            str(R.string.checkout_discount_cant_use_subscription),
                            timeout = 5000,
                            style = Style.Caution
                        )
                    } else {
                        it.setVisible(false)
                        binding.discountInputContainer.setVisible(true)
                        binding.discountInputTitle.setVisible(true)
                        binding.discountInput.editText.setText("")
                        binding.discountInputGroup.setVisible(true)
                        binding.discountInputError.setVisible(false)
                        binding.discountInput.showKeyboard()
                    }
                }

                // Blank input is ignored. Otherwise the input is swapped for a spinner and confirm
                // is disabled until the view model answers. A failure comes back as
                // PaymentIntentError, which restores the input group.
                binding.discountInputApply.setOnClickListener {
                    if (binding.discountInput.editText.text.toString()
                            .isNotBlank()
                    ) {
                        binding.discountInput.hideKeyboard()
                        binding.discountInputGroup.setVisible(false)
                        binding.discountInputError.setVisible(false)
                        binding.discountProgress.setVisible(true)
                        binding.confirmPurchase.isEnabled = false

                        viewModel.applyDiscount(binding.discountInput.editText.text.toString()) {
                            populateUi()
                        }
                    }
                }
            }

            // An applied discount shows its code, description and struck-through original price.
            // The current price is the intent's price, or the Topup price when the intent has
            // none.
            viewModel.appliedDiscount?.let { discount ->
                binding.discountContainer.setVisible(true)
                binding.giftOptionOther.alpha = 0.4f
                binding.addDiscountCode.setVisible(false)
                binding.discountInputContainer.setVisible(false)
                binding.discountInputError.setVisible(false)
                binding.discountCodeContainer.setVisible(true)
                binding.discountTitle.text = discount.code
                binding.discountDescription.text = discount.description
                binding.ticketPriceOriginal.text = discount.originally.asCurrencyUnit()
                binding.ticketPriceOriginal.setVisible(true)
                binding.discountCross.setVisible(true)
                binding.ticketPrice.text =
                    (viewModel.intentPrice ?: selectedTopup.price).asCurrencyUnit()

                // Checking "self" runs the gift listener's self branch, which clears the recipient
                // and the intent's gift flag. This keeps the discount and gift choices exclusive.
                binding.giftOption.check(R.id.gift_option_self)
                binding.giftRecipient.setText(null)
                binding.addDiscountCode.setVisible(false)
            }

            // Removing the code shows only the spinner and disables confirm. The callback is
            // empty, so the screen stays in this state until a view model action arrives.
            binding.deleteDiscount.setOnClickListener {
                binding.discountProgress.setVisible(true)
                binding.discountInputContainer.setVisible(true)
                binding.discountInputGroup.setVisible(false)
                binding.discountInputTitle.setVisible(false)
                binding.discountInputError.setVisible(false)
                binding.discountCodeContainer.setVisible(false)
                binding.confirmPurchase.isEnabled = false

                viewModel.applyDiscount(null) {}
            }

            // The terms row and checkbox exist only when the payment intent carries a policy.
            // Without one, the terms part of every confirm rule passes.
            binding.termsContainer.setVisible(viewModel.intentPolicy != null)
            viewModel.intentPolicy?.let { policy ->

                binding.confirmPurchase.setVisible(
                    if (binding.termsCheckbox.isChecked) true
                    else !binding.termsContainer.isVisible
                )

                val title = policy.title
                // Without a LinkMovementMethod the click span in the terms text would not receive
                // taps.
                binding.termsText.movementMethod = LinkMovementMethod()
                binding.termsText.text =
                    Spanner(str(R.string.checkout_policy_agree))
                        .append(" ")
                        .append(
                            title,
                            Spans.underline(),
                            Spans.bold(),
                            Spans.click { view ->
                                val intent =
                                    Intent(
                                        view.context,
                                        ViewTermsActivity::class.java
                                    ).also {
                                        it.putExtra(
                                            "terms.title",
                                            title
                                        )
                                        it.putExtra(
                                            "terms.href",
                                            policy.links.current!!.href
                                        )
                                    }
                                startActivity(intent)
                            }
                        )
                // Replaced on each redraw along with the policy text.
                binding.termsCheckbox.setOnCheckedChangeListener { _, checked ->
                    binding.confirmPurchase.setVisible(
                        if (checked) true
                        else !binding.termsContainer.isVisible
                    )
                }
            }

            // Until the first card load succeeds, a spinner stands in for the card row and confirm
            // is disabled.
            binding.cardGroup.setVisible(cardsLoaded)
            binding.cardProgress.setVisible(!cardsLoaded)
            binding.confirmPurchase.isEnabled = cardsLoaded

            if (cardsLoaded) {
                // Cards picked in the dialog join the local list unless one with the same id is
                // already there. The Google Pay pseudo-card is never added. The pick becomes the
                // selection and the screen redraws.
                selectCard@ { card: PaymentMethodCard ->
                    if (paymentMethods.any { it.id == card.id }.not()) {
                        if (card != SelectCardDialogFragment.GOOGLE_PAY_CARD)
                            paymentMethods.add(card)
                    }

                    viewModel.selectedCard = card
                    populateUi()
                }.apply {
                    (supportFragmentManager.findFragmentByTag("card-select") as? SelectCardDialogFragment)?.cardSelected =
                        this
                }.also { selectCard ->
                    binding.changePayment.isEnabled = true

                    binding.changePayment.setOnClickListener {
                        PuffinTracker.tappedChangePaymentMethod(this)
                        SelectCardDialogFragment.newInstance(
                            paymentMethods,
                            googlePayAvailable,
                            selectCard
                        ).show(supportFragmentManager, "card-select")
                    }

                    // With a card selected, confirm follows only the terms rule here. With none,
                    // the add-payment button opens the card screen with request code 1, which
                    // onActivityResult handles.
                    viewModel.selectedCard?.let {
                        binding.cardIcon.setImageResource(it.brand.drawable)
                        binding.cardSummary.text = it.getDisplayString(this)

                        binding.confirmPurchase.setVisible(
                            if (binding.termsCheckbox.isChecked) true
                            else !binding.termsContainer.isVisible
                        )
                        binding.changePayment.setVisible(true)
                        binding.addPayment.setVisible(false)
                    } ?: run {
                        binding.cardGroup.setVisible(false)
                        binding.confirmPurchase.setVisible(false)
                        binding.changePayment.setVisible(false)
                        binding.addPayment.setVisible(true)
                        binding.addPayment.setOnClickListener {
                            Intent(
                                it.context,
                                CardActivity::class.java
                            ).also {
                                it.putExtra("new_card", true)
                                startActivityForResult(it, 1)
                            }
                        }
                    }
                }
            }

            // Applied last so it overrides the earlier rules: a subscription gift with an empty
            // recipient never shows confirm.
            if (viewModel.selectedPlanIndex > -1 && binding.giftOptionOther.isChecked && binding.giftRecipient.text.isEmpty()) {
                binding.confirmPurchase.setVisible(false)
            }

            // Disabled at once so a double tap cannot start two purchases. Queued snackbars are
            // cleared and the processing dialog is shown before anything else.
            binding.confirmPurchase.setOnClickListener { view ->

                view.isEnabled = false

                SnackbarUtils.clearQueue()

                purchaseProgress.show()

                // Same recipient rule as in onCreate: the text counts when "gift" is checked or
                // the intent's gift flag is set, and is null otherwise.
                if (!binding.giftOptionOther.isChecked) {
                    if (intent?.extras?.getBoolean(KEY_FROM_GIFT) != true) {
                        viewModel.giftRecipient = null
                    } else {
                        viewModel.giftRecipient = binding.giftRecipient.text.toString()
                    }
                } else {
                    viewModel.giftRecipient = binding.giftRecipient.text.toString()
                }

                PuffinTracker.addTicketToCart(
                    this,
                    selectedTopup,
                    viewModel.selectedPlanIndex
                )

                // Google Pay is matched by instance against the shared pseudo-card. Any other
                // non-null card is paid with its stored token.
                if (viewModel.selectedCard == SelectCardDialogFragment.GOOGLE_PAY_CARD) {
                    performGooglePayPurchase()
                } else if (viewModel.selectedCard != null) {
                    performScaPurchase()
                }
            }

        }
    }

    /**
     * Hands the selected card's token to the view model as the payment method. The purchase
     * outcome is handled in bindVm.
     */
    private fun performScaPurchase() {
        if (viewModel.selectedCard == null) {
            // shouldn't happen
            snackbar.queueSnackbar(
                str(R.string.no_selected_card),
                Style.Error
            )
        } else {
            val card = viewModel.selectedCard!!

            viewModel.paymentMethodId = card.token
            viewModel.performPurchase(this)
        }
    }

    /**
     * Charges in GBP. The amount is the intent's price, which may already be discounted, or the
     * Topup price when the intent has none. The result arrives in googlePayResultCallback.
     */
    private fun performGooglePayPurchase() {
        val launcher = googlePayLauncher
            ?: throw IllegalArgumentException("Required value was null.")

        binding.confirmPurchase.isEnabled = false

        launcher.present(
            currencyCode = "GBP",
            amount = viewModel.intentPrice ?: selectedTopup.price
        )
    }

    /**
     * Called by the launcher once it has checked readiness. This can happen after cards have
     * loaded, and until then Google Pay counts as unavailable.
     */
    private fun googlePayReadyCallback(isReady: Boolean) {
        googlePayAvailable = isReady
    }

    /**
     * The Google Pay sheet can pause this screen, and onPause dismisses the dialog, so a completed
     * result shows the dialog again before the purchase starts with the returned payment method
     * id.
     */
    private fun googlePayResultCallback(result: Result) {
        when (result) {
            is Result.Completed -> {
                viewModel.paymentMethodId = result.paymentMethod.id
                viewModel.paymentMethodId?.let { id ->
                    purchaseProgress.show()
                    binding.confirmPurchase.isEnabled = false

                    viewModel.performPurchase(this)
                }
                    ?: run {
                        // shouldn't happen
                        binding.confirmPurchase.isEnabled = true

                        snackbar.queueSnackbar(
                            str(R.string.Error_Generic_Server_Error),
                            Style.Error
                        )
                    }
            }
            is Result.Failed -> {
                // The failure message goes to the log and is shown in the snackbar text, or an
                // empty string when the error has no message.
                purchaseProgress.dismiss()
                binding.confirmPurchase.isEnabled = true

                Log.e("google pay", result.error.message.toString())

                snackbar.queueSnackbar(
                    str(
                        R.string.googlepay_fail,
                        result.error.message ?: ""
                    ), Style.Error
                )
            }
            is Result.Canceled -> {
                // Cancelling only restores the button so the user can choose again.
                purchaseProgress.dismiss()
                binding.confirmPurchase.isEnabled = true
            }
        }
    }

    /**
     * A configured Stripe key that contains "test_" selects the Google Pay test environment, and
     * any other key selects production. The email address and a billing address are required from
     * the sheet.
     */
    private fun setupGooglePay() {
        GooglePayPaymentMethodLauncher(
            activity = this,
            config = GooglePayPaymentMethodLauncher.Config(
                environment = if (PuffinConstants.stripe.contains("test_")) {
                    GooglePayEnvironment.Test
                } else {
                    GooglePayEnvironment.Production
                },
                merchantCountryCode = "GB",
                merchantName = frameworkComponent().config().tokens.merchant.toString(),
                isEmailRequired = true,
                billingAddressConfig = GooglePayPaymentMethodLauncher.BillingAddressConfig(
                    true
                )
            ),
            readyCallback = { isReady -> googlePayReadyCallback(isReady) },
            resultCallback = { result -> googlePayResultCallback(result) }
        ).also { googlePayLauncher = it }
    }

    /**
     * Set true only when a load succeeds. Error and network failures leave it false, so the
     * spinner stays and the snackbar's retry runs the load again.
     */
    private var cardsLoaded: Boolean = false

    fun loadPaymentMethods() {
        cardsLoaded = false

        cardsApiHelper.getPaymentMethods(
            lifecycleScope,
            { response ->
                cardsLoaded = true

                // With no saved cards and no Google Pay there is nothing to pick, so the add-card
                // screen opens straight away. Cancelling it with no dialog open closes checkout
                // (see onActivityResult).
                if (response.embeds?.paymentMethods.isNullOrEmpty() && !googlePayAvailable) {

                    Intent(this, CardActivity::class.java).also {
                        it.putExtra("new_card", true)
                        startActivityForResult(it, 1)
                    }

                } else {
                    val defaultCard =
                        PreferenceManager.getDefaultSharedPreferences(this)
                            .getString("default_card", "")

                    paymentMethods =
                        response.embeds?.paymentMethods ?: arrayListOf()

                    // without a stored default the first card is picked
                    viewModel.selectedCard =
                        paymentMethods.firstOrNull { defaultCard.isNullOrEmpty() || it.id == defaultCard }

                    // Google Pay wins when no card matched, or when the stored default is its id,
                    // but only if it is available. Example: a default id that is no longer in the
                    // list and no Google Pay leaves nothing selected, and populateUi then shows
                    // the add-payment button.
                    if ((viewModel.selectedCard == null || defaultCard == SelectCardDialogFragment.GOOGLE_PAY_CARD.id) && googlePayAvailable) {
                        viewModel.selectedCard =
                            SelectCardDialogFragment.GOOGLE_PAY_CARD
                    }

                    populateUi()
                }
            },
            { errorMessage, _ ->
                snackbar.queueSnackbar(
                    errorMessage ?: str(R.string.Error_Generic_Server_Error),
                    actionText = str(R.string.common_retry),
                    action = { loadPaymentMethods() },
                    style = Style.Error
                )
            },
            {
                snackbar.queueSnackbar(
                    str(R.string.generic_network_error),
                    actionText = str(R.string.common_retry),
                    action = { loadPaymentMethods() },
                    style = Style.Error
                )
            }
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the add-card screen. Cancelling it when it was opened for want of
        // any payment method, or an OK result without a "saved_card", closes checkout entirely;
        // cancelling it from the card sheet goes back to the sheet.
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            if (supportFragmentManager.findFragmentByTag("card-select") == null) finish()
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The returned card is also forwarded to an open card dialog so its own list can
            // update.
            data?.extras?.getParcelable<PaymentMethodCard>(
                "saved_card"
            )?.let {
                (supportFragmentManager.findFragmentByTag("card-select") as? SelectCardDialogFragment)?.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )

                // Any existing entry with the same id is dropped first, so a re-saved card appears
                // once, in its latest form.
                paymentMethods.removeAll { card -> card.id == it.id }

                paymentMethods.add(it)

                // A new card is selected only when nothing was selected before.
                if (viewModel.selectedCard == null) viewModel.selectedCard = it

                populateUi()
            } ?: finish()
        } else if (requestCode == 50000 && resultCode == Activity.RESULT_OK) {

            binding.confirmPurchase.isEnabled = false
            purchaseProgress.show()

            viewModel.stripe.onPaymentResult(
                requestCode,
                data,
                object : ApiResultCallback<PaymentIntentResult> {
                    override fun onSuccess(result: PaymentIntentResult) {
                        val paymentIntent = result.intent

                        val status = paymentIntent.status

                        // A cancelled outcome is checked before the status, so a cancelled
                        // authentication only shows a warning and leaves confirm usable.
                        if (result.outcome == StripeIntentResult.Outcome.CANCELED) {
                            purchaseProgress.dismiss()
                            binding.confirmPurchase.isEnabled = true

                            snackbar.queueSnackbar(
                                str(R.string.info_payment_cancelled),
                                timeout = 0,
                                style = Style.Warning
                            )
                        } else {
                            if (status == StripeIntent.Status.Succeeded) {
                                binding.confirmPurchase.isEnabled = false

                                binding.giftRecipient.hideKeyboard()

                                // Requires the succeeded intent to have an id. The view model then
                                // confirms the purchase, and its result comes back as an action in
                                // bindVm.
                                viewModel.confirmPayment(paymentIntent.id!!)
                            } else {
                                binding.confirmPurchase.isEnabled = true

                                purchaseProgress.dismiss()

                                // A missing error code becomes "", which resolveCode maps to null,
                                // so the generic failure text is shown and "unknown" is tracked.
                                val reason = paymentIntent.lastPaymentError?.code ?: ""

                                val errStr =
                                    reason.resolveCode()
                                        ?: str(R.string.Purchase_Payment_Failed)

                                PuffinTracker.ticketPurchaseError(
                                    this@CheckoutActivity,
                                    selectedTopup,
                                    paymentIntent.lastPaymentError?.code ?: "unknown",
                                    if (binding.giftOptionOther.isChecked) "Voucher" else "Ticket"
                                )

                                snackbar.queueSnackbar(
                                    errStr,
                                    actionText = str(
                                        R.string.declined_error_snack_button
                                    ),
                                    timeout = -2,
                                    action = {
                                        startActivity(
                                            PaymentErrorActivity.newIntent(
                                                this@CheckoutActivity,
                                                paymentIntent.lastPaymentError?.code ?: "unknown"
                                            )
                                        )
                                    },
                                    style = Style.Error
                                )
                            }
                        }

                    }

                    override fun onError(e: Exception) {
                        FrameworkConstants.defaultTracker?.logException(e)

                        binding.confirmPurchase.isEnabled = true

                        purchaseProgress.dismiss()

                        // Example: an APIException caused by a CardException with code
                        // "card_declined" gives that code. Another APIException gives Stripe's
                        // error code or, failing that, its HTTP status as text, such as "402". Any
                        // other exception gives "unknown".
                        val reason = when (e) {
                            is APIException -> {
                                e.cause.let { cause ->
                                    when (cause) {
                                        is CardException -> cause.code ?: ""
                                        else -> e.stripeError?.code
                                            ?: e.statusCode.toString()
                                    }
                                }
                            }
                            else -> "unknown"
                        }

                        // Fallback order: the localized text for a known code, then the cause's
                        // message, then the generic payment-failed text.
                        val errStr =
                            reason.resolveCode()
                                ?: e.cause?.localizedMessage
                                ?: str(R.string.Purchase_Payment_Failed)

                        PuffinTracker.ticketPurchaseError(
                            this@CheckoutActivity,
                            selectedTopup,
                            reason,
                            if (binding.giftOptionOther.isChecked) "Voucher" else "Ticket"
                        )

                        snackbar.queueSnackbar(
                            errStr,
                            actionText = str(
                                R.string.declined_error_snack_button
                            ),
                            timeout = -2,
                            action = {
                                startActivity(
                                    PaymentErrorActivity.newIntent(this@CheckoutActivity, reason)
                                )
                            },
                            style = Style.Error
                        )
                    }

                })

        }

    }

    /**
     * Turns the listed Stripe error codes into localized messages. Any other code returns null, so
     * callers fall back to their own text.
     */
    private fun String.resolveCode(): String? {
        return when (this) {
            "payment_intent_authentication_failure" -> str(R.string.error_payment_intent_authentication_failure)
            "card_declined" -> str(R.string.error_card_declined)
            "payment_intent_incompatible_payment_method" -> str(R.string.error_payment_intent_incompatible_payment_method)
            "balance_insufficient" -> str(R.string.error_balance_insufficient)
            "expired_card" -> str(R.string.error_expired_card)
            "payment_intent_payment_attempt_failed" -> str(R.string.error_payment_intent_payment_attempt_failed)
            "incorrect_zip" -> str(R.string.error_incorrect_zip)
            else -> null
        }
    }

    companion object {
        const val KEY_PAYMENT_INTENT = "payment_intent"
        const val KEY_SELECTED_TOPUP = "selected_topup"
        const val KEY_SELECTED_CARD = "selected_card"
        const val KEY_SELECTED_PLAN = "selected_sub_plan"
        const val KEY_BODY = "intent_body"
        const val KEY_PAYMENT_PROGRESS = "payment_progress"
        /**
         * Used both as a saved-state key and as the launching intent's gift extra, which the gift
         * listener rewrites as the user's choice changes.
         */
        const val KEY_FROM_GIFT = "from_gift"
        const val KEY_REFRESH_UI = "refresh_ui"
        const val KEY_PAYMENT_METHODS = "payment_methods"
        const val KEY_CARDS_LOADED = "cards_loaded"

        private const val REQUEST_ADD_CARD = 2
        private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 2012

    }
}

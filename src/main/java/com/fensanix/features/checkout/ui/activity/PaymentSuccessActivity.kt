/*
 * Shows the screen that follows a successful purchase, in one of two modes chosen from the launch
 * extras. In ticket mode a ticket id is loaded through CheckoutViewModel and rendered when its
 * LiveData emits. In voucher mode the Voucher comes directly from the extras and is rendered at
 * once. bindArguments fills the fields that bindUi and bindVm read, so it has to run before them.
 * bindUi hides both ticket button layouts, and the ticket observer later picks which one shows.
 * The ticket, verification, gifted-list, return and activate buttons start their target with
 * FLAG_ACTIVITY_CLEAR_TOP and finish this screen.
 */
package com.fensanix.features.checkout.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.fensanix.features.checkout.ui.viewmodel.CheckoutViewModel
import com.fensanix.features.subscriptions.api.Subscription
import com.fensanix.features.verification.ui.activity.VerificationActivity
import com.fensanix.features.vouchers.api.Voucher
import com.fensanix.features.vouchers.ui.activity.VoucherListActivity
import com.fensanix.framework.di.StateViewModelFactory
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.addSystemWindowInsetToPadding
import com.fensanix.framework.util.asCurrencyUnit
import com.fensanix.framework.util.fromHtml
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.plu
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ActivityPaymentSuccessBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.ui.widget.PuffinWidgetUtils
import com.fensanix.puffin.util.PuffinTracker
import com.fensanix.user.di.userComponent
import lt.neworld.spanner.Spanner
import lt.neworld.spanner.Spans
import javax.inject.Inject

class PaymentSuccessActivity : BaseActivity() {

    companion object {
        /**
         * A non-blank value selects ticket mode; a blank or absent value makes bindArguments fall
         * back to EXTRA_VOUCHER.
         */
        const val EXTRA_TICKET = "extra.ticket_id"
        const val EXTRA_SUBSCRIPTION = "extra.subscription"
        const val EXTRA_FROM_VOUCHER = "extra.from_voucher"
        /**
         * Read with Bundle.get and a cast, so any stored value that is not a Voucher throws
         * ClassCastException.
         */
        const val EXTRA_VOUCHER = "extra.voucher"
    }

    /**
     * Sets viewModelFactory, which the viewModel lambda needs, so it must run before viewModel is
     * first accessed.
     */
    override val injector: (Context) -> Unit = {
        puffinComponent(this).checkoutComponent().inject(this)
    }
    override val binding: ActivityPaymentSuccessBinding by ViewBindingPropertyDelegate(
        this,
        ActivityPaymentSuccessBinding::inflate
    )
    /**
     * Created lazily on first access; reading it before injection hits the uninitialized lateinit
     * viewModelFactory.
     */
    private val viewModel: CheckoutViewModel by viewModels { StateViewModelFactory(viewModelFactory, this) }

    @Inject
    internal lateinit var viewModelFactory: CheckoutViewModel.Factory

    /**
     * Stays empty when the extra is absent, which selects voucher mode.
     */
    private var ticketId: String = ""
    /**
     * When true, the ticket observer hides the receipt and amount rows and uses the plain success
     * header.
     */
    private var fromVoucher: Boolean = false

    /**
     * Only drives the frequency row; null hides frequencyGroup.
     */
    private var subscription: Subscription? = null

    /**
     * Set only when no ticket id was passed; non-null switches bindUi into the voucher layout.
     */
    private var voucher: Voucher? = null

    /**
     * With null args nothing is read, so no ticket loads, voucher stays null and the screen does
     * not finish.
     */
    override fun bindArguments(args: Bundle?) {
        args?.let {
            ticketId = it.getString(EXTRA_TICKET, "")
            if (ticketId.isNotBlank()) {
                viewModel.loadTicket(ticketId)
            } else {
                // finish() only schedules the close, so the subscription and flag below are still
                // read.
                voucher = it.get(EXTRA_VOUCHER) as Voucher?
                if (voucher == null) finish()
            }
            subscription = it.getParcelable(EXTRA_SUBSCRIPTION)
            fromVoucher = it.getBoolean(EXTRA_FROM_VOUCHER, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the share chooser.
        PuffinTracker.currentPage(this)
    }

    override fun bindUi() {
        PuffinWidgetUtils.updateWidgets(this)
        supportActionBar?.hide()
        binding.scrollContainer.addSystemWindowInsetToPadding(
            bottom = true
        )
        // Default texts that the voucher branch or the ticket observer may overwrite.
        binding.detailsHeader.text = fromHtml(str(R.string.Purchase_Payment_Succesful))
        binding.detailsText.text = fromHtml(str(R.string.Purchase_Success_Activate))

        // Both ticket layouts stay hidden until the observer chooses one; in voucher mode they
        // never show.
        binding.successButtonLayoutNormal.setVisible(false)
        binding.successButtonLayoutVerification.setVisible(false)
        binding.frequencyGroup.setVisible(subscription != null)

        subscription?.let {
            val plan = it.embeds.plan
            // Plural form of the plan's frequency resource for plan.value, formatted with
            // plan.unit; a value of 2 picks the form for 2 here and in the line below.
            val frequency = plu(plan.frequencyStringRes, plan.value, plan.unit)
            // plan.value is both the plural quantity and the first format argument, followed by
            // the frequency text.
            val details = plu(R.plurals.subscription_frequency, plan.value, plan.value, frequency)
            binding.frequencyDetails.text = details
        }
        binding.viewTickets.setOnClickListener {
            val intent = puffinComponent(this).ticketsUiModule().createTicketingIntent(this)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }

        // Delegates to viewTickets so both button layouts share one navigation path.
        binding.viewTicketsUnverified.setOnClickListener {
            binding.viewTickets.performClick()
        }

        binding.verificationButton.setOnClickListener {
            val intent = Intent(it.context, VerificationActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        // Voucher mode: shows the code and voucher buttons and hides the warning.
        voucher?.let {
            binding.voucherButtonLayoutNormal.setVisible(true)
            binding.codeContainer.setVisible(true)
            binding.warningContainer.setVisible(false)
            val voucherTopup = it.embeds.topup
            // A voucher without a topup leaves the operator, title and amount views untouched.
            if (voucherTopup != null) {
                binding.operatorDetails.text = voucherTopup.embeds.operator.name
                binding.operatorDetails.setVisible(frameworkComponent(this).config().features.operatorNames)
                binding.ticketDetails.text = voucherTopup.title
                binding.amountDetails.text = voucherTopup.price.asCurrencyUnit()
            }

            // A null username becomes empty; the bold span targets the username inside the
            // formatted receipt text.
            val username = userComponent(this).userRepository().getLastUser()!!.username.orEmpty()
            binding.receiptDetails.text = Spanner().append(str(R.string.ticket_success_email, username))
                .span(username, Spans.bold())
            binding.shareTicket.setVisible(true)
            // Default for an ungifted voucher, which the recipient block below replaces.
            binding.detailsText.text = str(R.string.voucher_success_give_code_to_friend)
            // A gifted voucher swaps in the sent-to text, title and header, hides sharing and
            // shows the second gifted-list button instead of the first.
            it.recipient?.let { recipient ->
                binding.detailsHeader.text = fromHtml(str(R.string.Purchase_Success))
                binding.detailsText.text = Spanner().append(str(R.string.voucher_success_email_sent, recipient.email!!))
                    .span(recipient.email!!, Spans.bold())
                title = str(R.string.title_activity_voucher_sent_success)
                binding.shareTicket.setVisible(false)
                binding.viewGiftedTickets2.setVisible(true)
                binding.viewGiftedTickets.setVisible(false)
            }
            binding.code.text = it.code
            // Delegates to viewGiftedTickets so both buttons open the voucher list the same way.
            binding.viewGiftedTickets2.setOnClickListener {
                binding.viewGiftedTickets.performClick()
            }
            binding.viewGiftedTickets.setOnClickListener {
                val intent = Intent(applicationContext, VoucherListActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
            // Shares the code as plain text through a chooser; unlike the other buttons it keeps
            // this screen open.
            binding.shareTicket.setOnClickListener { view ->
                PuffinTracker.tappedShareVoucher(view.context)
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    // it here is still the voucher from the enclosing let, because apply provides
                    // no it.
                    putExtra(Intent.EXTRA_TEXT, it.code)
                }.let {
                    startActivity(Intent.createChooser(it, str(R.string.share_via)))
                }
            }
            binding.giftedReturn.setOnClickListener { view ->
                val intent =
                    puffinComponent(this).ticketsUiModule().createTicketingIntent(view.context)

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun bindVm() {
        // A null ticket closes the screen; otherwise the ticket fills the details and picks the
        // button layout.
        viewModel.ticket.observe(this) { response ->
            if (response == null) {
                finish()
                return@observe
            } else {
                // The activate button shows only when the ticket's activate link has a non-empty
                // href.
                binding.ticketActivateNow.setVisible(response.links.activateLink.href.isNotEmpty())
                binding.operatorDetails.text = response.topup.embeds.operator.name
                // Ticket mode toggles the whole operator group, while voucher mode toggles only
                // operatorDetails.
                binding.operatorGroup.setVisible(frameworkComponent(this).config().features.operatorNames)
                binding.ticketDetails.text = response.topup.title
                binding.amountDetails.text = response.purchasePrice.asCurrencyUnit()
                val username = userComponent(this).userRepository().getLastUser()!!.username.orEmpty()
                binding.receiptDetails.text = Spanner().append(str(R.string.ticket_success_email, username))
                    .span(username, Spans.bold())
                binding.amountGroup.setVisible(true)
                // Applied after amountGroup is made visible, so a ticket from a voucher ends with
                // the amount hidden.
                if (fromVoucher) {
                    binding.detailsHeader.text = str(R.string.Purchase_Success)
                    binding.receiptDetails.setVisible(false)
                    binding.amountGroup.setVisible(false)
                }
                // Any verification requirement switches to the verification layout and inserts the
                // first requirement's summary; both branches hide the voucher buttons.
                if (response.verificationRequirements.isNotEmpty()) {
                    binding.detailsText.text =
                        fromHtml(str(R.string.ticket_purchase_success_with_verification, response.verificationRequirements.first().summary!!))
                    binding.successButtonLayoutNormal.setVisible(false)
                    binding.successButtonLayoutVerification.setVisible(true)
                    binding.voucherButtonLayoutNormal.setVisible(false)
                } else {
                    binding.detailsText.text = fromHtml(str(R.string.Purchase_Success_Activate))
                    binding.successButtonLayoutNormal.setVisible(true)
                    binding.successButtonLayoutVerification.setVisible(false)
                    binding.voucherButtonLayoutNormal.setVisible(false)
                }
                // Opens the view screen for this loaded ticket and closes the success screen.
                binding.ticketActivateNow.setOnClickListener {
                    val intent =
                        puffinComponent(this).ticketsUiModule().createViewTicketIntent(this, response, true)
                            .apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            }
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

}

/*
 * Lets the user turn one stored ticket into a voucher, either kept for themselves or sent to an
 * e-mail address. The ticket id comes from the arguments set by newInstance. After injection in
 * onActivityCreated, the ticket is read lazily from TicketsDatabaseSource, and a missing ticket
 * closes the host activity. The convert button checks the address, shows a progress dialog and
 * calls VoucherHelper.convertTicket. Each of its success, error and network-failure callbacks
 * dismisses the dialog before acting.
 */
package com.fensanix.features.vouchers.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.fensanix.features.checkout.api.Recipient
import com.fensanix.features.checkout.ui.activity.PaymentSuccessActivity
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource
import com.fensanix.features.vouchers.api.TicketGiftBody
import com.fensanix.features.vouchers.api.helpers.VoucherHelper
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.hideKeyboard
import com.fensanix.framework.util.setVisible
import com.fensanix.framework.view.CustomProgressDialog
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.FragmentVoucherGiftBinding
import com.fensanix.puffin.di.puffinComponent
import javax.inject.Inject

class VoucherGiftFragment : BaseFragment() {

    override val binding: FragmentVoucherGiftBinding by FragmentViewBindingPropertyDelegate(this, FragmentVoucherGiftBinding::inflate)

    @Inject lateinit var voucherHelper: VoucherHelper
    @Inject lateinit var ticketsDatabaseSource: TicketsDatabaseSource

    /**
     * Put in the arguments by newInstance, so a fragment the system recreates keeps it.
     */
    private val ticketId by lazy { requireArguments().getString(ARG_TICKET_ID)!! }
    /**
     * Read on first use, which must come after injection because ticketsDatabaseSource is
     * lateinit. The result, even null, is cached for the fragment's life.
     */
    private val ticket by lazy { ticketsDatabaseSource.getTicket(ticketId) }
    /**
     * Built on first use, because requireContext needs the fragment to be attached.
     */
    private val validationIndicator by lazy { CustomProgressDialog(requireContext(), str(R.string.voucher_sending_indicator)) }

    companion object {
        private const val ARG_TICKET_ID = "ticket_id"
        @JvmStatic
        fun newInstance(ticketId: String) = VoucherGiftFragment().apply { arguments = bundleOf(ARG_TICKET_ID to ticketId) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection has to run before ticket is first read below, or the lateinit fields throw.
        puffinComponent(requireContext()).vouchersComponent().inject(this)

        // With no stored ticket there is nothing to convert, so the whole host activity closes
        // instead of showing an empty form.
        if (ticket == null) {
            activity?.finish()
            return
        }

        populateUi()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The snackbar is queued rather than shown at once. Its style is success when positive is true
     * and error otherwise. Nothing is shown once the fragment has lost its context.
     */
    private fun showSnackbar(snackbarText: String, positive: Boolean = true) {
        context?.let {
            SnackbarUtils.queueSnackbar(
                (activity as BaseActivity).snackbar,
                snackbarText,
                if (positive) SnackbarUtils.Style.Success else SnackbarUtils.Style.Error
            )
        }
    }

    /**
     * Retry replays a click on the convert button, so validation and the request run again with
     * the form's current values.
     */
    private fun showNetworkError() {
        context?.let {
            SnackbarUtils.queueSnackbar(
                (activity as BaseActivity).snackbar,
                str(R.string.generic_network_error),
                str(R.string.common_retry),
                { binding.convertButton.performClick() },
                SnackbarUtils.Style.Error
            )
        }
    }

    /**
     * The ticket's title, the choice between keeping the voucher and sending it to an e-mail
     * address, and the button that turns the ticket into that voucher. Once converted, the ticket
     * leaves the stored tickets and the voucher's confirmation opens in place of this screen.
     */
    private fun populateUi() {
        // A non-null local lets the click listener below use the ticket without checking again.
        val ticket = this.ticket ?: return
        // Uses the title of the first topup, or empty text when the ticket has none.
        binding.ticketTitle.text = ticket.embeds.topups.firstOrNull()?.title.orEmpty()
        // The e-mail field is visible only while the someone-else option is checked.
        binding.giftOptions.setOnCheckedChangeListener { _, checkedId ->
            binding.recipientContainer.setVisible(checkedId == R.id.gift_for_someone_else)
        }

        binding.convertButton.setOnClickListener {
            // A ticket without a conversion link ignores the tap and shows nothing.
            val link = ticket.convertToVoucherLink ?: return@setOnClickListener
            val email = binding.recipientEmail.text.toString().trim()
            val forSomeoneElse = binding.giftForSomeoneElse.isChecked
            // Someone else's voucher needs an address to go to
            if (forSomeoneElse && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                // The trimmed text is checked, so an empty or spaces-only field fails here. The
                // request is never sent in that case.
                binding.recipientEmail.error = str(R.string.vouchers_email_placeholder)
                return@setOnClickListener
            }

            validationIndicator.show()
            binding.recipientEmail.hideKeyboard()
            // A null recipient in the body means the voucher stays with the current user.
            voucherHelper.convertTicket(
                link,
                TicketGiftBody(if (forSomeoneElse) Recipient(email = email, name = null) else null),
                lifecycleScope,
                { voucher ->
                    validationIndicator.dismiss()
                    // Stored tickets are rewritten without the converted one, so it no longer
                    // shows up as a ticket.
                    ticketsDatabaseSource.saveTickets(ticketsDatabaseSource.tickets.filter { it.id != ticket.id })
                    startActivity(
                        Intent(requireContext(), PaymentSuccessActivity::class.java)
                            .putExtra(PaymentSuccessActivity.EXTRA_VOUCHER, voucher)
                    )
                    // Closing the host means back navigation cannot return to a ticket that has
                    // already been converted.
                    activity?.finish()
                },
                { error, _ ->
                    validationIndicator.dismiss()
                    // Shows the server's message when one is given, otherwise generic error text.
                    showSnackbar(error ?: str(R.string.Error_Generic_Server_Error), false)
                },
                {
                    validationIndicator.dismiss()
                    // A network failure offers a retry instead of a plain error.
                    showNetworkError()
                }
            )
        }
    }

}

/*
 * Redeems a voucher code that the user types, or that arrives already filled in through
 * newInstance. Dependencies are injected in onActivityCreated before populateUi wires the input
 * and button. The click handler normalizes the code, shows a progress dialog and calls
 * VoucherHelper.redeemVoucher with the fragment's lifecycleScope and three callbacks: success,
 * error and network failure. A returned ticket is appended to the locally stored tickets and then
 * PaymentSuccessActivity opens with its id.
 */
package com.fensanix.features.vouchers.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.fensanix.features.checkout.ui.activity.PaymentSuccessActivity
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource
import com.fensanix.features.vouchers.api.helpers.VoucherHelper
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.hideKeyboard
import com.fensanix.framework.view.CustomProgressDialog
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.FragmentVoucherRedeemBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker
import com.fensanix.puffin.util.VoucherTextFormatter
import javax.inject.Inject

class VoucherRedeemFragment : BaseFragment() {
    override val binding: FragmentVoucherRedeemBinding by FragmentViewBindingPropertyDelegate(this, FragmentVoucherRedeemBinding::inflate)

    @Inject
    lateinit var ticketsDatabaseSource: TicketsDatabaseSource

    @Inject
    lateinit var voucherHelper: VoucherHelper

    /**
     * Built lazily on the first show, so requireContext() only runs after a click, when the
     * fragment is attached.
     */
    private val validationIndicator: CustomProgressDialog by lazy {
        CustomProgressDialog(requireContext(), str(com.fensanix.puffin.R.string.redeeming_indicator))
    }

    /**
     * Set only by newInstance. An empty value means the input starts blank.
     */
    private var prefillCode = ""

    companion object {
        fun newInstance(code: String = ""): VoucherRedeemFragment {
            val fragment = VoucherRedeemFragment()
            fragment.prefillCode = code
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before populateUi because the click handler reads the lateinit voucherHelper
        // and ticketsDatabaseSource.
        requireContext().puffinComponent().vouchersComponent().inject(this)
        populateUi()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun populateUi() {
        // The formatter is attached before setText, so a prefilled code also passes through it.
        binding.codeInput.addTextChangedListener(VoucherTextFormatter(binding.codeInput))
        if (prefillCode.isNotEmpty()) {
            binding.codeInput.setText(prefillCode)
            // Puts the cursor after the prefilled text so the user can keep typing.
            binding.codeInput.setSelection(binding.codeInput.length())
        }

        binding.redeemButton.setOnClickListener {
            val code = binding.codeInput.text.toString()
            // Lowercase letters are dropped, not uppercased. For example, "AB12 CD34-EF56" becomes
            // "AB12CD34EF56", which is chunked as "AB12-CD34-EF56" (14 characters).
            val cleaned = code.replace(Regex("[^0-9A-Z]"), "").chunked(4).joinToString("-")
            // Fewer than 12 kept characters gives at most 13, for example "AB12-CD34-EF5". The
            // click then returns with no message.
            if (cleaned.length < 14) {
                return@setOnClickListener
            }

            // Each of the three callbacks dismisses this dialog again.
            validationIndicator.show()
            binding.codeInput.hideKeyboard()
            voucherHelper.redeemVoucher(
                    cleaned,
                    lifecycleScope,
                    {
                        // A response with no embedded ticket falls to the snackbar below. The
                        // dismiss after it runs in both cases.
                        it.embeds.ticket?.let {
                            // The ticket is stored locally, beside the ones already there,
                            // before the success screen opens with its id.
                            ticketsDatabaseSource.saveTickets(ticketsDatabaseSource.tickets + it)
                            PuffinTracker.voucherRedeemed(requireActivity())
                            startActivity(
                                Intent(requireContext(), PaymentSuccessActivity::class.java).apply {
                                    this.putExtra("extra.ticket_id", it.id)
                                    this.putExtra("extra.from_voucher", true)
                                }
                            )
                        } ?: SnackbarUtils.queueSnackbar(
                                requireActivity().findViewById<View>(R.id.root_view),
                                str(com.fensanix.puffin.R.string.gift_ticket_error_not_found),
                                SnackbarUtils.Style.Error
                        )
                        validationIndicator.dismiss()
                    },
                    { error, code ->
                        validationIndicator.dismiss()
                        // The server's message is shown when one is given. Otherwise a generic
                        // server error is shown.
                        SnackbarUtils.queueSnackbar(
                                requireActivity().findViewById(R.id.root_view),
                                error ?: str(com.fensanix.puffin.R.string.Error_Generic_Server_Error),
                                SnackbarUtils.Style.Error)
                    },
                    {
                        validationIndicator.dismiss()
                        // Retry calls performClick, which runs the whole handler again with
                        // whatever text is in the input at that moment.
                        SnackbarUtils.queueSnackbar(
                                requireActivity().findViewById(R.id.root_view),
                                str(com.fensanix.puffin.R.string.generic_network_error),
                                str(com.fensanix.puffin.R.string.common_retry),
                                { binding.redeemButton.performClick() },
                                SnackbarUtils.Style.Error
                        )
                    }
            )
        }
    }
}

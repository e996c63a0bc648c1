package com.fensanix.features.vouchers.ui.fragment

import android.os.Bundle
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource
import com.fensanix.features.vouchers.api.helpers.VoucherHelper
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.ui.BaseFragment
import com.fensanix.framework.util.FragmentViewBindingPropertyDelegate
import com.fensanix.framework.util.SnackbarUtils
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
     * Set only by newInstance; reading `ticket` before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ticketId: String
    /**
     * Looked up once on first access, and it needs injection to have run first.
     */
    private val ticket by lazy { ticketsDatabaseSource.getTicket(ticketId) }
    private val validationIndicator by lazy { CustomProgressDialog(requireContext(), str(R.string.voucher_sending_indicator)) }

    companion object {
        @JvmStatic
        fun newInstance(ticketId: String) = VoucherGiftFragment().apply { this.ticketId = ticketId }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection must come before the null check below, because `ticket` reads
        // ticketsDatabaseSource.
        puffinComponent(requireContext()).vouchersComponent().inject(this)

        // With no matching ticket, the host activity is closed and the UI is never populated.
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
     * Does nothing once the fragment has no context; `positive` picks the Success or Error style.
     */
    private fun showSnackbar(snackbarText: String, positive: Boolean = true) {
        context?.let {
            SnackbarUtils.queueSnackbar(
                (activity as BaseActivity).getSnackbar(),
                snackbarText,
                if (positive) SnackbarUtils.Style.Success else SnackbarUtils.Style.Error
            )
        }
    }

    /**
     * Retry clicks convertButton again, repeating whatever action it triggers.
     */
    private fun showNetworkError() {
        context?.let {
            SnackbarUtils.queueSnackbar(
                (activity as BaseActivity).getSnackbar(),
                str(R.string.generic_network_error),
                str(R.string.common_retry),
                { binding.convertButton.performClick() },
                SnackbarUtils.Style.Error
            )
        }
    }

    private fun populateUi() {

    }

}

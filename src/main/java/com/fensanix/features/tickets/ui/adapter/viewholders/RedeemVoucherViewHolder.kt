/*
 * Shows the voucher entry row. The code field is formatted as the user types, and the redeem
 * button normalises the code and passes it to the caller's callback once it is long enough.
 * Injection happens inside bind, so the injected fields are set only after the first bind.
 */
package com.fensanix.features.tickets.ui.adapter.viewholders

import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.tickets.di.ticketsComponent
import com.fensanix.features.vouchers.api.helpers.VoucherHelper
import com.fensanix.framework.util.hideKeyboard
import com.fensanix.framework.view.CustomProgressDialog
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListTopupVoucherRedeemBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker
import com.fensanix.puffin.util.VoucherTextFormatter
import javax.inject.Inject

class RedeemVoucherViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var voucherHelper: VoucherHelper

    private val binding = ListTopupVoucherRedeemBinding.bind(view)
    private val validationIndicator: CustomProgressDialog by lazy {
        CustomProgressDialog(itemView.context, str(R.string.redeeming_indicator))
    }
    private val codeInput = binding.codeInput
    private val redeemButton = binding.redeemButton

    fun bind(redeemCallback: (String) -> Unit = {}) {
        itemView.context.puffinComponent().ticketsComponent().inject(this)
        codeInput.apply {
            // The tag marks that the formatter is already attached, so rebinding a recycled holder
            // does not stack a second text watcher on the same field.
            if (tag == null) {
                addTextChangedListener(VoucherTextFormatter(this))
                tag = true
            }
            // Pressing Go goes through the redeem button, so the same length check applies;
            // returning true consumes the action.
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId == EditorInfo.IME_ACTION_GO) {
                    true -> {
                        redeemButton.performClick()
                        true
                    }
                    else -> false
                }
            }
        }

        redeemButton.setOnClickListener {
            // Everything except digits and capital letters is removed, then the rest is grouped in
            // fours. For example, "EF12 GH34 IJ56" becomes "EF12-GH34-IJ56".
            val partialVoucherCode = codeInput.text.toString().replace("[^0-9A-Z]".toRegex(), "")
                .chunked(4).joinToString("-")

            // Twelve kept characters give a length of 14 with the dashes. Shorter codes are
            // ignored silently, with no tracking and no keyboard change.
            if (partialVoucherCode.length < 14) {
                return@setOnClickListener
            }

            PuffinTracker.tappedRedeemVoucher(itemView.context)
            codeInput.hideKeyboard()

            redeemCallback(partialVoucherCode)
        }
    }
}

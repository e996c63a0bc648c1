/*
 * Fills one voucher row, and the voucher's claim date decides which of two states it shows. A
 * claimed voucher shows the redeemed badge and its claim date, and the row has no tap action. An
 * unclaimed voucher shows its purchase date and an unclaimed badge, which names the recipient's
 * e-mail when there is a recipient. Tapping an unclaimed row shares the voucher code as plain text
 * through the system chooser.
 */
package com.fensanix.features.vouchers.ui.adapter.viewholder

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.vouchers.api.Voucher
import com.fensanix.framework.util.asAbsoluteDisplay
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListVoucherBinding
import com.fensanix.puffin.util.PuffinTracker

class VoucherViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Views are looked up once per holder, because RecyclerView reuses a holder for many rows.
     */
    private val binding = ListVoucherBinding.bind(itemView)
    private val title = binding.title
    private val date = binding.date
    private val code = binding.code
    private val statusRedeemed = binding.statusRedeemed
    private val statusUnclaimed = binding.statusUnclaimed
    private val shareButton = binding.shareGift

    fun bind(voucher: Voucher) {
        title.text = voucher.embeds.topup?.title ?: ""
        code.text = voucher.code

        val claimedDate = voucher.claimedDate
        if (claimedDate != null) {
            statusRedeemed.visibility = View.VISIBLE
            statusUnclaimed.visibility = View.GONE
            shareButton.visibility = View.GONE
            date.text = claimedDate.asAbsoluteDisplay()
            // Holders are recycled, so the listener must be cleared here. Otherwise a row that
            // earlier showed an unclaimed voucher would still open the share sheet.
            itemView.setOnClickListener(null)
        } else {
            statusRedeemed.visibility = View.GONE
            statusUnclaimed.visibility = View.VISIBLE
            shareButton.visibility = View.VISIBLE

            date.text = voucher.purchaseDate.asAbsoluteDisplay()
            val recipient = voucher.recipient
            // A voucher with a recipient must carry an e-mail, or the non-null assertion throws
            // while the row is bound.
            val statusText = if (recipient != null) str(R.string.voucher_status_button_unclaimed_sent, recipient.email!!) else null

            // With no recipient, the badge falls back to the plain unclaimed text.
            statusUnclaimed.text = statusText ?: str(R.string.voucher_status_button_unclaimed)

            itemView.setOnClickListener { view ->
                PuffinTracker.tappedShareVoucher(view.context)
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, voucher.code)
                }
                // The chooser lets the user pick the target app on every tap instead of using a
                // default app.
                val shareIntent = Intent.createChooser(sendIntent, str(R.string.share_via))
                view.context.startActivity(shareIntent)
            }
        }
    }
}

/*
 * Shows a list of vouchers in a RecyclerView: each row is inflated from the voucher layout and
 * filled by a VoucherViewHolder, and replacing the list redraws every row.
 */
package com.fensanix.features.vouchers.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.vouchers.api.Voucher
import com.fensanix.features.vouchers.ui.adapter.viewholder.VoucherViewHolder
import com.fensanix.puffin.R

class VoucherListAdapter : RecyclerView.Adapter<VoucherViewHolder>() {

    /**
     * The setter keeps the same list object and copies the new vouchers into it. It then redraws
     * everything, because no per-item difference is worked out.
     */
    var items: ArrayList<Voucher> = ArrayList()
        set(value) {
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.list_voucher, parent, false)
        return VoucherViewHolder(root)
    }

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        holder.bind(items[position])
    }
}

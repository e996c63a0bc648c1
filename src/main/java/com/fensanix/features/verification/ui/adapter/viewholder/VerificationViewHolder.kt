/*
 * Binds one verification row by writing its title and its expiry, formatted by asDateDisplay, into
 * the bound layout. The holder keeps no other state, so each bind fully overwrites the recycled
 * row.
 */
package com.fensanix.features.verification.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.verification.api.Verification
import com.fensanix.framework.util.asDateDisplay
import com.fensanix.puffin.databinding.ListVerificationBinding

class VerificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ListVerificationBinding.bind(itemView)
    private val name = binding.verificationName
    private val expiryText = binding.verificationExpiresText

    fun bind(verification: Verification) {
        name.text = verification.title
        expiryText.text = verification.expires.asDateDisplay()
    }
}

/*
 * Feeds a RecyclerView with one picture row at position 0, then one row per verification, then one
 * row per requirement. getItemViewType picks the row type from the position, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder subtracts the rows that come
 * before a row to find its index in the right list. Setting verifications, requirements or
 * photoUrl redraws every row. The two callbacks are only read when a row binds, so rows already on
 * screen keep the old ones.
 */
package com.fensanix.features.verification.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.verification.api.Verification
import com.fensanix.features.verification.api.VerificationRequirement
import com.fensanix.features.verification.api.WorkflowStep
import com.fensanix.features.verification.ui.adapter.viewholder.VerificationPictureViewHolder
import com.fensanix.features.verification.ui.adapter.viewholder.VerificationRequirementViewHolder
import com.fensanix.features.verification.ui.adapter.viewholder.VerificationViewHolder
import com.fensanix.framework.util.inflate
import com.fensanix.puffin.R

class VerificationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_PICTURE = 0
        private const val TYPE_VERIFICATION_REQUIREMENT = 1
        private const val TYPE_VERIFICATION = 2
    }

    /**
     * The setter copies the given items into the adapter's own list instead of keeping the
     * caller's reference, so later changes to the caller's list do not reach the adapter. The
     * requirements setter below works the same way.
     */
    var verifications: ArrayList<Verification> = arrayListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    var requirements: ArrayList<VerificationRequirement> = arrayListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    var photoClickCallback: () -> Unit = {}
    var actionClickCallback: (View, VerificationRequirement, WorkflowStep) -> Unit = { _, _, _ ->  }

    var photoUrl: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_PICTURE -> return VerificationPictureViewHolder(parent.inflate(R.layout.list_verification_picture))
            TYPE_VERIFICATION_REQUIREMENT -> return VerificationRequirementViewHolder(parent.inflate(R.layout.list_verification_requirement))
            TYPE_VERIFICATION -> return VerificationViewHolder(parent.inflate(R.layout.list_verification))
            else -> throw IllegalStateException("View type cannot be found $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // With 2 verifications and 3 requirements, positions 1 and 2 map to verifications[0] and
        // verifications[1], and position 3 maps to requirements[3 - 1 - 2], which is
        // requirements[0].
        when (holder) {
            is VerificationPictureViewHolder -> holder.bind(photoUrl, verifications.isNotEmpty(), photoClickCallback)
            is VerificationViewHolder -> holder.bind(verifications[position - 1])
            is VerificationRequirementViewHolder -> holder.bind(requirements[position - 1 - verifications.size], actionClickCallback)
        }
    }


    /**
     * Always at least 1, because the picture row is shown even when both lists are empty.
     */
    override fun getItemCount() = 1 + verifications.size + requirements.size

    /**
     * Positions 1 through verifications.size are verification rows, and every later position is a
     * requirement row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_PICTURE
        } else if (verifications.isNotEmpty() && position <= verifications.size) {
            return TYPE_VERIFICATION
        } else {
            return TYPE_VERIFICATION_REQUIREMENT
        }
    }

}

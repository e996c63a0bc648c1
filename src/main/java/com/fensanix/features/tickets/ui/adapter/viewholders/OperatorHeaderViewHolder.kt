/*
 * Binds one recycled operator header row, showing the operator's name and area and giving its
 * button a listener for that operator.
 */
package com.fensanix.features.tickets.ui.adapter.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.api.model.Operator
import com.fensanix.framework.util.setVisible
import com.fensanix.puffin.databinding.ListTopupsOperatorHeaderBinding

/**
 * The operator whose tickets a listing sells: its name, where it runs, and its details.
 */
class OperatorHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ListTopupsOperatorHeaderBinding.bind(itemView)

    fun bind(operator: Operator, forwardTitle: String = "") {
        binding.operatorName.text = operator.name
        binding.operatorArea.text = operator.operatingArea
        // A whitespace-only area counts as blank and hides the view.
        binding.operatorArea.setVisible(operator.operatingArea.isNotBlank())
        // Each bind sets a new listener, so a recycled row never opens a previous operator.
        binding.operatorButton.setOnClickListener(OperatorClickListener(operator, forwardTitle))
    }
}

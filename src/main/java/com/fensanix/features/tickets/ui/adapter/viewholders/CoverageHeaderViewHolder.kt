/*
 * Fills the coverage header row with the coverage name, an optional description and a button that
 * appears only when the coverage has an area link.
 */
package com.fensanix.features.tickets.ui.adapter.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.framework.util.setVisible
import com.fensanix.puffin.databinding.ListTopupsCoverageHeaderBinding

class CoverageHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ListTopupsCoverageHeaderBinding.bind(itemView)

    private val title = binding.title
    private val description = binding.description
    private val coverageButton = binding.coverageButton

    fun bind(coverage: Coverage) {
        title.setText(coverage.name)

        description.setText(coverage.description)
        setVisible(description, !coverage.description.isNullOrBlank())

        val area = coverage.links.area
        // A missing area or a null href makes the comparison null rather than false, so the button
        // stays hidden; only a non-empty href shows it. The click listener is attached either way.
        setVisible(coverageButton, area?.href?.isEmpty() == false)
        coverageButton.setOnClickListener(CoverageHeaderClickListener(coverage))
    }
}

/*
 * Opens the top-up list for a coverage category when its row is tapped. The view is recorded in
 * the tracker first, then the tickets UI module builds an intent from the category href and gift
 * flag.
 */
package com.fensanix.features.tickets.ui.adapter.viewholders

import android.view.View
import com.fensanix.features.tickets.api.TopupCategory
import com.fensanix.moose.di.MooseConstants
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker

class CoverageCategoryClickListener(
    private val category: TopupCategory,
    private val fromGift: Boolean,
    private val forwardTitle: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        PuffinTracker.viewedTicketList(view.context, category)

        val intent = view.context
            .puffinComponent()
            .ticketsUiModule()
            .createTopupsIntent(view.context, category.href, fromGift)

        // The title is never forwarded while operator names are disabled, nor when it is blank or
        // only whitespace.
        if (MooseConstants.operatorNamesEnabled && forwardTitle.isNotBlank()) {
            intent.putExtra("title", forwardTitle)
        }
        view.context.startActivity(intent)
    }
}

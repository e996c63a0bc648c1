/*
 * Opens the top-up list for a category when its row is tapped. The view is tracked first, then the
 * tickets UI module builds an intent from the category href and gift flag, and the intent is
 * started from the view's context.
 */
package com.fensanix.features.tickets.ui.adapter.viewholders

import android.view.View
import com.fensanix.features.tickets.api.TopupCategory
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker

class TopupCategoryClickListener(
    private val category: TopupCategory,
    private val fromGift: Boolean
) : View.OnClickListener {
    override fun onClick(view: View) {
        PuffinTracker.viewedTicketList(view.context, category)

        val intent = view.context
            .puffinComponent()
            .ticketsUiModule()
            .createTopupsIntent(view.context, category.href, fromGift)

        view.context.startActivity(intent)
    }
}

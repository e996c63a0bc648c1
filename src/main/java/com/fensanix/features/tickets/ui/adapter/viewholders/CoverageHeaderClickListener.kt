package com.fensanix.features.tickets.ui.adapter.viewholders

import android.view.View
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.puffin.di.puffinComponent

/**
 * Opens the map of the area a listing's tickets cover.
 */
class CoverageHeaderClickListener(private val coverage: Coverage) : View.OnClickListener {
    override fun onClick(view: View) {
        view.context.startActivity(
            view.context.puffinComponent().ticketsUiModule().createCoverageMapIntent(view.context, coverage)
        )
    }
}

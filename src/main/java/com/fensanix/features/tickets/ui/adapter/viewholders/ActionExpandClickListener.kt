package com.fensanix.features.tickets.ui.adapter.viewholders

import android.view.View

/**
 * Shows all of a grouped catalogue, or hides the rest again: the action gets the state to switch
 * to.
 */
class ActionExpandClickListener(
    private val expandAction: (Boolean) -> Unit,
    private val expanded: Boolean
) : View.OnClickListener {
    override fun onClick(view: View) {
        expandAction(!expanded)
    }
}

/*
 * Opens operator details on a tap: it builds the details intent through the tickets UI module,
 * adds forwardTitle as the "title" extra only when operator names are enabled and the title is not
 * blank, then starts the intent.
 */
package com.fensanix.features.tickets.ui.adapter.viewholders

import android.view.View
import android.widget.Button
import com.fensanix.api.model.Operator
import com.fensanix.moose.di.MooseConstants
import com.fensanix.puffin.di.puffinComponent

class OperatorClickListener(
    private val operator: Operator,
    private val forwardTitle: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Throws ClassCastException if the view is not a Button.
        val button = view as Button
        val context = button.context
        val ticketsUiModule = button.context.puffinComponent().ticketsUiModule()

        val nextIntent = ticketsUiModule.createOperatorDetailsIntent(button.context, operator)
        if (MooseConstants.operatorNamesEnabled && forwardTitle.isNotBlank()) {
            nextIntent.putExtra("title", forwardTitle)
        }
        context.startActivity(nextIntent)
    }
}

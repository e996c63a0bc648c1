/*
 * Starts the login screen from a header button after recording the login reference in the tracker.
 */
package com.fensanix.features.tickets.ui.adapter.viewholders

import android.view.View
import com.fensanix.puffin.util.PuffinTracker
import com.fensanix.user.di.userComponent
import com.google.android.material.button.MaterialButton

class UserHeaderClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        // The cast throws unless this listener is attached to a MaterialButton.
        with(view as MaterialButton) {
            PuffinTracker.loginFromReference(context)
            context.startActivity(
                context.userComponent().loginUiModule().createLoginIntent(
                    context,
                    true
                )
            )
        }
    }
}

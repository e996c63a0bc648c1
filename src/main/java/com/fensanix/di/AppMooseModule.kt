/*
 * Customises the Moose module so its ticket advert slot shows a Puffin TicketAdvertView only when
 * the config enables Puffin.
 */
package com.fensanix.di

import android.view.View
import android.view.ViewGroup
import com.fensanix.framework.frameworkComponent
import com.fensanix.moose.di.MooseModule
import com.fensanix.moose.di.TicketAdvertViewProvider
import com.fensanix.puffin.ui.view.TicketAdvertView

class AppMooseModule: MooseModule() {
    @TicketAdvertViewProvider
    override fun providesTicketAdvertViewProvider(): (parent: ViewGroup) -> View? {
        // The flag is checked on each call, and null means no advert view for that parent.
        return { parent ->
            // Disable Puffin based on config
            if (frameworkComponent().config().modules.puffin) {
                TicketAdvertView(parent.context)
            } else {
                null
            }
        }
    }
}

/*
 * Builds a shortcut with id "single-ticket" that opens one of the user's tickets, labelled with
 * that ticket's top-up title. The tickets are sorted with UserTicketComparator and the first one
 * is used. When there are no tickets it returns null, so callers must handle a missing shortcut.
 */
package com.fensanix.puffin.ui.shortcuts

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import com.fensanix.puffin.R
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.UserTicketComparator
import java.util.Collections

class TicketShortcut {
    companion object {
        @JvmStatic
        fun create(context: Context): ShortcutInfo? {
            val tickets = context.puffinComponent().ticketsDataSource().tickets
            // Sorting first makes firstOrNull pick the ticket the comparator ranks first. On an
            // empty list the sort does nothing and the let block is skipped.
            Collections.sort(tickets, UserTicketComparator())
            return tickets.firstOrNull()?.let {
                ShortcutInfo.Builder(context, "single-ticket")
                    .setShortLabel(it.topup.title)
                    .setLongLabel(it.topup.title)
                    .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_nav_tickets))
                    .setIntent(context.puffinComponent().ticketsUiModule().createViewTicketIntent(context, it)
                            .also { intent ->
                                intent.action = Intent.ACTION_VIEW
                            }
                    )
                    .build()
            }
        }
    }
}

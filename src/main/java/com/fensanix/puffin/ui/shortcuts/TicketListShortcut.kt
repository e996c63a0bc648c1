/*
 * Builds a launcher shortcut with id "ticket-list" that opens the ticketing screen. It uses
 * localized label strings and a shortcut icon, and gets its intent from the tickets UI module
 * through the app's DI component.
 */
package com.fensanix.puffin.ui.shortcuts

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.graphics.drawable.Icon
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.di.puffinComponent

class TicketListShortcut {
    companion object {
        @JvmStatic
        fun create(context: Context): ShortcutInfo {
            return ShortcutInfo.Builder(context, "ticket-list")
                .setShortLabel(R.string.ticket_widget_label.str())
                .setLongLabel(R.string.ticket_widget_description.str())
                .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_nav_buyticket))
                .setIntent(context.puffinComponent().ticketsUiModule().createTicketingIntent(context)
                        .also {
                            // The action is set to ACTION_VIEW because the shortcut builder
                            // rejects intents that have no action.
                            it.action = Intent.ACTION_VIEW
                        }
                )
                .build()
        }
    }
}

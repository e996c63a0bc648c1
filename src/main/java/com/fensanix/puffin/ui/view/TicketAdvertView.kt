/*
 * Shows a tappable ticket advert whose wording depends on the signed-in user's tickets.
 * Dependencies are injected in init before populate runs. populate picks an AdvertType from the
 * user repository and the tickets database, then renderAdvert sets the icons, prompt text and
 * click handler. The type is worked out once, at construction.
 */
package com.fensanix.puffin.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource
import com.fensanix.features.tickets.di.TicketsUiModule
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.bolden
import com.fensanix.framework.util.resolveInt
import com.fensanix.framework.util.setImageResource
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.AdvertTicketBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker
import javax.inject.Inject

class TicketAdvertView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * ActiveTickets means at least one ticket is activated, InactiveTicket means tickets exist but
     * none is activated, and Generic covers no tickets or a logged-out user.
     */
    enum class AdvertType {
        ActiveTickets, InactiveTicket, Generic
    }

    @Inject internal lateinit var ticketsDb: TicketsDatabaseSource
    @Inject internal lateinit var userRepo: UserRepository

    private val binding = AdvertTicketBinding.inflate(LayoutInflater.from(context), this, true)
    private var type: AdvertType = AdvertType.Generic

    init {
        // Injection must come before populate, which reads the lateinit fields; reversing the
        // order would throw when they are first accessed.
        context.puffinComponent().inject(this)
        populate()
    }

    private fun populate() {
        // Reset to Generic so a logged-out user gets the generic prompt.
        type = AdvertType.Generic
        if (userRepo.isLoggedIn) {
            val tickets = ticketsDb.tickets
            val hasActiveTickets = tickets.any { it.isActivated }
            // This only decides the type when no ticket is activated, so any ticket at all counts
            // as inactive here.
            val hasInactiveTickets = tickets.size > 0
            type = if (hasActiveTickets) {
                AdvertType.ActiveTickets
            } else if (hasInactiveTickets) {
                AdvertType.InactiveTicket
            } else {
                AdvertType.Generic
            }
        }
        renderAdvert()
    }

    private fun renderAdvert() {
        binding.ticketIcon.setImageResource(R.drawable.ic_nav_tickets, R.attr.text_accent_primary.resolveInt(context))
        binding.proceed.setImageResource(R.drawable.ic_chevron_right, R.attr.text_accent_primary.resolveInt(context))
        // Both ticket-holding cases share the same bold phrase; the generic case uses its own.
        binding.ticketPrompt.text = when (type) {
            AdvertType.ActiveTickets -> R.string.advert_ready_view_tickets.str().bolden(R.string.advert_bold_ready.str())
            AdvertType.InactiveTicket -> R.string.advert_have_inactive_ticket.str().bolden(R.string.advert_bold_ready.str())
            else -> R.string.advert_need_ticket.str().bolden(R.string.advert_bold_need.str())
        }

        binding.root.setOnClickListener {
            // The tap is tracked before navigating, even when no ticketing intent is found.
            PuffinTracker.tappedTicketAdvert(context)
            // The first registered TicketsUiModule supplies the intent. If no module is present or
            // the intent is null, the tap starts nothing.
            context.frameworkComponent().uiModules().filterIsInstance<TicketsUiModule>().firstOrNull()
                ?.createTicketingIntent(context)
                ?.let {
                    context.startActivity(it)
                }
        }
    }
}

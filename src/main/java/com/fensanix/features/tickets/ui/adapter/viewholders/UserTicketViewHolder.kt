/*
 * Binds one user ticket into a list row, and everything shown depends on the ticket's computed
 * status. bind fills the title, passenger classes and carnet, then picks the validity line, then
 * the status bubble, where outstanding verification requirements take precedence over the status.
 * Last it sets the overlay and the row's click action. RecyclerView reuses holders, so bind resets
 * the overlay and replaces the click listener rather than relying on what an earlier ticket left
 * behind.
 */
package com.fensanix.features.tickets.ui.adapter.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.fensanix.features.tickets.api.TicketStatus
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.framework.util.asAbsoluteDisplay
import com.fensanix.framework.util.getDeviceId
import com.fensanix.framework.util.feedback.FeedbackUtils
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.databinding.ListUserTicketBinding
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class UserTicketViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ListUserTicketBinding.bind(itemView)
    private val ticketTitle = binding.ticketTitle
    private val passengerClassesLayout = binding.passengerClasses
    private val carnetLayout = binding.carnetLayout
    private val ticketValidity = binding.ticketValidity
    private val ticketStatusText = binding.ticketStatus
    private val overlay = binding.overlay

    fun bind(ticket: UserTicket) {

        // binding the views on the view holder
        ticketTitle.setText(ticket.topup.title)
        passengerClassesLayout.setPassengerClasses(ticket.passengerClasses)
        // The status is read once and reused by all three decisions below, so they agree within
        // one bind.
        val ticketStatus = ticket.statusForTicket
        // The second argument is true only for ACTIVE; expired, inactive and any other status pass
        // false.
        carnetLayout.setCarnet(ticket, ticketStatus == TicketStatus.ACTIVE)

        when (ticketStatus) {
            TicketStatus.EXPIRED -> {
                ticketValidity.setText(R.string.Ticket_Has_Expired)
                ticketValidity.setVisible(true)
            }
            TicketStatus.INACTIVE -> {
                ticketValidity.setVisible(false)
            }
            else -> {
                // Reached for ACTIVE and any status other than EXPIRED or INACTIVE. The expiry is
                // shifted to the device's default zone before formatting, so the label shows local
                // time.
                val expiresString = str(R.string.Ticket_Expires) + " " + ticket.expiry.withZone(DateTimeZone.getDefault())
                    .asAbsoluteDisplay()
                ticketValidity.setText(expiresString)
                ticketValidity.setVisible(true)
            }
        }

        // Shown for every ticket; the when below chooses only its text and colours, and a status
        // outside the three handled cases keeps the text and colours already on the view.
        ticketStatusText.setVisible(true)

        when {
            // Pending verification outranks the ticket status, so a ticket with any requirement
            // shows the error bubble even when it is ACTIVE.
            ticket.verificationRequirements.isNotEmpty() -> {
                ticketStatusText.setText(R.string.Ticket_Verification_Required)
                ticketStatusText.setBackgroundResource(R.drawable.bubble_error)
                ticketStatusText.setTextColor(resolveColor(R.attr.text_error_primary, itemView.context))
            }
            else -> {
                when (ticketStatus) {
                    TicketStatus.EXPIRED -> {
                        ticketStatusText.setText(R.string.payment_method_expired)
                        ticketStatusText.setBackgroundResource(R.drawable.bubble_error)
                        ticketStatusText.setTextColor(resolveColor(R.attr.text_error_primary, itemView.context))
                    }
                    TicketStatus.INACTIVE -> {
                        ticketStatusText.setText(R.string.Ticket_Activate_To_Travel)
                        ticketStatusText.setBackgroundResource(R.drawable.bubble_warning)
                        ticketStatusText.setTextColor(resolveColor(R.attr.text_warning_primary, itemView.context))
                    }
                    TicketStatus.ACTIVE -> {
                        ticketStatusText.setText(R.string.Ticket_Active)
                        ticketStatusText.setBackgroundResource(R.drawable.bubble_success)
                        ticketStatusText.setTextColor(resolveColor(R.attr.text_success_primary, itemView.context))
                    }
                    else -> {}
                }
            }
        }

        // Reset first because this holder may have shown a disabled ticket before; only the branch
        // below turns the overlay back on.
        overlay.setVisible(false)

        when {
            // Only an ACTIVE ticket with a null currentWord is greyed out and opens feedback
            // instead of the ticket; inactive and expired tickets still open normally.
            ticketStatus == TicketStatus.ACTIVE && ticket.currentWord == null -> {
                overlay.setVisible(true)

                itemView.setOnClickListener {
                    PuffinTracker.selectedDisabledTicket(it.context, ticket)
                    // The report text carries the device ID, the ticket ID and the device's date
                    // and time, which DateTime() captures when the row is tapped.
                    FeedbackUtils.openFeedbackForm(
                        it.context,
                        "MyTicketListActivity",
                        "Ticket unavailable.\n Device ID: ${it.context.getDeviceId()}\n Ticket ID: ${ticket.id}\n User's device time and date: ${DateTime()}"
                    )
                }
            }
            else -> {
                // Each bind replaces the listener, so a row reused from a disabled ticket no
                // longer opens the feedback form.
                itemView.setOnClickListener {
                    it.context.startActivity(
                        it.context.puffinComponent().ticketsUiModule()
                            .createViewTicketIntent(it.context, ticket)
                    )
                }
            }
        }
    }
}

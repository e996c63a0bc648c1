package com.fensanix.puffin.util

import com.fensanix.features.tickets.api.TicketStatus
import com.fensanix.features.tickets.api.UserTicket

/**
 * Orders the user's tickets for display: active tickets first, the one expiring soonest on top,
 * then tickets still to activate, newest purchase first, then expired ones, most recently expired
 * first.
 */
class UserTicketComparator : Comparator<UserTicket> {

    override fun compare(o1: UserTicket, o2: UserTicket): Int {
        val status1 = o1.statusForTicket
        val status2 = o2.statusForTicket
        if (status1 != status2) return rank(status1).compareTo(rank(status2))

        return when (status1) {
            TicketStatus.ACTIVE -> o1.expiry.compareTo(o2.expiry)
            TicketStatus.INACTIVE -> o2.purchaseDate.compareTo(o1.purchaseDate)
            TicketStatus.EXPIRED -> o2.expiry.compareTo(o1.expiry)
        }
    }

    private fun rank(status: TicketStatus): Int = when (status) {
        TicketStatus.ACTIVE -> 0
        TicketStatus.INACTIVE -> 1
        TicketStatus.EXPIRED -> 2
    }
}

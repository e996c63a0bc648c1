package com.fensanix.features.tickets.api

/**
 * A ticket's state for display, from UserTicket.statusForTicket.
 */
enum class TicketStatus {
    ACTIVE,
    INACTIVE,
    EXPIRED
}

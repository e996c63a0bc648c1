package com.fensanix.puffin.util

import com.fensanix.features.tickets.api.UserTicket

/**
 * The tickets this app can show: each needs the top-up it was bought as, which names and prices
 * it (UserTicket.topup has no ticket without one).
 */
fun List<UserTicket>.filterSupported(): List<UserTicket> = filter { it.embeds.topups.isNotEmpty() }

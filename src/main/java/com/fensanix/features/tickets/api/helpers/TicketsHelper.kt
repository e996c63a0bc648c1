package com.fensanix.features.tickets.api.helpers

import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Singleton
class TicketsHelper @Inject constructor(private val service: TicketsApiService) {
    /**
     * Activates a ticket through its activate link; the server answers with the ticket as it now
     * stands (activation date and new expiry). The Job belongs to the caller's scope.
     */
    fun activateTicket(activateLink: String, scope: CoroutineScope,
                       activated: (UserTicket) -> Unit = {},
                       activateError: ((String?, Int) -> Unit)? = null,
                       networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.activateTicket(activateLink).handleResponse(activated, activateError, networkError)
    }
}

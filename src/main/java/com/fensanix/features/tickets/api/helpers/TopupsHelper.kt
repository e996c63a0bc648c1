/*
 * Fetches one top-up's details inside the caller's coroutine scope and passes the response and
 * callbacks to handleResponse.
 */
package com.fensanix.features.tickets.api.helpers

import com.fensanix.api.SingleHal
import com.fensanix.features.tickets.api.TopupsApiEmbeds
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Singleton
class TopupsHelper @Inject constructor(private val service: TopupsApiService) {
    /**
     * Returns the launched Job for cancellation; retrieved defaults to a no-op, both error
     * callbacks to null.
     */
    fun getTopupDetails(topupId: String, scope: CoroutineScope,
                        retrieved: (SingleHal<TopupsApiEmbeds>) -> Unit = {},
                        retrieveError: ((String?, Int) -> Unit)? = null,
                        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getTopupDetails(topupId).handleResponse(retrieved, retrieveError, networkError)
    }
}

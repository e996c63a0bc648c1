package com.fensanix.features.attractions.api.helper

import com.fensanix.features.attractions.api.Event
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Singleton
class EventsHelper @Inject constructor(
    val service: AttractionsApiService
) {
    /**
     * Launches in the caller's scope; cancelling that scope or the returned Job abandons the
     * request. Results arrive only through the callbacks, on the main thread.
     */
    fun getEvents(
        scope: CoroutineScope,
        retrieved: (ArrayList<Event>) -> Unit = {},
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getEvents().handleResponse(retrieved, retrieveError, networkError)
    }
}

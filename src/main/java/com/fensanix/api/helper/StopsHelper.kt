package com.fensanix.api.helper

import com.fensanix.api.SingleHal
import com.fensanix.api.Stop
import com.fensanix.api.StopVisitsApiEmbeds
import com.fensanix.api.StopsApiEmbeds
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads stops in the caller's scope; cancelling the scope or the returned job abandons the
 * request. Callbacks run on the main thread, and errors without a callback are dropped.
 */
@Singleton
class StopsHelper @Inject constructor(private val service: StopsApiService) {

    /** The stops inside the box from [topLeft] to [bottomRight], each "latitude,longitude". */
    fun getStops(
        topLeft: String,
        bottomRight: String,
        lifecycleScope: CoroutineScope,
        success: (SingleHal<StopsApiEmbeds>) -> Unit,
        error: ((String?, Int) -> Unit)? = null,
        networkException: (() -> Unit)? = null
    ): Job = lifecycleScope.launch {
        service.getStops(topLeft, bottomRight).handleResponse(success, error, networkException)
    }

    /** The stops at these hrefs, in the server's order; any failure calls [failure]. */
    fun getStops(
        hrefs: ArrayList<String>,
        scope: CoroutineScope,
        success: (List<Stop>) -> Unit,
        failure: () -> Unit
    ): Job = scope.launch {
        service.getStops(hrefs).handleResponse(
            { success(it.embeds?.stops ?: arrayListOf()) },
            { _, _ -> failure() },
            failure
        )
    }

    fun getStop(
        href: String,
        scope: CoroutineScope,
        success: (Stop) -> Unit,
        error: ((String?, Int) -> Unit)? = null,
        networkException: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getStop(href).handleResponse(success, error, networkException)
    }

    /** The next visits at a stop, from its visits link. */
    fun getStopVisits(
        href: String,
        scope: CoroutineScope,
        success: (SingleHal<StopVisitsApiEmbeds>) -> Unit,
        failure: ((String?, Int) -> Unit)? = null,
        offline: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getStopVisits(href).handleResponse(success, failure, offline)
    }
}

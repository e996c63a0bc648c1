/*
 * Fetches the coverages from the injected service inside a coroutine launched in the caller's
 * scope, then passes the response to handleResponse along with the success, error and
 * network-failure callbacks.
 */
package com.fensanix.features.coverage.api.helpers

import com.fensanix.api.SingleHal
import com.fensanix.features.coverage.api.CoverageApiEmbeds
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Singleton
class CoverageHelper @Inject constructor(
        private val service: CoverageApiService,
) {

    /**
     * The returned Job lets the caller cancel the pending request.
     */
    fun getCoverages(
            scope: CoroutineScope,
            retrieved: (SingleHal<CoverageApiEmbeds>) -> Unit = {},
            retrieveError: ((message: String?, status: Int) -> Unit)? = null,
            networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        val response = service.getCoverages()
        response.handleResponse(retrieved, retrieveError, networkError)
    }
}

/*
 * Runs a search request through SearchApiService in a coroutine scope supplied by the caller, then
 * passes the response to handleResponse along with the success, error-body and network-failure
 * callbacks.
 */
package com.fensanix.features.search.api.helper

import com.fensanix.api.SingleHal
import com.fensanix.features.search.api.SearchResultsApiEmbeds
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Singleton
class SearchHelper @Inject constructor(private val service: SearchApiService) {

    fun search(
            query: String, near: String? = null, scope: CoroutineScope,
            retrieved: (SingleHal<SearchResultsApiEmbeds>) -> Unit = { },
            retrieveError: ((errorBody: String?, code: Int) -> Unit)? = null,
            networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        val response = service.search(query, near)
        response.handleResponse(retrieved, retrieveError, networkError)
    }

}

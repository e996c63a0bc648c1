/*
 * Fetches journeys through the service inside a caller-supplied coroutine scope and returns the
 * launched Job. A single fetch hands its response to handleResponse along with the caller's
 * callbacks. A batch starts one request per link concurrently, keeps only success responses and
 * delivers them together on the main thread.
 */
package com.fensanix.features.linejourney.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.features.linejourney.api.Journey
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@FeatureScope
class JourneyHelper @Inject constructor(private val service: JourneyApiService) {
    fun getJourney(link: String, scope: CoroutineScope, retrieved: (Journey) -> Unit = {},
                   retrieveError: ((String?, Int) -> Unit)? = null,
                   networkError: (() -> Unit)? = null): Job {
        return scope.launch {
            val response = service.getJourney(link)

            response.handleResponse(retrieved, retrieveError, networkError)
        }
    }

    fun getJourneys(link: List<String>, scope: CoroutineScope, retrieved: (List<Journey>) -> Unit = {}): Job {
        return scope.launch {
            // Fetch every journey in parallel and keep only the successful responses
            val journeys = link.map {
                scope.async {
                    service.getJourney(it)
                }
            }.awaitAll().mapNotNull {
                (it as? ApiResponse.Success)
            }.map {
                it.data as Journey
            }

            // Switching to Main means retrieved runs on the main thread whatever dispatcher the
            // scope uses.
            withContext(Dispatchers.Main) {
                // If every request fails, or link is empty, retrieved receives an empty list.
                retrieved(journeys)
            }
        }
    }
}

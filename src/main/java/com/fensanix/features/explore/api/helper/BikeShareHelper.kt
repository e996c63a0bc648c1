package com.fensanix.features.explore.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.api.LinkedHal
import com.fensanix.features.explore.api.BikeShareApiResponse
import com.fensanix.features.explore.api.BikeShareSchemeApiLinks
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@FeatureScope
class BikeShareHelper @Inject constructor(private val service: BikeShareApiService) {

    /** The bike share schemes of the network; the callbacks run on the main thread. */
    fun getBikeShareSchemes(
        scope: CoroutineScope,
        retrieved: (LinkedHal<BikeShareSchemeApiLinks>) -> Unit,
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getSchemes().handleResponse(retrieved, retrieveError, networkError)
    }

    /**
     * Loads a scheme's vehicles and stations now and again every [refreshMs] until the scope or
     * the returned job is cancelled. Each answer goes to [retrieved]; a failed load calls [onFail]
     * and polling goes on.
     */
    fun pollBikeShare(
        href: String,
        refreshMs: Long,
        scope: CoroutineScope,
        retrieved: (BikeShareApiResponse) -> Unit,
        onFail: (ApiResponse.Error) -> Unit = {}
    ): Job = scope.launch {
        while (isActive) {
            val response = service.getBikeShare(href)
            response.handleResponse(retrieved, { _, _ -> onFail(response as ApiResponse.Error) },
                { onFail(ApiResponse.NetworkError) })
            delay(refreshMs)
        }
    }
}

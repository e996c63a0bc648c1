package com.fensanix.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.api.Vehicle
import com.fensanix.api.VehiclesApiResponse
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Singleton
class VehiclesHelper @Inject constructor(private val service: VehiclesApiService) {

    companion object {
        /** How often live vehicles are asked for again. */
        const val REFRESH_INTERVAL = 10_000L
    }

    /**
     * Loads the vehicles behind a vehicles link now and every [REFRESH_INTERVAL] until [origin]
     * or the returned job is cancelled. Each answer goes to [onSuccess] and each failure to
     * [onError]; network and server failures are tried again, but a client error (the link is no
     * longer valid) stops polling and calls [onEnd] in [origin]. onSuccess and onError run on the
     * main thread.
     */
    fun pollVehicles(
        href: String,
        origin: CoroutineScope,
        onSuccess: (VehiclesApiResponse) -> Unit,
        onError: (String?, Int) -> Unit,
        onEnd: () -> Unit
    ): Job = origin.launch {
        while (isActive) {
            val response = service.getVehicles(href)
                .handleResponse(onSuccess, onError, { onError(null, -1) })
            if (response is ApiResponse.ClientError) {
                onEnd()
                break
            }
            delay(REFRESH_INTERVAL)
        }
    }

    fun getVehicle(
        id: String,
        scope: CoroutineScope,
        success: (Vehicle) -> Unit,
        error: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getVehicle(id).handleResponse(success, error, networkError)
    }
}

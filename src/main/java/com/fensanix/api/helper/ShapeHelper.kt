package com.fensanix.api.helper

import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.callumtaylor.geojson.GeoJsonObject

@Singleton
class ShapeHelper @Inject constructor(private val service: ShapeApiService) {

    /**
     * Loads the GeoJSON at a shapes link in the caller's scope; the callback runs on the main
     * thread. Errors are dropped unless a callback is given.
     */
    fun getShapes(
        href: String,
        scope: CoroutineScope,
        retrieved: (GeoJsonObject) -> Unit,
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getShapes(href).handleResponse(retrieved, retrieveError, networkError)
    }
}

/*
 * A Retrofit suspend call that reads the alerts from the relative path network/alerts, resolved
 * against the Retrofit base URL, and returns the body wrapped in ApiResponse.
 */
package com.fensanix.features.disruptions.api.source

import com.fensanix.api.ApiResponse
import com.fensanix.features.disruptions.api.DisruptionsApiResponse
import retrofit2.http.GET

/** The network's service alerts. */
interface DisruptionsDataSource {
    @GET("network/alerts")
    suspend fun getDisruptions(): ApiResponse<DisruptionsApiResponse>
}

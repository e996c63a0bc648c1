package com.fensanix.features.tickets.api.helpers

import com.fensanix.api.ApiResponse
import com.fensanix.api.SingleHal
import com.fensanix.api.interceptors.OptionalAuth
import com.fensanix.features.tickets.api.TopupsApiEmbeds
import com.fensanix.features.tickets.api.TopupsApiResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * The ticket catalogue: the root listing, a category's listing by its href, and one product.
 */
interface TopupsApiService {

    @OptionalAuth
    @GET("/ticketing/topups")
    suspend fun getTopups(): ApiResponse<TopupsApiResponse>

    /**
     * A category's listing; its href is the whole request URL or a path on the API.
     */
    @OptionalAuth
    @GET
    suspend fun getTopups(@Url href: String): ApiResponse<TopupsApiResponse>

    @OptionalAuth
    @GET("/ticketing/products/{id}")
    suspend fun getTopupDetails(@Path("id") id: String): ApiResponse<SingleHal<TopupsApiEmbeds>>
}

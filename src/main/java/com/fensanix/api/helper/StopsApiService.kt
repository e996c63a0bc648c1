package com.fensanix.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.api.SingleHal
import com.fensanix.api.Stop
import com.fensanix.api.StopVisitsApiEmbeds
import com.fensanix.api.StopsApiEmbeds
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** Stops on FrameworkConstants.apiUrl: in a box, by href, one stop, and a stop's visits. */
interface StopsApiService {
    /** The stops inside the box; each corner is "latitude,longitude". */
    @GET("network/stops")
    suspend fun getStops(
        @Query("top_left") topLeft: String,
        @Query("bottom_right") bottomRight: String
    ): ApiResponse<SingleHal<StopsApiEmbeds>>

    @GET("network/stops")
    suspend fun getStops(@Query("stops[]") hrefs: List<String>): ApiResponse<SingleHal<StopsApiEmbeds>>

    @GET
    suspend fun getStop(@Url href: String): ApiResponse<Stop>

    @GET
    suspend fun getStopVisits(@Url href: String): ApiResponse<SingleHal<StopVisitsApiEmbeds>>
}

package com.fensanix.features.search.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.api.SingleHal
import com.fensanix.features.search.api.SearchResultsApiEmbeds
import retrofit2.http.GET
import retrofit2.http.Query

/** Place and stop search on FrameworkConstants.apiUrl. */
interface SearchApiService {
    /**
     * The places and stops whose names match query, nearest first when near ("latitude,longitude")
     * is given.
     */
    @GET("search")
    suspend fun search(
        @Query("q") query: String,
        @Query("near") near: String?
    ): ApiResponse<SingleHal<SearchResultsApiEmbeds>>
}

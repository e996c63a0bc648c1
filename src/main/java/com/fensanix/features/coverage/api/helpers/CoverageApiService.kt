package com.fensanix.features.coverage.api.helpers

import com.fensanix.api.ApiResponse
import com.fensanix.api.SingleHal
import com.fensanix.features.coverage.api.CoverageApiEmbeds
import retrofit2.http.GET

interface CoverageApiService {

    /**
     * The areas the operator's tickets cover; each one's shape is at its self link + "/area".
     */
    @GET("/ticketing/coverage")
    suspend fun getCoverages(): ApiResponse<SingleHal<CoverageApiEmbeds>>
}

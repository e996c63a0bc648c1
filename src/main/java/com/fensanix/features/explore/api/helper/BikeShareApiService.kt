package com.fensanix.features.explore.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.api.LinkedHal
import com.fensanix.features.explore.api.BikeShareApiResponse
import com.fensanix.features.explore.api.BikeShareSchemeApiLinks
import retrofit2.http.GET
import retrofit2.http.Url

/** Bike share on FrameworkConstants.apiUrl: the schemes, then each scheme's feed by its link. */
interface BikeShareApiService {
    @GET("bikeshare")
    suspend fun getSchemes(): ApiResponse<LinkedHal<BikeShareSchemeApiLinks>>

    @GET
    suspend fun getBikeShare(@Url href: String): ApiResponse<BikeShareApiResponse>
}

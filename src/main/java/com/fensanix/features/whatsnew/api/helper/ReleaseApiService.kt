/*
 * Declares one suspending Retrofit GET on the relative path releases, answered as an ApiResponse
 * that wraps the list of releases.
 */
package com.fensanix.features.whatsnew.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.features.whatsnew.api.PassengerRelease
import retrofit2.http.GET

/** The operator's release notes on FrameworkConstants.apiUrl. */
interface ReleaseApiService {
    @GET("releases")
    suspend fun getReleaseNotes(): ApiResponse<ArrayList<PassengerRelease>>
}

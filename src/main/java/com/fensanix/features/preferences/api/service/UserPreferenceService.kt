/*
 * Declares the Retrofit endpoints that read and write the current user's preferences. All three
 * are suspend calls marked @RequiresAuth, and each returns PreferenceApiResponse wrapped in
 * ApiResponse.
 */
package com.fensanix.features.preferences.api.service

import com.fensanix.api.ApiResponse
import com.fensanix.api.interceptors.RequiresAuth
import com.fensanix.features.preferences.api.PreferenceApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface UserPreferenceService {

    @RequiresAuth
    @GET("/users/current/preferences")
    suspend fun getUserPreferences(): ApiResponse<PreferenceApiResponse>

    /**
     * Uses the same path as getUserPreferences, with the registration scenario fixed in the query
     * string.
     */
    @RequiresAuth
    @GET("/users/current/preferences?scenario=registration")
    suspend fun getRegistrationPreferences(): ApiResponse<PreferenceApiResponse>

    @RequiresAuth
    @PUT("/users/current/preferences")
    suspend fun setUserPreferences(@Body properties: Map<String, Boolean?>):
            ApiResponse<PreferenceApiResponse>
}

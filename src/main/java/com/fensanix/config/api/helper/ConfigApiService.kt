/*
 * Retrofit call that fetches config.json, relative to the client's base URL, wrapped in an
 * ApiResponse of Config.
 */
package com.fensanix.config.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.config.api.Config
import retrofit2.http.GET

/** The operator's config on FrameworkConstants.configUrl. */
interface ConfigApiService {
    @GET("config.json")
    suspend fun getConfig(): ApiResponse<Config>
}

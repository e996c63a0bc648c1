package com.fensanix.features.linejourney.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.features.linejourney.api.Journey
import retrofit2.http.GET
import retrofit2.http.Url

/** A vehicle journey of a line: its visits with their times, its line and shape. */
interface JourneyApiService {
    @GET
    suspend fun getJourney(@Url link: String): ApiResponse<Journey>
}

package com.fensanix.features.journeyplanner.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.api.Hal
import com.fensanix.features.journeyplanner.api.PlanResponseEmbeds
import com.fensanix.features.journeyplanner.api.PlanResponseLinks
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** Journey plans on FrameworkConstants.apiUrl. */
interface PlanApiService {
    /**
     * The plans from origin to destination ("latitude,longitude" each), leaving after or arriving
     * by a time (an API date-time; at most one of the two is given, neither means now). The self
     * link keeps origin and destination as query parameters, which SavedJourney reads back.
     */
    @GET("journeys/plan")
    suspend fun getPlan(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("leave_after") leaveAfter: String?,
        @Query("arrive_by") arriveBy: String?
    ): ApiResponse<Hal<PlanResponseEmbeds, PlanResponseLinks>>

    /** Plans from a link of an earlier answer (its self, earlier or later link). */
    @GET
    suspend fun getPlan(@Url href: String): ApiResponse<Hal<PlanResponseEmbeds, PlanResponseLinks>>
}

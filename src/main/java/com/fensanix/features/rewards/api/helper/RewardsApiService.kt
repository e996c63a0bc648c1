/*
 * A Retrofit suspend GET of whatson/rewards, whose reply is an ApiResponse wrapping a Reward list.
 */
package com.fensanix.features.rewards.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.features.rewards.api.Reward
import retrofit2.http.GET

/** Rewards on FrameworkConstants.apiUrl. */
interface RewardsApiService {
    @GET("whatson/rewards")
    suspend fun getRewards(): ApiResponse<ArrayList<Reward>>
}

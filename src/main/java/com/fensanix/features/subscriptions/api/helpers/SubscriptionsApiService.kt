package com.fensanix.features.subscriptions.api.helpers

import com.fensanix.api.ApiResponse
import com.fensanix.api.SingleHal
import com.fensanix.api.interceptors.RequiresAuth
import com.fensanix.features.subscriptions.api.Subscription
import com.fensanix.features.subscriptions.api.SubscriptionApiEmbeds
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Url

interface SubscriptionsApiService {

    /**
     * The signed-in user's payment subscriptions, cancelled ones included.
     */
    @RequiresAuth
    @GET("/ticketing/users/current/subscriptions")
    suspend fun getSubscriptions(): ApiResponse<SingleHal<SubscriptionApiEmbeds>>

    /**
     * Cancels the subscription at its self link; the answer is the subscription as it now stands.
     */
    @RequiresAuth
    @DELETE
    suspend fun cancelSubscription(@Url link: String): ApiResponse<Subscription>
}

package com.fensanix.features.subscriptions.api.repository

import com.fensanix.api.ApiResponse
import com.fensanix.api.SingleHal
import com.fensanix.features.subscriptions.api.Subscription
import com.fensanix.features.subscriptions.api.SubscriptionApiEmbeds
import com.fensanix.features.subscriptions.api.helpers.SubscriptionsApiService
import com.fensanix.framework.di.SharedAppScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's payment subscriptions as last loaded, and their cancellation.
 */
@Singleton
class SubscriptionsRepository @Inject constructor(
    private val api: SubscriptionsApiService,
    @SharedAppScope private val scope: CoroutineScope
) {

    private val _subscriptions = MutableStateFlow<List<Subscription>?>(null)

    /**
     * Null until the first successful load; each load replaces the whole list.
     */
    val subscriptions: StateFlow<List<Subscription>?> = _subscriptions

    suspend fun refresh(): ApiResponse<SingleHal<SubscriptionApiEmbeds>> =
        api.getSubscriptions().also { response ->
            if (response is ApiResponse.Success) {
                _subscriptions.value = response.data.embeds?.subscriptions ?: emptyList()
            }
        }

    /**
     * Runs in the application's scope, so a cancellation that was sent is seen through (and the
     * list reloaded) even when the screen that asked for it has gone.
     */
    suspend fun cancel(subscription: Subscription): ApiResponse<Subscription> = scope.async {
        api.cancelSubscription(subscription.links.self.href).also { response ->
            if (response is ApiResponse.Success) refresh()
        }
    }.await()

    fun clear() {
        _subscriptions.value = null
    }
}

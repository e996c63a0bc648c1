/*
 * Launches the rewards request on a caller-supplied coroutine scope and hands the response to
 * handleResponse, along with the success, server-error and network-error callbacks.
 */
package com.fensanix.features.rewards.api.helper

import com.fensanix.features.rewards.api.Reward
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Singleton
class RewardsHelper @Inject constructor(
    val service: RewardsApiService
) {
    /**
     * Returns the launched Job, so the request can be cancelled by the caller or along with the
     * scope.
     */
    fun getRewards(
        scope: CoroutineScope,
        retrieved: (ArrayList<Reward>) -> Unit = {},
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getRewards().handleResponse(retrieved, retrieveError, networkError)
    }

}

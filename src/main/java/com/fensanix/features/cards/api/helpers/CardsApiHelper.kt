/*
 * Fetches the user's saved cards for callers that use callbacks instead of flows:
 * getPaymentMethods launches in the given scope, calls the cards API service, and routes the HAL
 * result to one of the callbacks through handleResponse.
 */
package com.fensanix.features.cards.api.helpers

import com.fensanix.api.SingleHal
import com.fensanix.features.cards.api.PaymentMethodsApiEmbeds
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One instance per FeatureScope component, so the card screens injected by that component share
 * it.
 */
@FeatureScope
class CardsApiHelper @Inject constructor(private val service: CardsApiService) {
    /**
     * The user's saved cards. The Job belongs to the caller's scope; each callback runs on the
     * main thread.
     */
    fun getPaymentMethods(scope: CoroutineScope,
                          retrieved: (SingleHal<PaymentMethodsApiEmbeds>) -> Unit = {},
                          retrieveError: ((String?, Int) -> Unit)? = null,
                          networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getPaymentMethods().handleResponse(retrieved, retrieveError, networkError)
    }
}

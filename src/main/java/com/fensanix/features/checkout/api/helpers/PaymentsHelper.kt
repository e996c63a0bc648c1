package com.fensanix.features.checkout.api.helpers

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The payments service as checkout is given it; the checkout view model makes the calls.
 */
@Singleton
class PaymentsHelper @Inject constructor(private val service: PaymentsApiService)

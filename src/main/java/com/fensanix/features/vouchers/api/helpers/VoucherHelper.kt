package com.fensanix.features.vouchers.api.helpers

import com.fensanix.api.SingleHal
import com.fensanix.features.vouchers.api.TicketGiftBody
import com.fensanix.features.vouchers.api.Voucher
import com.fensanix.features.vouchers.api.VoucherApiEmbeds
import com.fensanix.framework.util.handleResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Singleton
class VoucherHelper @Inject constructor(private val service: VoucherApiService) {

    /**
     * The user's vouchers, requested in the caller's scope; the callbacks run on the main thread.
     */
    fun getVouchers(
        scope: CoroutineScope,
        retrieved: (SingleHal<VoucherApiEmbeds>) -> Unit = {},
        retrieveError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.getVouchers().handleResponse(retrieved, retrieveError, networkError)
    }

    /**
     * Claims the code (XXXX-XXXX-XXXX); the voucher answered embeds the ticket it became.
     */
    fun redeemVoucher(
        code: String,
        scope: CoroutineScope,
        redeemed: (Voucher) -> Unit = {},
        redeemError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.redeemVoucher(code).handleResponse(redeemed, redeemError, networkError)
    }

    /**
     * Turns the ticket behind the link into a voucher for the recipient (none: for the user).
     */
    fun convertTicket(
        link: String,
        body: TicketGiftBody,
        scope: CoroutineScope,
        converted: (Voucher) -> Unit = {},
        convertError: ((String?, Int) -> Unit)? = null,
        networkError: (() -> Unit)? = null
    ): Job = scope.launch {
        service.convertTicket(link, body).handleResponse(converted, convertError, networkError)
    }
}

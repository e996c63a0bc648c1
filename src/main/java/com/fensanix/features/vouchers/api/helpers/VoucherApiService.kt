package com.fensanix.features.vouchers.api.helpers

import com.fensanix.api.ApiResponse
import com.fensanix.api.SingleHal
import com.fensanix.api.interceptors.DeviceId
import com.fensanix.api.interceptors.RequiresAuth
import com.fensanix.features.vouchers.api.TicketGiftBody
import com.fensanix.features.vouchers.api.Voucher
import com.fensanix.features.vouchers.api.VoucherApiEmbeds
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

interface VoucherApiService {

    /**
     * The vouchers the signed-in user bought or made from tickets as gifts.
     */
    @RequiresAuth
    @GET("/ticketing/users/current/vouchers")
    suspend fun getVouchers(): ApiResponse<SingleHal<VoucherApiEmbeds>>

    /**
     * Claims a voucher code for the signed-in user; the answer embeds the ticket it became.
     */
    @RequiresAuth
    @DeviceId
    @PUT("/ticketing/vouchers/{code}/claim")
    suspend fun redeemVoucher(@Path("code") code: String): ApiResponse<Voucher>

    /**
     * Turns an unused ticket into a voucher through the ticket's convertToVoucher link.
     */
    @RequiresAuth
    @DeviceId
    @PUT
    suspend fun convertTicket(@Url link: String, @Body body: TicketGiftBody): ApiResponse<Voucher>
}

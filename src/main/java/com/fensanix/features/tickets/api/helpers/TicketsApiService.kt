/*
 * Retrofit endpoints for ticket, voucher and permit calls, each a suspend function returning an
 * ApiResponse and each marked with RequiresAuth and DeviceId.
 */
package com.fensanix.features.tickets.api.helpers

import com.fensanix.api.ApiResponse
import com.fensanix.api.SingleHal
import com.fensanix.api.interceptors.DeviceId
import com.fensanix.api.interceptors.RequiresAuth
import com.fensanix.features.permits.api.PermitsApiEmbeds
import com.fensanix.features.tickets.api.TicketsApiEmbeds
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.features.vouchers.api.Voucher
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

interface TicketsApiService {

    @RequiresAuth
    @DeviceId
    @PUT
    suspend fun activateTicket(@Url link: String): ApiResponse<UserTicket>

    /**
     * Retrofit substitutes code into the path, URL-encoding it by default.
     */
    @RequiresAuth
    @DeviceId
    @PUT("/ticketing/vouchers/{code}/claim")
    suspend fun redeemVoucher(@Path("code") code: String): ApiResponse<Voucher>

    @RequiresAuth
    @DeviceId
    @GET("/ticketing/users/current/tickets")
    suspend fun getUserTickets(): ApiResponse<SingleHal<TicketsApiEmbeds>>

    @RequiresAuth
    @DeviceId
    @GET("/ticketing/users/current/permits")
    suspend fun getUserPermits(): ApiResponse<SingleHal<PermitsApiEmbeds>>
}

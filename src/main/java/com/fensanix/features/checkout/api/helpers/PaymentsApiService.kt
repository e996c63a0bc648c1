package com.fensanix.features.checkout.api.helpers

import com.fensanix.api.ApiResponse
import com.fensanix.api.SingleHal
import com.fensanix.api.interceptors.DeviceId
import com.fensanix.api.interceptors.RequiresAuth
import com.fensanix.features.checkout.api.PaymentIntent
import com.fensanix.features.checkout.api.PaymentRequest
import com.fensanix.features.tickets.api.TicketsApiEmbeds
import com.fensanix.features.vouchers.api.VoucherApiEmbeds
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * A purchase goes through a payment intent: one is made for the basket, is given what pays for it
 * and for whom, Stripe confirms it on the device, and the server then hands over what was bought.
 */
interface PaymentsApiService {

    /**
     * An intent for the topup, or for one of its subscription plans, with a discount code taken
     * off the price. It embeds the terms the purchase needs accepting. A code the server refuses
     * is answered 400 with its message and a discount_code_* error type.
     */
    @RequiresAuth
    @FormUrlEncoded
    @POST("/ticketing/payment-intents")
    suspend fun createPaymentIntent(
        @Field("topup") topupId: String,
        @Field("plan") planId: String?,
        @Field("discountCode") discountCode: String?,
        @Field("deviceId") deviceId: String
    ): ApiResponse<PaymentIntent>

    /**
     * Sets the payment method, the price the user saw, the gift recipient and the discount code on
     * the intent (its self link) before Stripe confirms it.
     */
    @RequiresAuth
    @DeviceId
    @PUT
    suspend fun updatePaymentIntent(@Url href: String, @Body request: PaymentRequest): ApiResponse<PaymentIntent>

    /**
     * After Stripe has taken the payment: the user's new ticket, and the subscription when a plan
     * was bought.
     */
    @RequiresAuth
    @DeviceId
    @POST("/ticketing/payment-intents/complete")
    suspend fun completeTicketPurchase(@Query("id") intentId: String): ApiResponse<SingleHal<TicketsApiEmbeds>>

    /**
     * The same for a gift: the voucher bought for the recipient, and the subscription when a plan
     * was bought.
     */
    @RequiresAuth
    @DeviceId
    @POST("/ticketing/payment-intents/complete-gift")
    suspend fun completeGiftPurchase(@Query("id") intentId: String): ApiResponse<SingleHal<VoucherApiEmbeds>>
}

package com.fensanix.features.cards.api.helpers

import com.fensanix.api.ApiResponse
import com.fensanix.api.SingleHal
import com.fensanix.api.interceptors.DeviceId
import com.fensanix.api.interceptors.RequiresAuth
import com.fensanix.features.cards.api.AddPaymentMethodRequest
import com.fensanix.features.cards.api.PaymentMethodCard
import com.fensanix.features.cards.api.PaymentMethodsApiEmbeds
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The cards the user has saved to pay with.
 */
interface CardsApiService {

    @RequiresAuth
    @DeviceId
    @GET("/ticketing/users/current/payment-methods")
    suspend fun getPaymentMethods(): ApiResponse<SingleHal<PaymentMethodsApiEmbeds>>

    /**
     * Saves the card a Stripe token stands for. A card already saved is refused with 417 and the
     * server's message.
     */
    @RequiresAuth
    @DeviceId
    @POST("/ticketing/users/current/payment-methods")
    suspend fun addPaymentMethod(@Body request: AddPaymentMethodRequest): ApiResponse<PaymentMethodCard>

    /**
     * Removes the card at its self link.
     */
    @RequiresAuth
    @DeviceId
    @DELETE
    suspend fun deletePaymentMethod(@Url href: String): ApiResponse<Unit>
}

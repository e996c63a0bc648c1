package com.fensanix.features.contactless.api

import com.fensanix.api.ApiResponse
import com.fensanix.api.Hal
import com.fensanix.api.SingleHal
import com.fensanix.api.interceptors.RequiresAuth
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The signed-in user's contactless cards, their charges and the tokenisation that adds a card.
 * Charges and tokenisation checks follow the links the server gave.
 */
interface ContactlessApiService {

    @RequiresAuth
    @GET("/contactless/funding-sources")
    suspend fun getFundingSources(): ApiResponse<SingleHal<FundingSourcesApiEmbeds>>

    /**
     * One page (from 1) of a card's charges, newest first, at the card's charges link.
     */
    @RequiresAuth
    @GET
    suspend fun getSourceCharges(
        @Url href: String,
        @Query("page") page: Int,
        @Query("count") count: Int
    ): ApiResponse<Hal<ChargesApiEmbeds, ChargesApiLinks>>

    @RequiresAuth
    @DELETE("/contactless/funding-sources/{id}")
    suspend fun deleteFundingSource(@Path("id") id: String): ApiResponse<Unit>

    /**
     * Opens a tokenisation request: its tokenise link is the card form, its self link the poller.
     */
    @RequiresAuth
    @POST("/contactless/tokenisation")
    suspend fun requestTokenisation(): ApiResponse<SingleHal<TokenisationApiEmbeds>>

    @RequiresAuth
    @GET
    suspend fun checkTokenisation(@Url href: String): ApiResponse<TokenisationRequest>

    /**
     * Registers the tokenised card with the user and answers with the new card.
     */
    @RequiresAuth
    @POST("/contactless/funding-sources")
    suspend fun saveFundingSource(@Body body: FundingSourceBody): ApiResponse<FundingSource>
}

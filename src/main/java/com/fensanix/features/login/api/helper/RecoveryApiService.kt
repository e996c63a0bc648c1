/*
 * Declares a Retrofit endpoint that posts a form-encoded password recovery request for a user id,
 * filling client id and secret from UserConstants unless the caller passes other values.
 */
package com.fensanix.features.login.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.user.di.UserConstants
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Retrofit REST client to access the password management API layer
 */
interface RecoveryApiService {
    @FormUrlEncoded
    @POST("/oauth2/user/password/recover")
    suspend fun requestPasswordReset(
        @Field("user_id") username: String,
        @Field("client_id") clientId: String = UserConstants.clientId,
        @Field("client_secret") clientSecret: String = UserConstants.clientSecret
    ): ApiResponse<ResponseBody>
}

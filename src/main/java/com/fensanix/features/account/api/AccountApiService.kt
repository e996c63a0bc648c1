/*
 * Declares the Retrofit suspend endpoints for account changes: a username update and an account
 * deletion, both sent with a UserRequestBody and marked RequiresAuth and DeviceId, plus a
 * form-encoded password recovery request.
 */
package com.fensanix.features.account.api

import com.fensanix.api.ApiResponse
import com.fensanix.api.interceptors.DeviceId
import com.fensanix.api.interceptors.RequiresAuth
import com.fensanix.user.di.UserConstants
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST

interface AccountApiService {

    @RequiresAuth
    @DeviceId
    @PATCH("/users/current")
    suspend fun requestUsernameChange(
        @Body request: UserRequestBody,
    ): ApiResponse<Unit>

    /**
     * Retrofit's plain DELETE annotation does not allow a request body, so the generic HTTP
     * annotation with hasBody is used instead.
     */
    @RequiresAuth
    @DeviceId
    @HTTP(
        method = "DELETE",
        path = "/users/current",
        hasBody = true
    )
    suspend fun requestAccountDeletion(
        @Body request: UserRequestBody
    ): ApiResponse<Unit>

    /**
     * The client_id and client_secret fields default to UserConstants values, so callers normally
     * pass only the username.
     */
    @POST("/oauth2/user/password/recover")
    @FormUrlEncoded
    suspend fun requestPasswordReset(
        @Field("user_id") username: String,
        @Field("client_id") clientId: String = UserConstants.clientId,
        @Field("client_secret") clientSecret: String = UserConstants.clientSecret
    ): ApiResponse<ResponseBody>
}

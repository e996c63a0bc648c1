/*
 * Retrofit endpoints for the account server: two form-encoded posts to /oauth2/token that differ
 * only in grant type, plus a registration post whose body is the serialized request.
 */
package com.fensanix.features.login.api.helper

import com.fensanix.api.ApiResponse
import com.fensanix.api.LoginApiResponse
import com.fensanix.features.account.api.UserRequestBody
import com.fensanix.user.di.UserConstants
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Sign-in (OAuth password and refresh grants) and registration.
 */
interface LoginApiService {
    /**
     * Callers normally pass only the username and password; the grant type and client credentials
     * fall back to their defaults from UserConstants.
     */
    @FormUrlEncoded
    @POST("/oauth2/token")
    suspend fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String = "password",
        @Field("client_id") clientId: String = UserConstants.clientId,
        @Field("client_secret") clientSecret: String = UserConstants.clientSecret
    ): ApiResponse<LoginApiResponse>

    /**
     * Uses the same token endpoint and response type as login, trading a refresh token for a new
     * LoginApiResponse.
     */
    @FormUrlEncoded
    @POST("/oauth2/token")
    suspend fun refresh(
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String = "refresh_token",
        @Field("client_id") clientId: String = UserConstants.clientId,
        @Field("client_secret") clientSecret: String = UserConstants.clientSecret
    ): ApiResponse<LoginApiResponse>

    @POST("/users")
    suspend fun register(@Body request: UserRequestBody): ApiResponse<Unit>
}

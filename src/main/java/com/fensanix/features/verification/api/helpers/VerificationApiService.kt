package com.fensanix.features.verification.api.helpers

import com.fensanix.api.ApiResponse
import com.fensanix.api.SingleHal
import com.fensanix.api.interceptors.RequiresAuth
import com.fensanix.features.verification.api.TicketingUser
import com.fensanix.features.verification.api.VerificationRequirementsApiEmbeds
import com.fensanix.features.verification.api.VerificationsApiEmbeds
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * The signed-in user's identity checks: the ticketing user with its links, the requirements and
 * verifications those links point at, the photo upload and the verification e-mail.
 */
interface VerificationApiService {

    @RequiresAuth
    @GET("/ticketing/users/current")
    suspend fun getTicketingUser(): ApiResponse<TicketingUser>

    @RequiresAuth
    @GET
    suspend fun getVerificationRequirements(@Url href: String): ApiResponse<SingleHal<VerificationRequirementsApiEmbeds>>

    @RequiresAuth
    @GET
    suspend fun getVerifications(@Url href: String): ApiResponse<SingleHal<VerificationsApiEmbeds>>

    /**
     * Asks the server to send the verification e-mail of a workflow step again.
     */
    @RequiresAuth
    @POST
    suspend fun resendVerificationEmail(@Url href: String): ApiResponse<Unit>

    /**
     * Uploads the user's photo as the multipart form field the part names.
     */
    @RequiresAuth
    @Multipart
    @POST("/ticketing/users/current/image")
    suspend fun postVerificationImage(@Part image: MultipartBody.Part): ApiResponse<Unit>
}

package com.fensanix.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The token reply of the sign-in endpoints.
 */
@JsonClass(generateAdapter = true)
class LoginApiResponse(
    @Json(name = "access_token") var accessToken: String? = null,
    @Json(name = "expires_in") var expiresIn: Int = 0,
    @Json(name = "token_type") var tokenType: String? = null,
    @Json(name = "scope") var scope: String? = null,
    @Json(name = "refresh_token") var refreshToken: String? = null,
    @Json(name = "sub") var userId: String? = null
)

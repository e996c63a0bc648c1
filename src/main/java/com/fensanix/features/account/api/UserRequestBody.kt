package com.fensanix.features.account.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The e-mail and password sent to change or delete the account, or to register. */
@JsonClass(generateAdapter = true)
class UserRequestBody(
    @Json(name = "email") var email: String? = null,
    @Json(name = "password") var password: String? = null
)

package com.fensanix.api.model

/**
 * A problem document from the server.
 */
class ErrorResponse(
    val error: String? = null,
    val detail: String? = null,
    val type: String? = null
)

package com.fensanix.api.model

/**
 * Published when a request fails, with the server's message or a generic one.
 */
class ErrorEvent(val error: String?)

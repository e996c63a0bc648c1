package com.fensanix.api.model

/**
 * Published when a request fails for want of a network.
 */
class NetworkErrorEvent

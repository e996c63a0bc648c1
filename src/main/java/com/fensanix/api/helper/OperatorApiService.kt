package com.fensanix.api.helper

/** The operator's API on FrameworkConstants.apiUrl; no call of it is made yet. */
interface OperatorApiService

package com.fensanix.api.helper

/** Shapes on FrameworkConstants.apiUrl; no call of it is made yet. */
interface ShapeApiService

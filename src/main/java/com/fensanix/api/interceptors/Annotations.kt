package com.fensanix.api.interceptors

/** The call needs the user's token (AccessTokenInterceptor): without one it fails as 401. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequiresAuth

/** The call carries the user's token when there is one (AccessTokenInterceptor). */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OptionalAuth

/** The call carries this device's id (DeviceInterceptor). */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class DeviceId

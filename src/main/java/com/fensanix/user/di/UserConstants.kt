package com.fensanix.user.di

/**
 * The OAuth client the app signs in as; the id comes from the config's tokens.
 */
object UserConstants {
    @JvmStatic
    var clientId: String = ""

    @JvmStatic
    var clientSecret: String = ""
}

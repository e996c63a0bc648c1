package com.fensanix.locales.provider

/**
 * Resolves a locales R id to its text; AppLocale holds the one the app uses.
 */
interface LocaleProvider {
    fun provide(key: Int, vararg args: Any): String

    fun providePlural(key: Int, quantity: Number, vararg args: Any): String
}

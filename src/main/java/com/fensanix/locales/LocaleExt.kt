/*
 * Shortcuts that resolve string and plural ids, with format arguments, through whatever provider
 * AppLocale holds at call time.
 */
package com.fensanix.locales

fun str(res: Int, vararg args: Any): String = AppLocale.localeProvider.provide(res, *args)

@JvmName("strOf")
fun Int.str(vararg args: Any): String = AppLocale.localeProvider.provide(this, *args)

fun plu(res: Int, quantity: Number, vararg args: Any): String =
    AppLocale.localeProvider.providePlural(res, quantity, *args)

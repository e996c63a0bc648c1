package com.fensanix.locales

import com.fensanix.locales.provider.LocaleProvider
import com.fensanix.locales.provider.StaticLocaleProvider

/**
 * The provider that str() and plu() read through. The application sets a ContextLocaleProvider at
 * start; until then the names of the ids are returned.
 */
object AppLocale {
    @JvmStatic
    var localeProvider: LocaleProvider = StaticLocaleProvider()
}

package com.fensanix.api.provider

import android.content.Context
import com.fensanix.locales.provider.LocaleProvider

/**
 * Reads the texts from the context's resources, in its current locale.
 */
class ContextLocaleProvider(private val context: Context) : LocaleProvider {

    override fun provide(key: Int, vararg args: Any): String = context.getString(key, *args)

    override fun providePlural(key: Int, quantity: Number, vararg args: Any): String =
        context.resources.getQuantityString(key, quantity.toInt(), *args)
}

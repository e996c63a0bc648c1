/*
 * Maps a resource id back to the entry name of the matching field in the generated R string or
 * plural class, found by reflection; an id with no match throws NotImplementedError.
 */
package com.fensanix.locales.provider

import com.fensanix.locales.R

class StaticLocaleProvider : LocaleProvider {

    override fun provide(key: Int, vararg args: Any): String {
        val stringId =
            R.string::class.java.fields.find { field -> field.getInt(this) == key }?.name
        return stringId ?: throw NotImplementedError("Missing string for key $key")
    }

    override fun providePlural(key: Int, quantity: Number, vararg args: Any): String {
        val stringId =
            R.plurals::class.java.fields.find { field -> field.getInt(this) == key }?.name
        return stringId ?: throw NotImplementedError("Missing plural for key $key")
    }
}

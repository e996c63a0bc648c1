package com.fensanix.features.contactless.api.preferences

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The id of the card the user chose as default; null until one is chosen, or after it is deleted.
 */
@Singleton
class ContactlessPreferences @Inject constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("com.fensanix.puffin.contactless_preferences", Context.MODE_PRIVATE)

    var defaultId: String?
        get() = preferences.getString(DEFAULT_ID, null)
        set(value) = preferences.edit().putString(DEFAULT_ID, value).apply()

    private companion object {
        const val DEFAULT_ID = "default_funding_source"
    }
}

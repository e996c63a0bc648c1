package com.fensanix.features.terms.api.preference

import android.content.SharedPreferences

/**
 * Whether the terms have been accepted on this device, and which version.
 */
class TermsPreference(private val preferences: SharedPreferences) {

    val accepted: Boolean
        get() = preferences.getBoolean(ACCEPTED, false)

    /** The accepted version, empty before any acceptance. */
    val version: String
        get() = preferences.getString(VERSION, null).orEmpty()

    fun accept(version: String) {
        preferences.edit().putBoolean(ACCEPTED, true).putString(VERSION, version).apply()
    }

    private companion object {
        const val ACCEPTED = "accepted"
        const val VERSION = "version"
    }
}

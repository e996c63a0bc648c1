package com.fensanix.framework.api.preference

import android.content.Context

/**
 * Remembers whether the drawer has been shown on a first launch.
 */
class NavigationDrawerPreferences(context: Context) {

    private val preferences = SharedPreferencesProvider(context)()

    fun isFirstLaunch(): Boolean = preferences.getBoolean(FIRST_LAUNCH, true)

    fun firstLaunch() {
        preferences.edit().putBoolean(FIRST_LAUNCH, false).apply()
    }

    companion object {
        const val PREFERENCES_FILE = "navigation_drawer"
        private const val FIRST_LAUNCH = "first_launch"
    }
}

/*
 * Returns a private SharedPreferences file whose name joins a fixed package-style prefix with
 * NavigationDrawerPreferences.PREFERENCES_FILE, each time it is invoked.
 */
package com.fensanix.framework.api.preference

import android.content.Context
import android.content.SharedPreferences

internal class SharedPreferencesProvider(
    private val context: Context
) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return context.getSharedPreferences(
            "com.wearebase.arctic.navigationdrawer.${NavigationDrawerPreferences.PREFERENCES_FILE}",
            Context.MODE_PRIVATE
        )
    }
}

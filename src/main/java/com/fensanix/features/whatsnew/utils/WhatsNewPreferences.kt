/*
 * Keeps the date of the last release the user has seen in a private preferences file, stored as a
 * yyyy-MM-dd string that LocalDate.parse reads back unchanged.
 */
package com.fensanix.features.whatsnew.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.fensanix.features.whatsnew.api.PassengerRelease
import javax.inject.Inject
import org.joda.time.LocalDate

class WhatsNewPreferences @Inject constructor(context: Context) {

    companion object {
        private const val PREFERENCES_FILE = "releases"
        private const val LAST_RELEASE_SEEN = "LAST_RELEASE_SEEN"
    }

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
    }

    fun recordLastReleaseSeen(lastReleaseSeen: PassengerRelease) {
        preferences.edit().apply {
            putString(LAST_RELEASE_SEEN, lastReleaseSeen.date.toString("yyyy-MM-dd"))
            apply()
        }
    }

    fun lastReleaseSeen(): LocalDate {
        // With nothing stored, today's date is written and returned, so the first read sets the
        // baseline that later releases are compared against.
        var date = preferences.getString(LAST_RELEASE_SEEN, "") ?: ""
        if (date.isBlank()) {
            date = LocalDate.now().toString("yyyy-MM-dd")
            preferences.edit().putString(LAST_RELEASE_SEEN, date).apply()
        }
        return LocalDate.parse(date)
    }

    fun clear() {
        preferences.edit { clear() }
    }

}

/*
 * Keeps the sign-in in the given SharedPreferences under four keys; getters read them afresh each
 * time, and writes use apply(), so memory changes at once and disk later.
 */
package com.fensanix.api.preference

import android.content.SharedPreferences
import com.fensanix.api.LoginApiResponse
import com.fensanix.api.repository.User

/**
 * The stored sign-in: the tokens of the last sign-in and who it was.
 */
class OAuthTokenPreference(private val preferences: SharedPreferences) {

    val token: String?
        get() = preferences.getString(ACCESS_TOKEN, null)

    val refreshToken: String?
        get() = preferences.getString(REFRESH_TOKEN, null)

    /**
     * Non-null only while a user id is stored; its token may still be null.
     */
    val user: User?
        get() = preferences.getString(USER_ID, null)?.let { User(it, preferences.getString(USERNAME, null), token) }

    /** Keeps the tokens of a sign-in; the username stays when none is given. */
    fun save(response: LoginApiResponse, username: String? = preferences.getString(USERNAME, null)) {
        // A reply without a refresh token or user id keeps the stored ones, but the access token
        // is always overwritten, even with null.
        preferences.edit()
            .putString(ACCESS_TOKEN, response.accessToken)
            .putString(REFRESH_TOKEN, response.refreshToken ?: refreshToken)
            .putString(USER_ID, response.userId ?: preferences.getString(USER_ID, null))
            .putString(USERNAME, username)
            .apply()
    }

    fun saveUsername(username: String) {
        preferences.edit().putString(USERNAME, username).apply()
    }

    /**
     * Empties the whole preferences file, not only these four keys.
     */
    fun clear() {
        preferences.edit().clear().apply()
    }

    private companion object {
        const val ACCESS_TOKEN = "access_token"
        const val REFRESH_TOKEN = "refresh_token"
        const val USER_ID = "user_id"
        const val USERNAME = "username"
    }
}

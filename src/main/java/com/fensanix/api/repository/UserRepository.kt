package com.fensanix.api.repository

import android.util.Patterns
import com.fensanix.api.ApiResponse
import com.fensanix.api.preference.OAuthTokenPreference
import com.fensanix.features.account.api.AccountApiService
import com.fensanix.features.account.api.UserRequestBody
import com.fensanix.features.login.api.helper.LoginApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.ResponseBody

/**
 * The user's account: signing in (OAuth password grant with UserConstants' client), registering,
 * recovering a password, changing the e-mail, deleting the account and signing out, with the
 * stored token and last user. Callers read isLoggedIn, lastUser, token and user both as
 * properties and as calls, so each has both forms.
 */
class UserRepository(
    private val preferences: OAuthTokenPreference,
    private val loginApiService: LoginApiService,
    private val accountApiService: AccountApiService
) {
    enum class Validation { Valid, Empty, Invalid, Short }

    private val currentUser = MutableStateFlow(preferences.user)

    @get:JvmName("loggedIn")
    val isLoggedIn: Boolean
        get() = !preferences.token.isNullOrBlank()

    fun isLoggedIn(): Boolean = isLoggedIn

    @get:JvmName("lastUserValue")
    val lastUser: User?
        get() = preferences.user

    fun getLastUser(): User? = lastUser

    @get:JvmName("tokenValue")
    val token: String?
        get() = preferences.token

    fun getToken(): String? = token

    /** The signed-in user, null while signed out; changes on each sign-in and sign-out. */
    @get:JvmName("userFlow")
    val user: StateFlow<User?>
        get() = currentUser

    fun getUser(): StateFlow<User?> = user

    suspend fun login(username: String, password: String): ApiResponse<User> =
        when (val response = loginApiService.login(username, password)) {
            is ApiResponse.Success -> {
                preferences.save(response.data, username)
                ApiResponse.Success(preferences.user!!).also { currentUser.value = it.data }
            }
            is ApiResponse.Error -> response
        }

    /** Registers the e-mail and password, then signs in with them. */
    suspend fun register(username: String, password: String): ApiResponse<User> =
        when (val response = loginApiService.register(UserRequestBody(username, password))) {
            is ApiResponse.Success -> login(username, password)
            is ApiResponse.Error -> response
        }

    /** A new token from the stored refresh token. */
    suspend fun refresh(): ApiResponse<User> {
        val refreshToken = preferences.refreshToken ?: return ApiResponse.ClientError(code = 401)
        return when (val response = loginApiService.refresh(refreshToken)) {
            is ApiResponse.Success -> {
                preferences.save(response.data)
                ApiResponse.Success(preferences.user!!).also { currentUser.value = it.data }
            }
            is ApiResponse.Error -> response
        }
    }

    suspend fun recover(username: String): ApiResponse<ResponseBody> = accountApiService.requestPasswordReset(username)

    suspend fun changeEmail(email: String, password: String): ApiResponse<Unit> =
        accountApiService.requestUsernameChange(UserRequestBody(email, password)).also {
            if (it is ApiResponse.Success) {
                preferences.saveUsername(email)
                currentUser.value = preferences.user
            }
        }

    /** Deletes the account; the user is then signed out. */
    suspend fun deleteAccount(password: String): ApiResponse<Unit> =
        accountApiService.requestAccountDeletion(UserRequestBody(password = password)).also {
            if (it is ApiResponse.Success) logout()
        }

    fun logout() {
        preferences.clear()
        currentUser.value = null
    }

    fun validateEmail(email: String): Validation = when {
        email.isBlank() -> Validation.Empty
        !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() -> Validation.Invalid
        else -> Validation.Valid
    }

    fun validatePassword(password: String): Validation = when {
        password.isEmpty() -> Validation.Empty
        password.length < MIN_PASSWORD_LENGTH -> Validation.Short
        else -> Validation.Valid
    }

    companion object {
        const val MIN_PASSWORD_LENGTH = 8
    }
}

/*
 * Runs sign-in, registration, password recovery and the opt-ins after registering, and reports
 * them through two LiveData streams: intent for where to go next and state for what to show.
 * performLogin and performRegistration validate the input through the user repository and store
 * the trimmed e-mail and password in pending. They then either move to the terms screen or, for a
 * sign-in with the terms already accepted, call saveLogin at once. saveLogin reads pending, so it
 * must come after a valid performLogin or performRegistration. A successful registration passes
 * through offerPreferences, and the opt-in answer comes back through savePreferences.
 */
package com.fensanix.features.login.ui.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensanix.api.ApiResponse
import com.fensanix.api.repository.User
import com.fensanix.api.repository.UserRepository
import com.fensanix.api.repository.UserRepository.Validation
import com.fensanix.features.preferences.api.PreferenceEmbed
import com.fensanix.features.preferences.api.service.UserPreferenceService
import com.fensanix.features.terms.api.helpers.TermsRepository
import com.fensanix.framework.di.ViewModelAssistedFactory
import com.fensanix.user.R
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Signing in, registering and password recovery. Fields are checked before any request. The
 * terms come first: a new account is registered only once the terms are accepted, and a sign-in
 * waits for them while they are not. After registering, the registration opt-ins are offered.
 */
class UserAuthenticationViewModel(
    private val userRepository: UserRepository,
    private val termsRepository: TermsRepository,
    private val prefsService: UserPreferenceService
) : ViewModel() {

    class Factory @Inject constructor(
        private val userRepository: UserRepository,
        private val termsRepository: TermsRepository,
        private val prefsService: UserPreferenceService
    ) : ViewModelAssistedFactory<UserAuthenticationViewModel> {
        /**
         * The SavedStateHandle is not passed on, so pending and both LiveData values last only as
         * long as this instance.
         */
        override fun create(handle: SavedStateHandle) =
            UserAuthenticationViewModel(userRepository, termsRepository, prefsService)
    }

    /** Where the flow goes next; dest is the navigation destination, 0 for the terms screen. */
    sealed class Intent(val dest: Int) {
        /**
         * Login and Register default both fields to empty strings, so either can be sent with no
         * details.
         */
        class Login(val username: String = "", val password: String = "") : Intent(R.id.loginFragment)
        class Register(val username: String = "", val password: String = "") : Intent(R.id.registerFragment)
        class ResetPassword(val username: String) : Intent(R.id.passwordRecoveryFragment)
        object ShowTerms : Intent(0)
        /**
         * Sent only by offerPreferences, after OptInPreferences has been posted to state.
         */
        object ShowPreferences : Intent(R.id.registerPreferencesFragment)
    }

    /** Not sealed: each screen handles only the states that concern it. */
    abstract class ViewState {
        /**
         * The message is a string resource that names the step: registering, signing in, sending
         * the reset e-mail or a generic loading text.
         */
        class Loading(@StringRes val message: Int) : ViewState()
        object PasswordRequested : ViewState()
        class LoggedIn(val user: User) : ViewState()
        class RequestError(val error: ApiResponse.Error) : ViewState()
        /**
         * Posted only for a failed register call; failed sign-in and recovery calls post
         * RequestError.
         */
        class RegistrationError(val error: ApiResponse.Error) : ViewState()
        class ValidationError(val error: ErrorType) : ViewState()
        class OptInPreferences(val prefs: List<PreferenceEmbed>) : ViewState()
    }

    /**
     * usernameError gives the first two, the password checks give the next two, and
     * MISMATCH_PASSWORDS comes only from registration.
     */
    enum class ErrorType { INVALID_USERNAME, EMPTY_USERNAME, EMPTY_PASSWORD, SHORT_PASSWORD, MISMATCH_PASSWORDS }

    /**
     * The type allows null, but moveTo sets only non-null intents. As LiveData it hands its
     * current value to each new observer, so an observer that attaches later receives the last
     * intent again.
     */
    private val _intent = MutableLiveData<Intent?>()
    val intent: LiveData<Intent?> = _intent

    private val _state = MutableLiveData<ViewState>()
    val state: LiveData<ViewState> = _state

    /** The e-mail and password waiting for the terms. */
    private var pending: Pair<String, String>? = null

    /**
     * Public, so callers outside the class can post any intent; inside the class it posts
     * ShowTerms and ShowPreferences.
     */
    fun moveTo(intent: Intent) {
        _intent.value = intent
    }

    /**
     * The password is checked only when the e-mail passes, so at most one ValidationError is
     * posted. For example, an empty e-mail with a short password reports EMPTY_USERNAME. Any
     * password verdict other than Empty or Short counts as valid.
     */
    fun performLogin(username: String, password: String) {
        val error = usernameError(username) ?: when (userRepository.validatePassword(password)) {
            Validation.Empty -> ErrorType.EMPTY_PASSWORD
            Validation.Short -> ErrorType.SHORT_PASSWORD
            else -> null
        }
        if (error != null) {
            _state.value = ViewState.ValidationError(error)
            return
        }
        // Only the e-mail is trimmed; the password is kept exactly as typed. Each valid attempt
        // overwrites pending, so the latest details win.
        pending = username.trim() to password
        // When the terms are not yet accepted, nothing is sent until saveLogin(false) is called
        // after the terms screen.
        if (termsRepository.isAccepted) saveLogin(false) else moveTo(Intent.ShowTerms)
    }

    /**
     * The checks run in order: empty, then short, then mismatch. A filled password with an empty
     * confirmation gives EMPTY_PASSWORD even when the password is also short, and two different
     * passwords of valid length give MISMATCH_PASSWORDS.
     */
    fun performRegistration(username: String, password: String, confirmPassword: String) {
        val error = usernameError(username) ?: when {
            password.isEmpty() || confirmPassword.isEmpty() -> ErrorType.EMPTY_PASSWORD
            userRepository.validatePassword(password) == Validation.Short ||
                userRepository.validatePassword(confirmPassword) == Validation.Short -> ErrorType.SHORT_PASSWORD
            password != confirmPassword -> ErrorType.MISMATCH_PASSWORDS
            else -> null
        }
        if (error != null) {
            _state.value = ViewState.ValidationError(error)
            return
        }
        pending = username.trim() to password
        // Registration goes to the terms screen even when the terms are already accepted.
        moveTo(Intent.ShowTerms)
    }

    /**
     * Goes on with the e-mail and password held for the terms, once they are accepted: registers
     * them (fromRegister) or signs in with them.
     */
    fun saveLogin(fromRegister: Boolean) {
        // With nothing pending, it returns without posting any state. pending is not cleared here,
        // so a second call sends the same details again.
        val (username, password) = pending ?: return
        _state.value = ViewState.Loading(if (fromRegister) R.string.registering else R.string.signing_in)
        viewModelScope.launch {
            if (fromRegister) {
                // A successful registration does not post LoggedIn here; offerPreferences decides
                // between signing in and offering the opt-ins.
                when (val response = userRepository.register(username, password)) {
                    is ApiResponse.Success -> offerPreferences(response.data)
                    is ApiResponse.Error -> _state.value = ViewState.RegistrationError(response)
                }
            } else {
                _state.value = when (val response = userRepository.login(username, password)) {
                    is ApiResponse.Success -> ViewState.LoggedIn(response.data)
                    is ApiResponse.Error -> ViewState.RequestError(response)
                }
            }
        }
    }

    /** Sends the chosen opt-ins; the new account is signed in whatever the answer. */
    fun savePreferences(preferences: Map<String, Boolean?>) {
        // The user comes from the repository's lastUser. With none, it returns with no change of
        // state.
        val user = userRepository.lastUser ?: return
        _state.value = ViewState.Loading(R.string.generic_loading)
        viewModelScope.launch {
            prefsService.setUserPreferences(preferences)
            _state.value = ViewState.LoggedIn(user)
        }
    }

    /**
     * The e-mail is trimmed for the request but validated as typed. Recovery leaves pending and
     * the terms untouched.
     */
    fun performRecovery(username: String) {
        usernameError(username)?.let {
            _state.value = ViewState.ValidationError(it)
            return
        }
        _state.value = ViewState.Loading(R.string.sending_password_reset_email)
        viewModelScope.launch {
            _state.value = when (val response = userRepository.recover(username.trim())) {
                is ApiResponse.Success -> ViewState.PasswordRequested
                is ApiResponse.Error -> ViewState.RequestError(response)
            }
        }
    }

    /**
     * Used by all three flows; any verdict other than Empty or Invalid means no error.
     */
    private fun usernameError(username: String): ErrorType? = when (userRepository.validateEmail(username)) {
        Validation.Empty -> ErrorType.EMPTY_USERNAME
        Validation.Invalid -> ErrorType.INVALID_USERNAME
        else -> null
    }

    /** The registration opt-ins, when the server has some; otherwise the user is signed in. */
    private suspend fun offerPreferences(user: User) {
        val response = prefsService.getRegistrationPreferences()
        // A failed request counts the same as no opt-ins: the cast yields null, orEmpty gives an
        // empty list, and the user is signed in.
        val prefs = (response as? ApiResponse.Success)?.data?.embeds?.preference.orEmpty()
        if (prefs.isEmpty()) {
            _state.value = ViewState.LoggedIn(user)
        } else {
            // State is set before the intent, so the list is already the current value when the
            // opt-in screen starts observing.
            _state.value = ViewState.OptInPreferences(prefs)
            moveTo(Intent.ShowPreferences)
        }
    }
}

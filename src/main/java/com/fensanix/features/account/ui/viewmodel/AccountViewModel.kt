/*
 * Exposes the signed-in user and the outcomes of account requests through three flows. state
 * mirrors the repository's user flow and is seeded with lastUser. action carries one-shot results,
 * and intent carries navigation targets posted by moveTo. Each request posts its *Requested action
 * at once, runs the repository call in viewModelScope, then posts NoOp and the outcome in that
 * order.
 */
package com.fensanix.features.account.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensanix.api.ApiResponse
import com.fensanix.api.repository.User
import com.fensanix.api.repository.UserRepository
import com.fensanix.api.repository.UserRepository.Validation
import com.fensanix.features.preferences.api.service.UserPreferenceService
import com.fensanix.framework.di.ViewModelAssistedFactory
import com.fensanix.user.R
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The account screens: the signed-in user, and changing the e-mail, deleting the account and
 * sending a password reset. Each request first emits its *Requested action (progress), then NoOp
 * (progress gone) and its outcome.
 */
class AccountViewModel(private val userRepository: UserRepository) : ViewModel() {

    /** The preference service is taken as the component provides it; these screens don't use it. */
    class Factory @Inject constructor(
        private val userRepository: UserRepository,
        @Suppress("UNUSED_PARAMETER") prefsService: UserPreferenceService
    ) : ViewModelAssistedFactory<AccountViewModel> {
        /**
         * The SavedStateHandle is not used; each call builds a new view model that shares the one
         * injected repository.
         */
        override fun create(handle: SavedStateHandle) = AccountViewModel(userRepository)
    }

    data class ViewState(val user: User?)

    /** Not sealed: each screen handles only the actions that concern it. */
    abstract class ViewAction {
        object NoOp : ViewAction()
        object NotLoggedIn : ViewAction()
        object UsernameChangeRequested : ViewAction()
        object AccountDeleteRequested : ViewAction()
        object RecoveryRequested : ViewAction()
        class AccountRecovered(val error: ApiResponse.Error?) : ViewAction()
        class EmailChanged(val error: ApiResponse.Error?) : ViewAction()
        class AccountDeleted(val error: ApiResponse.Error?) : ViewAction()
        class EmailError(val error: Validation) : ViewAction()
        class ApiError(val error: ApiResponse.Error?) : ViewAction()
    }

    sealed class Intent(val dest: Int) {
        object ManageAccount : Intent(R.id.accountManageFragment)
        object ChangeEmail : Intent(R.id.changeEmailFragment)
        object ResetPassword : Intent(R.id.passwordResetFragment)
        object DeleteAccount : Intent(R.id.deleteAccountFragment)
    }

    /**
     * There is no replay, so actions emitted while nothing collects are dropped. The buffer of 8
     * lets tryEmit succeed without suspending while collectors lag; once it is full, tryEmit
     * returns false and the action is lost.
     */
    private val _action = MutableSharedFlow<ViewAction>(extraBufferCapacity = 8)

    /** Every collector is told first when nobody is signed in. */
    val action: Flow<ViewAction> = _action.onSubscription {
        // This runs for each new collector before it sees shared actions, so the check reflects
        // sign-in at the moment of subscription.
        if (!userRepository.isLoggedIn()) emit(ViewAction.NotLoggedIn)
    }

    /**
     * With room for only one, a second moveTo posted before the collector takes the first is
     * dropped, because tryEmit's false result is ignored.
     */
    private val _intent = MutableSharedFlow<Intent>(extraBufferCapacity = 1)
    val intent: Flow<Intent> = _intent.asSharedFlow()

    /**
     * Eagerly starts collecting in viewModelScope at construction, so the value stays current even
     * with no observers; lastUser fills it until the flow first emits.
     */
    val state: StateFlow<ViewState> = userRepository.user
        .map { ViewState(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ViewState(userRepository.lastUser))

    val viewState: ViewState
        get() = state.value

    fun moveTo(intent: Intent) {
        _intent.tryEmit(intent)
    }

    fun validateEmail(email: String): Boolean = userRepository.validateEmail(email) == Validation.Valid

    fun validatePassword(password: String): Boolean = userRepository.validatePassword(password) == Validation.Valid

    fun requestUsernameChange(email: String, password: String) {
        _action.tryEmit(ViewAction.UsernameChangeRequested)
        viewModelScope.launch {
            // The address is trimmed before sending; the password is passed unchanged.
            val response = userRepository.changeEmail(email.trim(), password)
            // NoOp comes before the outcome so progress is cleared first; emit suspends rather
            // than dropping when the buffer is full. A null error in the outcome means the
            // response was not an ApiResponse.Error.
            _action.emit(ViewAction.NoOp)
            _action.emit(ViewAction.EmailChanged(response as? ApiResponse.Error))
        }
    }

    fun requestAccountDeletion(password: String) {
        _action.tryEmit(ViewAction.AccountDeleteRequested)
        viewModelScope.launch {
            val response = userRepository.deleteAccount(password)
            _action.emit(ViewAction.NoOp)
            _action.emit(ViewAction.AccountDeleted(response as? ApiResponse.Error))
        }
    }

    /** A bad address is reported as EmailError before any request; a refused one as ApiError. */
    fun performRecovery(username: String) {
        val validation = userRepository.validateEmail(username)
        if (validation != Validation.Valid) {
            _action.tryEmit(ViewAction.EmailError(validation))
            return
        }
        _action.tryEmit(ViewAction.RecoveryRequested)
        viewModelScope.launch {
            val response = userRepository.recover(username.trim())
            _action.emit(ViewAction.NoOp)
            // Unlike the other two requests, failure and success are separate actions here: an
            // Error becomes ApiError, and any other response becomes AccountRecovered with no
            // error.
            _action.emit(
                if (response is ApiResponse.Error) ViewAction.ApiError(response) else ViewAction.AccountRecovered(null)
            )
        }
    }
}

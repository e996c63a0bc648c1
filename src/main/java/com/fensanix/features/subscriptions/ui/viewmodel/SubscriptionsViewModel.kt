/*
 * Drives the subscriptions screen from two repositories. load checks sign-in through
 * UserRepository, refreshes through SubscriptionsRepository and turns the cached list into a
 * ViewState. cancelSubscription first sends a CancelSubscription action, then waits for the
 * repository's cancel, which reloads the list on success. After that it republishes the list and
 * sends a result action. State lives in LiveData set from viewModelScope on the main thread, and
 * actions travel through a buffered channel read as a flow.
 */
package com.fensanix.features.subscriptions.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensanix.api.ApiResponse
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.subscriptions.api.Subscription
import com.fensanix.features.subscriptions.api.repository.SubscriptionsRepository
import com.fensanix.framework.di.ViewModelAssistedFactory
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The subscriptions screen: the signed-in user's subscriptions, and cancelling one. One-off
 * results (progress, done, errors) come as actions, the list as state.
 */
class SubscriptionsViewModel(
    private val userRepository: UserRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val savedState: SavedStateHandle
) : ViewModel() {

    /**
     * Gets both repositories by injection. create adds the SavedStateHandle, which exists only
     * once the view model is being made.
     */
    class Factory @Inject constructor(
        private val userRepository: UserRepository,
        private val subscriptionsRepository: SubscriptionsRepository
    ) : ViewModelAssistedFactory<SubscriptionsViewModel> {
        override fun create(handle: SavedStateHandle) =
            SubscriptionsViewModel(userRepository, subscriptionsRepository, handle)
    }

    /**
     * CancelSubscription is sent before the request starts, so a listener can show progress.
     * SubscriptionCancelled carries the subscription as the server returned it after cancelling.
     */
    sealed class ViewAction {
        object NoOp : ViewAction()
        class CancelSubscription(val subscription: Subscription) : ViewAction()
        class SubscriptionCancelled(val subscription: Subscription) : ViewAction()
        class ApiError(val error: ApiResponse.Error?) : ViewAction()
    }

    /**
     * Loading is set before a refresh. Empty covers signed-out users and empty lists. Only load
     * sets Error; cancellation errors go out as actions and leave the state as it was.
     */
    sealed class ViewState {
        object Loading : ViewState()
        class Subscriptions(val subscriptions: List<Subscription>) : ViewState()
        object Empty : ViewState()
        class Error(val error: ApiResponse.Error) : ViewState()
    }

    // Buffered, so an action sent while the screen is paused waits for it to resume
    private val _action = Channel<ViewAction>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each action to exactly one collector. With two collectors, they would
     * split the actions rather than both see them all.
     */
    val action: Flow<ViewAction> = _action.receiveAsFlow()

    private val _state = MutableLiveData<ViewState>()
    val state: LiveData<ViewState> = _state

    /**
     * Signed out there is nothing to load: the list shows as empty.
     */
    fun load() {
        // The sign-in check comes before Loading is set, so a signed-out user never sees the
        // spinner.
        if (!userRepository.isLoggedIn()) {
            _state.value = ViewState.Empty
            return
        }
        _state.value = ViewState.Loading
        viewModelScope.launch {
            // On success the list is read back from the repository's StateFlow, where refresh has
            // already stored it. A response without embeds was stored as an empty list and shows
            // as Empty.
            when (val response = subscriptionsRepository.refresh()) {
                is ApiResponse.Success -> show(subscriptionsRepository.subscriptions.value.orEmpty())
                is ApiResponse.Error -> _state.value = ViewState.Error(response)
            }
        }
    }

    fun cancelSubscription(subscription: Subscription) {
        viewModelScope.launch {
            _action.send(ViewAction.CancelSubscription(subscription))
            // cancel runs in the application scope. If this view model is cleared mid-request, the
            // request and the reload still finish, but the sends below are dropped along with
            // viewModelScope.
            when (val response = subscriptionsRepository.cancel(subscription)) {
                is ApiResponse.Success -> {
                    // The repository has already reloaded on success, so the list shows the
                    // server's new view of the cancelled item. If that reload failed, the previous
                    // list is shown again.
                    show(subscriptionsRepository.subscriptions.value.orEmpty())
                    _action.send(ViewAction.SubscriptionCancelled(response.data))
                }
                is ApiResponse.Error -> _action.send(ViewAction.ApiError(response))
            }
        }
    }

    private fun show(subscriptions: List<Subscription>) {
        // Example: a reloaded list of zero items gives Empty, and a list of two gives
        // Subscriptions holding both.
        _state.value = if (subscriptions.isEmpty()) ViewState.Empty else ViewState.Subscriptions(subscriptions)
    }
}

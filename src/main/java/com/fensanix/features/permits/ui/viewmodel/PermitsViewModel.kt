/*
 * Loads the signed-in user's permits on each load() call and posts one state per outcome. It posts
 * Empty when signed out or when the server sends none, Loading while waiting, and Permits or Error
 * afterwards. The request runs in viewModelScope, so it stops when the view model is cleared.
 */
package com.fensanix.features.permits.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensanix.api.ApiResponse
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.permits.api.Permit
import com.fensanix.features.tickets.api.repository.UserTicketsRepository
import com.fensanix.framework.di.ViewModelAssistedFactory
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The permits screen: the signed-in user's permits as the server holds them.
 */
class PermitsViewModel(
    private val userRepository: UserRepository,
    private val ticketsRepository: UserTicketsRepository,
    private val savedState: SavedStateHandle
) : ViewModel() {

    /**
     * The repositories come by injection, while the SavedStateHandle arrives through create and is
     * passed straight on.
     */
    class Factory @Inject constructor(
        private val userRepository: UserRepository,
        private val ticketsRepository: UserTicketsRepository
    ) : ViewModelAssistedFactory<PermitsViewModel> {
        override fun create(handle: SavedStateHandle) =
            PermitsViewModel(userRepository, ticketsRepository, handle)
    }

    sealed class ViewState {
        object Loading : ViewState()
        class Permits(val permits: List<Permit>) : ViewState()
        object Empty : ViewState()
        class Error(val error: ApiResponse.Error) : ViewState()
    }

    private val _state = MutableLiveData<ViewState>()
    val state: LiveData<ViewState> = _state

    /**
     * Signed out there are no permits to ask for, so the list shows as empty.
     */
    fun load() {
        // This check comes before Loading is posted, so a signed-out user never sees the progress
        // bar.
        if (!userRepository.isLoggedIn()) {
            _state.value = ViewState.Empty
            return
        }
        _state.value = ViewState.Loading
        viewModelScope.launch {
            // A success whose embeds or permits are null counts as empty. For example, a response
            // with no embedded permits gives Empty, while one permit gives Permits with a single
            // item.
            _state.value = when (val response = ticketsRepository.getPermits()) {
                is ApiResponse.Success -> response.data.embeds?.permits.orEmpty()
                    .let { if (it.isEmpty()) ViewState.Empty else ViewState.Permits(it) }
                is ApiResponse.Error -> ViewState.Error(response)
            }
        }
    }
}

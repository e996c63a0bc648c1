/*
 * Drives a ticketing screen by publishing screen state, device-time state and heartbeat state as
 * LiveData. A signed-in user gets active tickets: load asks the tickets repository to refresh, and
 * results arrive through a single collection of ticketsFlow, whose handler updates the heartbeat
 * and either shows the tickets or falls back to topups when there are none. A signed-out user, or
 * one with no tickets, gets the topup catalogue instead. The heartbeat reads stored refresh dates
 * and flags, and can clear stored tickets. Redeeming a code is a separate action that posts its
 * own states.
 */
package com.fensanix.features.tickets.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.fensanix.api.ApiResponse
import com.fensanix.api.model.ApiGroup
import com.fensanix.api.model.Link
import com.fensanix.api.model.Operator
import com.fensanix.api.preference.HeartbeatPreferences
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.coverage.api.Coverage
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.TopupCategory
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.features.tickets.api.repository.DateTimeRepository
import com.fensanix.features.tickets.api.repository.TopupsRepository
import com.fensanix.features.tickets.api.repository.UserTicketsRepository
import com.fensanix.features.vouchers.api.Voucher
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.di.ViewModelAssistedFactory

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class TicketingViewModel(
    private val userRepository: UserRepository,
    private val ticketsRepository: UserTicketsRepository,
    private val topupsRepository: TopupsRepository,
    private val heartbeatPreferences: HeartbeatPreferences,
    private val dateTimeRepository: DateTimeRepository,
    private val savedState: SavedStateHandle
) : ViewModel() {

    @FeatureScope
    class Factory @Inject constructor(
        private val userRepository: UserRepository,
        private val ticketsRepository: UserTicketsRepository,
        private val topupsRepository: TopupsRepository,
        private val heartbeatPreferences: HeartbeatPreferences,
        private val dateTimeRepository: DateTimeRepository
    ) : ViewModelAssistedFactory<TicketingViewModel> {
        /**
         * Passes the injected repositories and preferences through, adding the SavedStateHandle
         * supplied when the ViewModel is created.
         */
        override fun create(handle: SavedStateHandle) = TicketingViewModel(
            userRepository,
            ticketsRepository,
            topupsRepository,
            heartbeatPreferences,
            dateTimeRepository,
            handle
        )
    }

    /**
     * Null means the device time is valid or has not been checked yet; only an invalid clock sets
     * a value.
     */
    private val _dateState = MutableLiveData<ViewState?>(null)
    val dateState: LiveData<ViewState?> = _dateState

    /**
     * Stays null until refreshHeartbeatStatus first runs, either from a ticket result or from the
     * heartbeat loop.
     */
    private val _heartbeatState = MutableLiveData<HeartbeatState?>(null)
    val heartbeatState: LiveData<HeartbeatState?> = _heartbeatState

    private val _state = MutableLiveData<ViewState?>(null)
    val state: LiveData<ViewState?> = _state

    /**
     * asLiveData collects the user flow only while this LiveData has an active observer, so its
     * value can still be null; load reads null as signed out, and redeemCode treats anything but
     * true as needing login.
     */
    val userLoggedIn = userRepository
        .getUser()
        .asLiveData()
        .distinctUntilChanged()
        .map { it != null }

    /**
     * Cold flow: nothing in onEach runs until load starts collecting it with launchIn.
     */
    private val ticketsFlow = ticketsRepository
        .getActiveTickets()
        .onEach { result ->
            when (result) {
                is UserTicketsRepository.Response.Success -> {
                    // Recording the refresh date and resetting the cleared flag must happen before
                    // refreshHeartbeatStatus so the new state uses the new date. Only a refresh
                    // that reached the server counts: stored tickets shown with a lastError leave
                    // the heartbeat as it was.
                    if (result.lastError == null) {
                        heartbeatPreferences.recordRefreshDate(DateTime())
                        heartbeatPreferences.setDatabaseCleared(false)
                    }
                    refreshHeartbeatStatus()

                    // When there are no tickets the screen shows topups instead of an empty list.
                    if (result.tickets.isEmpty()) {
                        loadTopups()
                    } else {
                        _state.postValue(
                            ViewState.UserTickets(
                                result.tickets,
                                result.lastError
                            )
                        )
                    }
                }
                is UserTicketsRepository.Response.ApiError -> {
                    _state.postValue(ViewState.ApiError(result.error))
                }
            }
        }

    /**
     * Kept so registerHeartbeat can cancel the previous loop, which leaves at most one loop
     * running.
     */
    private var heartbeatRoutine: Job? = null

    // The one collection of ticketsFlow, started by the first load
    private var ticketsRoutine: Job? = null

    /**
     * Sets Loading directly before load, which only sets Loading itself when no tickets or topups
     * are shown; load(true) forces a refresh.
     */
    fun init() {
        viewModelScope.launch {
            _state.value = ViewState.Loading
            load(true)
        }
    }

    /**
     * Re-reads tickets without forcing, and only while tickets are on screen; in any other state
     * it does nothing.
     */
    fun refreshFromDb() {
        if (_state.value is ViewState.UserTickets) {
            viewModelScope.launch { load(false) }
        }
    }

    fun registerHeartbeat() {
        heartbeatRoutine?.cancel()
        heartbeatRoutine = viewModelScope.launch {
            // Recomputes the heartbeat once a minute; with Int.MAX_VALUE repeats the loop in
            // practice ends only through cancel or when viewModelScope is cleared.
            repeat(Int.MAX_VALUE) {
                refreshHeartbeatStatus()
                delay(60000L)
            }
        }
    }

    /**
     * The collect never completes while clientTimeState stays open, so each call adds another
     * long-lived collector in viewModelScope.
     */
    fun checkDeviceTime() {
        viewModelScope.launch {
            dateTimeRepository.checkDateTime(this)
            dateTimeRepository.clientTimeState
                .distinctUntilChanged()
                .collect {
                    when (it) {
                        is DateTimeRepository.ClientState.Ok -> _dateState.postValue(null)
                        is DateTimeRepository.ClientState.Invalid -> _dateState.postValue(
                            ViewState.WrongDeviceTime()
                        )
                        // A null state is still undetermined, so dateState keeps its current
                        // value.
                        null -> {}
                    }
                }
        }
    }

    /**
     * Checks run in order and the first match wins: no recorded refresh gives Hidden, a disable or
     * time-travel flag gives Disabled, and otherwise warnUser chooses Warning or Beat with the
     * last refresh date.
     */
    private fun refreshHeartbeatStatus() {
        val lastRefreshDate = heartbeatPreferences.getLastRefreshDate()

        if (lastRefreshDate == null) {
            _heartbeatState.postValue(HeartbeatState.Hidden)
            return
        }

        // The cleared flag is written only on the first detection, but stored tickets are cleared
        // on every pass while either flag holds, including every tick of the heartbeat loop.
        if (heartbeatPreferences.disableTravel() || heartbeatPreferences.timeTravel()) {
            if (!heartbeatPreferences.wasDatabaseCleared()) {
                heartbeatPreferences.setDatabaseCleared(true)
            }
            ticketsRepository.clear()
            _heartbeatState.postValue(HeartbeatState.Disabled)
            return
        }

        if (heartbeatPreferences.warnUser()) {
            _heartbeatState.postValue(HeartbeatState.Warning(lastRefreshDate))
        } else {
            _heartbeatState.postValue(HeartbeatState.Beat(lastRefreshDate))
        }
    }

    /**
     * A signed-out user gets LoginRequired with the entered code wrapped in a ClientError;
     * otherwise Posting is shown until the repository answers with VoucherRedeem or ApiError.
     */
    fun redeemCode(code: String) {
        viewModelScope.launch {
            if (userLoggedIn.value != true) {
                _state.value = ViewState.LoginRequired(ApiResponse.ClientError(code))
                return@launch
            }

            _state.value = ViewState.Posting

            when (val result = ticketsRepository.redeemCode(code)) {
                is ApiResponse.Success -> _state.value = ViewState.VoucherRedeem(result.data)
                is ApiResponse.Error -> _state.value = ViewState.ApiError(result)
            }
        }
    }

    /**
     * Shows Loading only when neither tickets nor topups are on screen, so a refresh keeps the
     * current content visible.
     */
    fun load(force: Boolean) {
        viewModelScope.launch {
            if (_state.value !is ViewState.UserTickets && _state.value !is ViewState.Topups) {
                _state.value = ViewState.Loading
            }

            val userLoggedIn = userLoggedIn.value ?: false

            if (userLoggedIn) {
                ticketsRepository.refreshUserTickets(force)
                // Ticket results reach _state only through ticketsFlow's onEach handler, not
                // through this call. It is collected once, so each result is handled once.
                if (ticketsRoutine == null) ticketsRoutine = ticketsFlow.launchIn(viewModelScope)
            } else {
                loadTopups()
            }
        }
    }

    /**
     * A null href asks the repository for its default topup page.
     */
    fun loadTopups(href: String? = null) {
        viewModelScope.launch {
            if (_state.value !is ViewState.UserTickets && _state.value !is ViewState.Topups) {
                _state.value = ViewState.Loading
            }

            when (val result = topupsRepository.getTopups(href)) {
                is ApiResponse.Success -> result.data.apply {

                    // Resolves each group's category hrefs against categories and drops any href
                    // with no match. For example, a group listing hrefs a and x, with only a
                    // present in categories, becomes that group paired with the single category a.
                    // A null categoryGroups leaves grouped null.
                    val grouped = categoryGroups?.map {
                        it.first to it.second.mapNotNull { href ->
                            categories.firstOrNull { it.href == href }
                        }
                    }

                    _state.value = ViewState.Topups(
                        operator,
                        coverage,
                        parent,
                        favourites,
                        topups,
                        categories,
                        grouped
                    )
                }
                is ApiResponse.Error -> _state.value = ViewState.ApiError(result)
            }
        }
    }

    /**
     * Screen states posted to state; a UserTickets or Topups state stops later loads from
     * replacing the screen with Loading.
     */
    sealed class ViewState {
        object Loading : ViewState()
        object Posting : ViewState()
        class LoginRequired(
            val error: ApiResponse<Any>
        ) : ViewState()

        /**
         * The nonce is the creation time in milliseconds, so each WrongDeviceTime instance carries
         * its own timestamp.
         */
        class WrongDeviceTime(
            val nonce: Long = System.currentTimeMillis()
        ) : ViewState()

        class UserTickets(
            val tickets: List<UserTicket>,
            val lastError: ApiResponse.Error? = null
        ) : ViewState()

        class Topups(
            val operator: Operator? = null,
            val coverage: Coverage? = null,
            var parent: Link? = null,
            val favourites: List<Topup>,
            val topups: List<Topup>,
            val categories: List<TopupCategory>,
            val grouped: List<Pair<ApiGroup, List<TopupCategory>>>? = null
        ) : ViewState()

        class VoucherRedeem(
            val voucher: Voucher
        ) : ViewState()

        class ApiError(val error: ApiResponse.Error) : ViewState()
    }

    /**
     * Hidden means no refresh was ever recorded, Disabled means the disable or time-travel flag is
     * set, and Warning or Beat carry the last refresh date.
     */
    sealed class HeartbeatState {
        object Hidden : HeartbeatState()
        object Disabled : HeartbeatState()
        class Warning(val lastRefreshed: DateTime) : HeartbeatState()
        class Beat(val lastRefreshed: DateTime) : HeartbeatState()
    }
}

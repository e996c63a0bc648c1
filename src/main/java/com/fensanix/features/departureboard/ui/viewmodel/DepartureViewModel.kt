package com.fensanix.features.departureboard.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensanix.api.ApiResponse
import com.fensanix.api.Stop
import com.fensanix.api.StopVisit
import com.fensanix.api.helper.StopsApiService
import com.fensanix.features.departureboard.ui.activity.StopDepartureBoardActivity
import com.fensanix.framework.di.ViewModelAssistedFactory
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The departure board of the stop whose href the screen was opened with: the stop (loaded once)
 * and its next visits (loaded again on each refresh).
 */
class DepartureViewModel(
    private val stopsApiService: StopsApiService,
    private val savedState: SavedStateHandle
) : ViewModel() {

    class Factory @Inject constructor(
        private val stopsApiService: StopsApiService
    ) : ViewModelAssistedFactory<DepartureViewModel> {
        override fun create(handle: SavedStateHandle) = DepartureViewModel(stopsApiService, handle)
    }

    /** While loading, the previous stop and visits stay listed; an error keeps them too. */
    data class ViewState(
        val isLoading: Boolean = true,
        val stop: Stop? = null,
        val visits: List<StopVisit> = emptyList(),
        val error: ApiResponse.Error? = null
    )

    val href: String = savedState.get<String>(StopDepartureBoardActivity.EXTRA_HREF).orEmpty()

    private val _state = MutableStateFlow(ViewState())
    val state: StateFlow<ViewState> = _state

    private var job: Job? = null

    /** Loads the stop if not yet loaded, then its visits; an unfinished load is dropped. */
    fun refresh() {
        job?.cancel()
        job = viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true)
            val stop = _state.value.stop ?: when (val response = stopsApiService.getStop(href)) {
                is ApiResponse.Success -> response.data
                is ApiResponse.Error -> {
                    _state.value = _state.value.copy(isLoading = false, error = response)
                    return@launch
                }
            }
            _state.value = when (val response = stopsApiService.getStopVisits(stop.visitsHref ?: "$href/visits")) {
                is ApiResponse.Success ->
                    ViewState(false, stop, response.data.embeds?.visitsWithDepartures.orEmpty(), null)
                is ApiResponse.Error -> _state.value.copy(isLoading = false, stop = stop, error = response)
            }
        }
    }
}

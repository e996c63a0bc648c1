package com.fensanix.features.favourites.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensanix.api.ApiResponse
import com.fensanix.api.Stop
import com.fensanix.api.helper.StopsApiService
import com.fensanix.features.favourites.api.repository.FavouritesRepository
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.lines.api.Line
import com.fensanix.features.lines.api.helper.LinesApiService
import com.fensanix.framework.di.ViewModelAssistedFactory
import com.fensanix.moose.util.toAbsLink
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The favourites screen's state: the favourite links of the repository turned into the lines and
 * stops they point at (fetched once each) and the saved journeys they describe.
 */
class FavouritesViewModel(
    private val favouritesRepository: FavouritesRepository,
    private val linesApiService: LinesApiService,
    private val stopsApiService: StopsApiService,
    private val savedState: SavedStateHandle
) : ViewModel() {

    class Factory @Inject constructor(
        private val favouritesRepository: FavouritesRepository,
        private val linesApiService: LinesApiService,
        private val stopsApiService: StopsApiService
    ) : ViewModelAssistedFactory<FavouritesViewModel> {
        override fun create(handle: SavedStateHandle) =
            FavouritesViewModel(favouritesRepository, linesApiService, stopsApiService, handle)
    }

    /**
     * While loading, the lists are the previous ones. The error is the first failed fetch of the
     * last load; the favourites that did load are listed with it.
     */
    data class ViewState(
        val isLoading: Boolean = true,
        val timetables: List<Line> = emptyList(),
        val stops: List<Stop> = emptyList(),
        val journeys: List<SavedJourney> = emptyList(),
        val error: ApiResponse.Error? = null
    )

    private val _state = MutableStateFlow(ViewState())
    val state: Flow<ViewState> = _state
    val viewState: ViewState
        get() = _state.value

    /** Fetched lines and stops by absolute href, so removing a favourite fetches nothing. */
    private val lines = HashMap<String, Line>()
    private val stops = HashMap<String, Stop>()

    init {
        viewModelScope.launch {
            // One load at a time: a newer list waits for the previous load and fetches only what that
            // one left missing. Cancelling a fetch in flight can leave OkHttp 3 a closed connection in
            // its pool, on which the next request to the server retries without end.
            favouritesRepository.getFavouritesFlow().collect { load(it) }
        }
        // Signed in, this also fetches the server's copy of the list.
        favouritesRepository.refresh()
    }

    /** Fetches everything again, e.g. after an error. */
    fun refresh() {
        lines.clear()
        stops.clear()
        favouritesRepository.refresh()
    }

    fun unfavourite(stop: Stop) = favouritesRepository.unfavourite(stop)

    fun unfavourite(journey: SavedJourney) = favouritesRepository.unfavourite(journey)

    fun unfavourite(line: Line) = favouritesRepository.unfavourite(line)

    private suspend fun load(favourites: FavouritesRepository.Favourites) {
        val missingLines = favourites.lines.map { it.href }.filter { !lines.containsKey(it.absolute()) }
        val missingStops = favourites.stops.map { it.href }.filter { !stops.containsKey(it.absolute()) }
        if (missingLines.isNotEmpty() || missingStops.isNotEmpty()) {
            _state.value = viewState.copy(isLoading = true, error = null)
        }

        var error: ApiResponse.Error? = null
        coroutineScope {
            val lineCalls = missingLines.map { href -> async { href to linesApiService.getLine(href) } }
            val stopsCall = if (missingStops.isEmpty()) null else async { stopsApiService.getStops(missingStops) }

            lineCalls.awaitAll().forEach { (href, response) ->
                when (response) {
                    is ApiResponse.Success -> lines[href.absolute()] = response.data
                    is ApiResponse.Error -> error = error ?: response
                }
            }
            when (val response = stopsCall?.await()) {
                is ApiResponse.Success -> response.data.embeds?.stops?.forEach { stops[it.href.absolute()] = it }
                is ApiResponse.Error -> error = error ?: response
                null -> {}
            }
        }

        // The favourites' own order, each kind apart.
        _state.value = ViewState(
            isLoading = false,
            timetables = favourites.lines.mapNotNull { lines[it.href.absolute()] },
            stops = favourites.stops.mapNotNull { stops[it.href.absolute()] },
            journeys = favourites.plans.map { SavedJourney(it.href) },
            error = error
        )
    }

    private fun String.absolute(): String = toAbsLink().href
}

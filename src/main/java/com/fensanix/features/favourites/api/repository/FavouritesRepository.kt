/*
 * Keeps a local favourites list, held in FavouritesPreference, in step with a server copy for
 * logged-in users. Edits are written to the preferences first, and then a Store request is pushed
 * into a state flow. transformLatest turns each request into a load step: Retrieve fetches the
 * server list into the preferences, and Store schedules a debounced upload. Each load step then
 * emits the local snapshot through a shared flow that replays one value. Changes in the user also
 * start a sync when a token is present and record the user id.
 */
package com.fensanix.features.favourites.api.repository

import com.fensanix.api.ApiResponse
import com.fensanix.api.Stop
import com.fensanix.api.model.Link
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.favourites.api.FavouritesApiLinks
import com.fensanix.features.favourites.api.helper.FavouritesApiService
import com.fensanix.features.favourites.api.preferences.FavouritesPreference
import com.fensanix.features.journeyplanner.api.SavedJourney
import com.fensanix.features.lines.api.Line
import com.fensanix.framework.di.SharedAppScope
import com.fensanix.moose.util.toAbs

import javax.inject.Inject
import javax.inject.Singleton
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest

/**
 * One shared instance, so every caller uses the same request flow and the same pending upload job.
 */
@Singleton
class FavouritesRepository @Inject constructor(
    val userRepository: UserRepository,
    val api: FavouritesApiService,
    val prefs: FavouritesPreference,
    @SharedAppScope val scope: CoroutineScope,
) {
    /**
     * Snapshot of favourite links grouped by kind; a field that is not given is an empty list.
     */
    data class Favourites(
        val lines: List<Link> = mutableListOf(),
        val stops: List<Link> = mutableListOf(),
        val plans: List<Link> = mutableListOf(),
        val unknown: List<Link> = mutableListOf(),
    )

    /**
     * Retrieve pulls the server list into the preferences; Store pushes the local list to the
     * server.
     */
    sealed class Request {
        /**
         * The nonce makes each request unequal to the previous one, because MutableStateFlow drops
         * a value equal to its current one. Each request takes the next value of a shared counter,
         * so two requests built in the same millisecond still differ.
         */
        data class Retrieve(val nonce: Long = counter.incrementAndGet()) : Request()
        data class Store(val nonce: Long = counter.incrementAndGet()) : Request()

        private companion object {
            val counter = AtomicLong()
        }
    }

    /**
     * Pending debounced upload. It starts as a plain Job so the first cancel in sync has something
     * to cancel.
     */
    private var timedTask: Job = Job()

    init {
        userRepository.user.onEach {
            // sync checks isLoggedIn again itself, so a token alone does not start an upload.
            if (!it?.accessToken.isNullOrBlank()) {
                sync()
            }
            // The id is written only when it is non-empty and has changed, so a null user leaves
            // the stored id in place.
            if (!it?.userId.isNullOrEmpty() && (prefs.listUserId.isEmpty() || prefs.listUserId != it?.userId)) {
                prefs.listUserId = it?.userId.orEmpty()
            }
        }.launchIn(scope)
    }

    /**
     * Starts with Retrieve, so the first collector triggers a fetch from the server.
     */
    private val requestTrigger = MutableStateFlow<Request>(Request.Retrieve())
    /**
     * A new request cancels a load that is still running. Lazily starts the upstream at the first
     * subscriber, and later subscribers get the last snapshot.
     */
    private val favourites = requestTrigger.transformLatest {
        loadFavourites(it)
    }.shareIn(scope, SharingStarted.Lazily, 1)

    fun refresh() {
        scope.launch {
            requestTrigger.emit(Request.Retrieve())
        }
    }

    fun getFavouritesFlow(): Flow<Favourites> = favourites

    /**
     * Reads the preferences directly with no network call, for callers that cannot collect a flow.
     */
    fun getFavourites(): Favourites = prefs.retrieve().let {
        Favourites(it.lines, it.stops, it.plans, it.unknown)
    }

    fun isFavourite(stop: Stop):Boolean = prefs.isFavourite(stop.href)

    fun isFavourite(line: Line):Boolean = prefs.isFavourite(line.href)

    fun isFavourite(href:String):Boolean = prefs.isFavourite(href)

    fun isFavourite(href: Link):Boolean = prefs.isFavourite(href)

    /**
     * The preferences are updated before Store is emitted, so the upload that follows reads the
     * new list. Launching keeps the caller from suspending.
     */
    fun favourite(stop: Stop) {
        scope.launch {
            prefs.favourite(stop)
            requestTrigger.emit(Request.Store())
        }
    }

    fun favourite(line: Line) {
        scope.launch {
            prefs.favourite(line)
            requestTrigger.emit(Request.Store())
        }
    }

    fun favourite(journey: SavedJourney) {
        scope.launch {
            prefs.favourite(journey)
            requestTrigger.emit(Request.Store())
        }
    }

    fun unfavourite(stop: Stop) {
        scope.launch {
            prefs.unfavourite(stop)
            requestTrigger.emit(Request.Store())
        }
    }

    fun unfavourite(line: Line) {
        scope.launch {
            prefs.unfavourite(line)
            requestTrigger.emit(Request.Store())
        }
    }

    fun unfavourite(journey: SavedJourney) {
        scope.launch {
            prefs.unfavourite(journey)
            requestTrigger.emit(Request.Store())
        }
    }

    /**
     * When logged out, this skips the network and only emits the local list. A Retrieve stores
     * links only from a Success with non-null links; anything else keeps the local data.
     */
    private suspend fun FlowCollector<Favourites>.loadFavourites(request: Request) {
        if (userRepository.isLoggedIn()) {
            when (request) {
                is Request.Retrieve -> {
                    api.getUserFavourites(prefs.listId)?.let { response ->
                        (response as? ApiResponse.Success)
                            ?.takeIf {
                                it.data.links != null
                            }?.let {
                                prefs.store(it.data.links as FavouritesApiLinks)
                            }
                    }
                }
                is Request.Store -> {
                    // sync launches its own job and returns, so the emit below runs before the
                    // upload finishes.
                    sync()
                }
            }
        }

        // Emitted for every request, whatever its outcome.
        emit(getFavourites())
    }

    fun sync() {
        if (!userRepository.isLoggedIn()) {
            return
        }
        /** At intervals of multiple request types, only allow the final request to actually process */
        timedTask.cancel()
        // Example: a favourite and then an unfavourite within 250 ms cancel the first job during
        // its delay, so only the second uploads.
        timedTask = scope.launch {
            delay(250)
            // The user may log out during the delay.
            if (!userRepository.isLoggedIn()) {
                return@launch
            }
            // Flattens the lists in the order lines, stops, plans, unknown.
            val favourites = mutableListOf<Link>().apply {
                this.addAll(prefs.retrieve().let {
                    it.lines + it.stops + it.plans + it.unknown
                })
            }

            /** Normalise links before saving, any link not starting with http(s):// or ftp:// is assumed relative link */
            favourites.mapIndexed { index, it ->
                if (!it.href.matches(Regex("((http[s]?|ftp)://)(.*)"))) {
                    // For example, "/stops/1" becomes "https://host/stops/1" for apiUrl
                    // "https://host/". Only the href is carried over into the new Link.
                    favourites[index] = it.toAbs()
                }
            }

            // The links the server returns replace the stored list; collectors of the flow see
            // them after the next request.
            api.putUserFavourites(
                id = prefs.listId,
                body = favourites
            ).let { response ->
                (response as? ApiResponse.Success)?.takeIf {
                    it.data.links != null
                }?.let {
                    prefs.store(it.data.links as FavouritesApiLinks)
                }
            }
        }
    }
}

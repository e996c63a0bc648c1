/*
 * Keeps disruption alerts from the api source in an in-memory cache and shares the latest load
 * result with every collector. Calling reload pushes a Refresh request into a state flow, and
 * flatMapLatest cancels any load still running for an older request. A non-forced request returns
 * the cache once it exists; otherwise it fetches, and saveDisruptions stores the alerts. The
 * public flows derive from the one shared flow, filtering successful lists and passing errors
 * through unchanged.
 */
package com.fensanix.features.disruptions.api.repository

import com.fensanix.api.ApiResponse
import com.fensanix.features.disruptions.api.DisruptionAlert
import com.fensanix.features.disruptions.api.DisruptionsApiResponseEmbeds
import com.fensanix.features.disruptions.api.source.DisruptionsDataSource
import com.fensanix.features.lines.api.Line
import com.fensanix.moose.util.filterNetwork
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import org.joda.time.DateTime

@Singleton
class DisruptionsRepository @Inject constructor(
    @param:Named("api")
    val apiSource: DisruptionsDataSource,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineScope by MainScope() {

    private var _cached: List<DisruptionAlert>? = null

    sealed class Result {
        data class Success(
            val disruptions: List<DisruptionAlert>
        ) : Result()

        data class Error(
            val error: com.fensanix.api.ApiResponse.Error? = null
        ) : Result()
    }

    sealed class Request {
        data class Refresh(
            val force: Boolean,
            val nonce: Long = counter.incrementAndGet()
        ) : Request()

        private companion object {
            val counter = AtomicLong()
        }
    }


    // Every new request restarts loading; the latest result is shared with all collectors.
    private val _refreshTrigger = MutableStateFlow<Request>(Request.Refresh(true))
    /**
     * WhileSubscribed runs the loading only while someone collects, and the replay of 1 gives a
     * new collector the last result at once.
     */
    private val _disruptionFlow: SharedFlow<Result> = _refreshTrigger
        .flatMapLatest { request ->
            flow<Result> {
                val cached = _cached
                // Reload after a first load uses the cache, while reload(true) or the initial
                // forced request calls the API.
                if (request is Request.Refresh && !request.force && cached != null) {
                    emit(Result.Success(cached))
                } else {
                    val response = apiSource.getDisruptions()
                    if (response is ApiResponse.Success) {
                        saveDisruptions(response.data.embeds)
                        emit(Result.Success(_cached.orEmpty()))
                    } else {
                        // A failed response that is not an ApiResponse.Error becomes Error(null).
                        emit(Result.Error(response as? ApiResponse.Error))
                    }
                }
            }.flowOn(dispatcher)
        }
        .shareIn(this, SharingStarted.WhileSubscribed(), 1)

    val disruptionsFlow: Flow<Result>
        get() = _disruptionFlow

    /**
     * When no alert matches the id, this yields Success with an empty list, not an Error.
     */
    fun getDisruptionFlow(id: String): Flow<Result> {
        return _disruptionFlow
            .mapLatest { result ->
                if (result is Result.Success) Result.Success(result.disruptions.filter { it.id == id })
                else result
            }
    }

    val networkDisruptionFlow: Flow<Result>
        get() {
            return _disruptionFlow
                .mapLatest { result ->
                    if (result is Result.Success)
                        Result.Success(result.disruptions.filterNetwork().toList())
                    else result
                }
        }

    fun getFilteredDisruptionFlow(
        href: String,
        linkedLines: ArrayList<Line> = arrayListOf(),
        date: DateTime = DateTime.now()
    ): Flow<Result> {
        return _disruptionFlow
            .mapLatest { result ->
                if (result is Result.Success)
                    // The date default is taken once per call, so the filter keeps that instant
                    // for the flow's whole life.
                    Result.Success(result.disruptions.filter { it.isActiveAt(date) && it.affects(href, linkedLines) })
                else result
            }
    }

    suspend fun saveDisruptions(
        embeds: DisruptionsApiResponseEmbeds?
    ) {
        // Missing embeds or alerts still set a non-null empty cache, so later non-forced refreshes
        // skip the API.
        _cached = embeds?.alerts ?: arrayListOf()
    }

    fun reload(fromApi: Boolean = false) {
        // On a MutableStateFlow, tryEmit never suspends and always succeeds.
        _refreshTrigger.tryEmit(Request.Refresh(fromApi))
    }

}

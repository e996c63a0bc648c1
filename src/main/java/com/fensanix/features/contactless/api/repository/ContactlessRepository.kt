/*
 * Keeps an in-memory list of the user's funding sources and exposes it, along with charges and the
 * tokenisation steps, as flows built from API responses. All list reads go through requestTrigger:
 * each new Request restarts sourcesFlow, which either replays the cache or fetches from the API
 * and rewrites the cache. The cache setter re-marks the default entry from preferences on every
 * assignment, which is why delete and registerTokenToUser reassign cached rather than editing it.
 * Tokenisation has two steps: requestToken returns the form and poller links, and
 * checkTokenisation emits a token only once the response carries one.
 */
package com.fensanix.features.contactless.api.repository

import com.fensanix.api.ApiResponse
import com.fensanix.features.contactless.api.Charge
import com.fensanix.features.contactless.api.ContactlessApiService
import com.fensanix.features.contactless.api.FundingSource
import com.fensanix.features.contactless.api.FundingSourceBody
import com.fensanix.features.contactless.api.preferences.ContactlessPreferences
import com.fensanix.framework.di.SharedAppScope
import com.fensanix.framework.util.asApiString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ContactlessRepository @Inject constructor(
    private val api: ContactlessApiService,
    private val prefs: ContactlessPreferences,
    @SharedAppScope private val externalScope: CoroutineScope
) {

    // Marks the stored default source; falls back to the first one when none matches.
    private var cached: List<FundingSource>? = null
        set(value) {
            // The flags are written onto the FundingSource objects in place, so lists that were
            // already emitted with the same objects see the change too.
            field = value
            val defaultId = prefs.defaultId
            field?.forEach { it.isDefault = (it.id == defaultId) }
            // Example: ids [a, b] with defaultId null match nothing, so a becomes default. An
            // empty list has no first element, so nothing is marked.
            if(field?.any { it.isDefault } != true) field?.firstOrNull()?.isDefault = true
        }

    /**
     * StateFlow drops values equal to the current one. Every Request gets a fresh nonce, so
     * repeated refresh calls with the same fromApi still reach sourcesFlow.
     */
    private val requestTrigger: MutableStateFlow<Request> = MutableStateFlow(
        Request()
    )

    /**
     * flatMapLatest cancels an in-flight fetch when a newer Request arrives. WhileSubscribed(500)
     * with replay 1 keeps the upstream alive for 500 ms after the last collector leaves and hands
     * the latest Result to new collectors.
     */
    private val sourcesFlow: SharedFlow<Result> =
        requestTrigger.flatMapLatest { request ->
            flow<Result> {
                // Serve the cached list unless a fresh fetch was requested
                if (!request.fromApi && cached != null) {
                    emit(Result.Sources(cached ?: ArrayList()))
                    return@flow
                }
                when (val result = api.getFundingSources()) {
                    is ApiResponse.Success -> {
                        // A response without embeds is stored as an empty list, so later
                        // non-forced requests replay it instead of calling the API.
                        cached = result.data.embeds?.fundingSources ?: ArrayList()
                        emit(Result.Sources(cached!!))
                    }
                    is ApiResponse.Error -> {
                        emit(Result.Error(result))
                    }
                }
            }
        }
            .shareIn(externalScope, SharingStarted.WhileSubscribed(500), 1)

    fun fundingSourcesFlow(): Flow<Result> = sourcesFlow

    /**
     * Cold flow: each collection makes a new API call for the given page and count, and nothing is
     * cached.
     */
    fun getSourceCharges(source: FundingSource, page: Int = 1, count: Int = 10): Flow<Result> =
        flow {
            when (val result = api.getSourceCharges(source._links.charges.href, page, count)) {
                is ApiResponse.Success -> {
                    emit(
                        Result.Charges(
                            source,
                            result.data.embeds?.charges ?: ArrayList(),
                            result.data.links?.faq?.href
                        )
                    )
                }
                is ApiResponse.Error -> {
                    emit(Result.Error(result))
                }
            }
        }

    /**
     * With force false, the cache is replayed unless it is still null. The returned Job completes
     * once the Request is emitted, not when the data arrives.
     */
    fun refresh(force: Boolean = false): Job {
        return externalScope.launch {
            requestTrigger.emit(
                Request(
                    fromApi = force
                )
            )
        }
    }

    fun delete(source: FundingSource): Flow<Result> {
        return flow {
            // The default preference is cleared before the API call, so it stays cleared even if
            // deletion fails.
            if(prefs.defaultId == source.id) prefs.defaultId = null
            when (val result = api.deleteFundingSource(source.id)) {
                is ApiResponse.Success -> {
                    // The minus operator drops the first element equal to source. Reassigning runs
                    // the setter, so with the default cleared the first remaining source becomes
                    // default.
                    cached = (cached ?: emptyList()) - source
                    requestTrigger.emit(
                        Request()
                    )
                    emit(Result.Success())
                }
                is ApiResponse.Error -> {
                    emit(Result.Error(result))
                }
                else -> {
                }
            }
        }
    }

    /**
     * A null source unmarks every cached entry. Because cached is mutated here, not reassigned,
     * the first-entry fallback does not run until the next assignment.
     */
    fun setDefault(source: FundingSource?) {
        prefs.defaultId = source?.id
        cached?.forEach {
            it.isDefault = it.id == source?.id
        }
        refresh()
    }

    fun requestToken(): Flow<Result> {
        return flow {
            when (val result = api.requestTokenisation()) {
                is ApiResponse.Success -> {
                    result.data.embeds!!.request.run {
                        emit(
                            Result.Tokenisation(
                                expiresAt = exiresAt.asApiString(),
                                form = _links.tokenise!!.href,
                                poller = _links.self.href
                            )
                        )
                    }
                }
                is ApiResponse.Error -> emit(Result.Error(result))
            }
        }
    }

    fun checkTokenisation(checkHref: String): Flow<Result> {
        return flow {
            when (val result = api.checkTokenisation(checkHref)) {
                is ApiResponse.Success -> {
                    result.data.run {
                        // A successful response without a token skips this block and falls through
                        // to the ClientError below, so callers see an Error while the token is not
                        // ready.
                        token?.let {
                            emit(
                                Result.Tokenisation(
                                    expiresAt = exiresAt.asApiString(),
                                    form = _links.tokenise?.href,
                                    poller = _links.self.href,
                                    tokenId = it
                                )
                            )
                            return@flow
                        }
                    }
                }
                is ApiResponse.Error -> {
                    emit(Result.Error(result)); return@flow
                }
            }
            emit(Result.Error(ApiResponse.ClientError()))
        }
    }

    fun registerTokenToUser(token: String): Flow<Result> {
        return flow {
            when (val result = api.saveFundingSource(FundingSourceBody(token))) {
                is ApiResponse.Success -> {
                    // The new source is appended through the setter so default marking is
                    // reapplied. The emitted Sources then holds only the new source.
                    cached = (cached ?: emptyList()) + result.data
                    requestTrigger.emit(
                        Request()
                    )
                    emit(Result.Sources(arrayListOf(result.data)))
                }
                is ApiResponse.Error -> {
                    emit(Result.Error(result))
                }
            }
        }
    }

    data class Request(
        val fromApi: Boolean = false,
        val nonce: Long = counter.incrementAndGet()
    ) {
        /**
         * One counter shared by all Requests makes each nonce unique within the process.
         */
        private companion object {
            val counter = AtomicLong()
        }
    }

    sealed class Result {
        open class Success : Result()
        /**
         * The timestamp nonce makes two Sources with the same list compare unequal unless they are
         * created in the same millisecond.
         */
        data class Sources(
            val sources: List<FundingSource>,
            val nonce: Long = System.currentTimeMillis()
        ) : Success()

        data class Charges(
            val source: FundingSource,
            val sourceCharges: List<Charge> = ArrayList(),
            val helpLink: String? = null,
            val nonce: Long = System.currentTimeMillis()
        ) : Success()

        data class Tokenisation(
            val expiresAt: String? = null,
            val form: String? = null,
            val poller: String? = null,
            val tokenId: String? = null,
        ) : Success()

        /**
         * Also used with a ClientError when tokenisation succeeds but returns no token.
         */
        data class Error(val error: ApiResponse.Error) : Result()
    }

    /**
     * Returns the live trigger and cache, so tests can emit Requests and inspect the stored list
     * directly.
     */
    fun testRequestTrigger(): MutableStateFlow<Request> = requestTrigger

    fun testCached(): List<FundingSource>? = cached
}

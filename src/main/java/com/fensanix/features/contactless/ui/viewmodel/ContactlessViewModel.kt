/*
 * Backs the contactless payments screens. It loads a user's funding sources and the paged charges
 * of one viewed source, deletes sources, and runs card tokenisation by opening a request and
 * polling it until a token arrives or the request expires. All screen data is one ViewState:
 * setViewState sends it through a channel into the state StateFlow and also stores it as JSON in
 * the SavedStateHandle, and init reads that JSON back. When the user flow reports a logged-in
 * user, loadAllSources collects the sources and then starts a charges monitor, which reloads
 * charges whenever a viewed source ID is emitted. One-off events travel separately through action.
 */
package com.fensanix.features.contactless.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensanix.api.ApiResponse
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.contactless.api.Charge
import com.fensanix.features.contactless.api.FundingSource
import com.fensanix.features.contactless.api.repository.ContactlessRepository
import com.fensanix.framework.api.FlowDataWrapper
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.di.ViewModelAssistedFactory
import com.fensanix.framework.util.asDateTime
import com.fensanix.framework.util.serialiser.JsonConverter
import com.squareup.moshi.Moshi
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import org.joda.time.DateTime

/**
 * Built by Factory with one SavedStateHandle. The handle carries the serialised view state, the
 * pending tokenisation, the viewed source ID and the default-charges flag across recreation.
 */
@Suppress("TooManyFunctions")
class ContactlessViewModel(
    private val contactlessRepository: ContactlessRepository,
    private val userRepository: UserRepository,
    private val savedState: SavedStateHandle,
) : ViewModel() {

    /**
     * Triggers a single one-off event to the user interface.
     */
    sealed class ViewAction {
        object LoggedIn : ViewAction()
        /**
         * Sent by refreshSources and refreshCharges before their reload starts.
         */
        object Refreshing : ViewAction()
        /**
         * Carries the card form URL to open and the poller URL that checkTokenisation later polls.
         */
        data class Tokenise(val formUrl: String, val poller: String) : ViewAction()
        /**
         * Sent by deleteSource before isDeleting is set and the delete request starts.
         */
        object Deleting : ViewAction()
        data class SourceAdded(val source: FundingSource) : ViewAction()
        data class SourceDeleted(val source: FundingSource) : ViewAction()
        /**
         * Used only when registering a freshly tokenised card fails.
         */
        data class SourceError(val error: ApiResponse.Error) : ViewAction()
        /**
         * The error is null when a tokenisation check fails outright, or when the request expires
         * without an error result.
         */
        data class ApiError(val error: ApiResponse.Error? = null) : ViewAction()
    }

    /**
     * The nonce is a creation timestamp, so two errors with the same ApiResponse.Error still
     * differ. The state flow, which drops values equal to its current one, therefore still
     * publishes a repeated error.
     */
    data class ViewError(
        val error: ApiResponse.Error? = null,
        val nonce: Long = System.currentTimeMillis()
    )

    /**
     * A single funding source with its charges
     */
    data class ViewSingle(
        val itemId: String? = null,
        val item: FundingSource? = null,
        val detail: List<Charge> = mutableListOf(),
        val helpLink: String? = null,
        val page: Int = 1,
        val isLoading: Boolean = true,
        val isPaginating: Boolean = false,
        val moreAvailable: Boolean = true
    )

    /**
     * The nonce is set only when a value is built from scratch or explicitly in sourcesFlow. copy
     * otherwise keeps the old one, so a copy with no field changed equals the current state.
     */
    data class ViewState(
        val sources: List<FundingSource> = mutableListOf(),
        val single: ViewSingle? = null,
        val isLoading: Boolean = true,
        val isDeleting: Boolean = false,
        val isTokenising: Boolean = false,
        val isLoggedIn: Boolean = false,
        val error: ViewError? = null,
        val nonce: Long = System.currentTimeMillis()
    )

    /**
     * Restored from saved state so that a recreated view model can still check a pending
     * tokenisation and its expiry.
     */
    private var tokeniseDateTime: String? = savedState["tokenise_dateTime"]
    private var tokeniseUrl: String? = savedState["tokenise_url"]
    private val _action = MutableSharedFlow<ViewAction>()
    /**
     * Neither this shared flow nor _action replays. An action emitted while nothing collects is
     * dropped rather than kept for a later collector.
     */
    val action: Flow<ViewAction> = _action.shareIn(viewModelScope, SharingStarted.Lazily, 0)

    private val _state = Channel<ViewState>(Channel.BUFFERED)
    /**
     * Collected eagerly from creation. A value sent through setViewState becomes state.value, and
     * therefore viewState, once this collector has taken it from the channel.
     */
    val state: Flow<ViewState> = _state.receiveAsFlow().stateIn(
        scope = viewModelScope,
        SharingStarted.Eagerly,
        initialValue = ViewState(isLoading = true)
    )

    /**
     * Reads the current value of [state]; writes go through [setViewState].
     */
    var viewState = ViewState()
        get() = (state as StateFlow<ViewState>).value
        private set

    /**
     * Every write also serialises the whole state to JSON under "viewState", using a Moshi built
     * with JsonConverter's adapters. This is what init restores after process death.
     */
    internal fun setViewState(value: ViewState) {
        viewState = value
        _state.trySendBlocking(value)
        savedState["viewState"] = JsonConverter.addAdapters(Moshi.Builder()).build()
            .adapter(ViewState::class.java)
            .toJson(value)
    }

    /**
     * JSON written by a previous instance through setViewState, or null on a first start.
     */
    private val _savedState = savedState.get<String>("viewState")

    /**
     * Read once. When true and no source ID is chosen, the charges monitor falls back to the
     * default source, or else the first one.
     */
    private val _loadDefaultCharges = savedState.get<Boolean>("defaultSourceCharges") ?: false

    /**
     * ID of the funding source whose charges are being viewed
     */
    private val _viewChargesSourceId = MutableStateFlow(FlowDataWrapper(""))

    /**
     * Collector of sourcesFlow; replaced on each loadAllSources.
     */
    private var sourcesJob: Job? = null
    /**
     * Watches _viewChargesSourceId for the current list of sources.
     */
    private var chargesJob: Job? = null
    /**
     * The single charges load running for the latest chosen source.
     */
    private var chargesLoadJob: Job? = null

    /**
     * The ID is emitted first, then any saved state is restored. A stored string that parses to
     * null makes the `!!` throw here.
     */
    init {
        setViewChargesSourceId(savedState.get<String>("sourceId") ?: "")
        _savedState?.let {
            setViewState(
                JsonConverter.addAdapters(Moshi.Builder()).build()
                    .adapter(ViewState::class.java)
                    .fromJson(it)!!
            )
        }

        // Every user emission updates isLoggedIn. A non-null user also forces a repository refresh
        // and restarts the sources load, so each sign-in reloads everything.
        userRepository.getUser().onEach { user ->
            setViewState(viewState.copy(isLoggedIn = user != null))
            if (user != null) {
                contactlessRepository.refresh(true)
                loadAllSources()
            }
        }.launchIn(viewModelScope)
    }

    /**
     * A fresh wrapper is emitted each time. refreshCharges relies on re-emitting the same ID to
     * trigger another charges load.
     */
    private fun setViewChargesSourceId(value: String) {
        _viewChargesSourceId.tryEmit(FlowDataWrapper(value))
    }

    private val viewChargesSourceId: String
        get() = _viewChargesSourceId.value.value ?: ""

    /**
     * Loads the funding sources and, once loaded, the charges of the viewed source.
     * If the viewed source no longer exists, the single view is cleared.
     */
    fun loadAllSources() {
        // Each load replaces the previous collector, so sign-ins and refreshes don't pile up
        // collectors that each load the charges again.
        sourcesJob?.cancel()
        // Each emitted state first checks whether the viewed source is still in the list. An empty
        // ID counts as present.
        sourcesJob = sourcesFlow().onEach { flowState ->

            val sourceExists = if (viewChargesSourceId.isNotEmpty()) {
                flowState.sources.any { it.id == viewChargesSourceId }
            } else {
                true
            }

            // Example: while viewing source "a", a finished load returns [b, c]. The ID is cleared
            // and the single view dropped, and no charges monitor is started from this emission.
            if (!sourceExists && !flowState.isLoading) {
                setViewChargesSourceId("")
                setViewState(flowState.copy(single = null))
            } else {
                setViewState(flowState)
                // Charges are loaded only from a finished list. The initial loading emission would
                // start a monitor on stale sources.
                if (!flowState.isLoading) {
                    loadSourceCharges(flowState.sources)
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The flow fails before emitting anything when no user is logged in. Otherwise it emits a
     * loading copy of the current state, then one state per repository result.
     */
    private fun sourcesFlow(): Flow<ViewState> = flow {
        if (userRepository.isLoggedIn().not()) {
            throw IllegalAccessException()
        }

        val viewState = viewState.copy(
            isLoading = true,
            isDeleting = false,
            isTokenising = false,
            error = null
        )
        emit(viewState)
        emitAll(
            contactlessRepository.fundingSourcesFlow().transformLatest { result ->
                when (result) {
                    is ContactlessRepository.Result.Sources -> {
                        // A successful result replaces the sources, clears any error and takes a
                        // new nonce, so even an identical list is published again.
                        emit(
                            this@ContactlessViewModel.viewState.copy(
                                sources = result.sources,
                                isLoading = false,
                                isDeleting = false,
                                isTokenising = false,
                                error = null,
                                nonce = System.currentTimeMillis()
                            )
                        )
                    }
                    is ContactlessRepository.Result.Error -> {
                        // On error the previous sources stay in the state alongside the error.
                        emit(
                            this@ContactlessViewModel.viewState.copy(
                                isLoading = false,
                                isDeleting = false,
                                isTokenising = false,
                                error = ViewError(error = result.error)
                            )
                        )
                    }
                    else -> {
                        // Any result type other than Sources or Error fails the flow.
                        throw IllegalArgumentException()
                    }
                }
            }
        )
    }

    /**
     * isDeleting is cleared on every delete result. Only Success and Error also send an action;
     * any other result just clears the flag.
     */
    fun deleteSource(source: FundingSource) {
        viewModelScope.launch {
            _action.emit(ViewAction.Deleting)
            setViewState(viewState.copy(isDeleting = true))
            contactlessRepository.delete(source)
                .collect { result ->
                    setViewState(viewState.copy(isDeleting = false))
                    if (result is ContactlessRepository.Result.Success) {
                        _action.emit(ViewAction.SourceDeleted(source))
                    } else if (result is ContactlessRepository.Result.Error) {
                        _action.emit(ViewAction.ApiError(result.error))
                    }
                }
        }
    }

    fun setDefaultSource(source: FundingSource) {
        // Only forwards to the repository; no view state or action changes here.
        contactlessRepository.setDefault(source)
    }

    /**
     * This only asks the repository to refresh. New sources reach the view through the
     * fundingSourcesFlow collector started by loadAllSources.
     */
    fun refreshSources() {
        viewModelScope.launch {
            _action.emit(ViewAction.Refreshing)
            contactlessRepository.refresh(true)
        }
    }

    fun requestTokenisation() {
        viewModelScope.launch {

            setViewState(viewState.copy(isTokenising = true))

            // collectLatest cancels the handler for an older result when a newer one arrives.
            contactlessRepository.requestToken().collectLatest(requestTokenisationResult(this@ContactlessViewModel))
        }
    }

    /**
     * Checks the status of a pending tokenisation, if there is one.
     */
    fun checkTokenisation(): Job {
        // With no pending request, a standalone Job is returned and nothing is launched.
        tokeniseUrl ?: return Job()
        // Sets the tokenising flag again for a pending request, for example after the view model
        // was recreated from saved state.
        if (viewState.isTokenising.not()) {
            setViewState(viewState.copy(isTokenising = true))
        }

        // The check is launched as a child of the returned job. Cancelling that job also stops the
        // polling that checkTokenisationResult continues inside it.
        return viewModelScope.launch {
            tokeniseUrl?.also {
                contactlessRepository.checkTokenisation(it)
                    .onEach(checkTokenisationResult(this@ContactlessViewModel))
                    .catch(checkTokenisationError(this@ContactlessViewModel))
                    .launchIn(this)
            }
        }
    }

    /**
     * The ID of the source whose charges are viewed; setting it pushes the ID to be monitored in
     * order to update view charges
     */
    var currentSourceId: String
        get() = viewChargesSourceId
        set(value) {
            // Setting emits into _viewChargesSourceId. The monitor started by loadSourceCharges
            // turns that into a charges load.
            viewModelScope.launch {
                setViewChargesSourceId(value)
            }
        }

    /**
     * Both previous jobs are cancelled first. With an empty list no monitor is started, so later
     * ID changes load nothing until sources arrive.
     */
    private fun loadSourceCharges(sources: List<FundingSource>) {
        // One monitor of the viewed source at a time, for the latest list of sources.
        chargesJob?.cancel()
        chargesLoadJob?.cancel()
        if (sources.isNotEmpty()) {
            // _viewChargesSourceId is a StateFlow, so its current ID is handled at once and every
            // later emission after it.
            chargesJob = _viewChargesSourceId.onEach { wrapper ->
                val id = wrapper.value

                // Without a chosen source, fall back to the default (or first) one if asked to
                val source = if (id.isEmpty() && _loadDefaultCharges) {
                    sources.firstOrNull { it.isDefault } ?: sources.firstOrNull()
                } else {
                    sources.firstOrNull { it.id == id }
                }

                // An unknown ID, or an empty one without the fallback, loads nothing and leaves
                // the current state as it is.
                if (source == null) {
                    return@onEach
                }

                // Only the latest chosen source's charges may reach the state.
                chargesLoadJob?.cancel()
                chargesLoadJob = chargesFlow(source)
                    .onEach(chargesLoaded(this@ContactlessViewModel))
                    .launchIn(viewModelScope)
            }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Emits a loading state for the source, then the state built from the first result for page 1.
     * Any other result, or an empty flow, emits nothing more and leaves the loading state in
     * place.
     */
    private fun chargesFlow(source: FundingSource): Flow<ViewState> = flow {
        val single = ViewSingle(
            itemId = source.id,
            item = source,
            isLoading = true
        )
        val viewState = viewState.copy(
            single = single,
            isLoading = true,
            isDeleting = false,
            isTokenising = false,
            error = null
        )
        emit(viewState)
        // Only the first emission of the charges request is used.
        val result = contactlessRepository.getSourceCharges(source, 1, ITEMS_PER_PAGE).firstOrNull()

        if (result is ContactlessRepository.Result.Charges) {

            // The item comes from the result, while itemId keeps the requested source's ID. A full
            // page means more may follow: 10 charges set moreAvailable, 7 do not.
            val single = ViewSingle(
                itemId = source.id,
                item = result.source,
                detail = result.sourceCharges,
                helpLink = result.helpLink,
                page = 1,
                isLoading = false,
                isPaginating = false,
                moreAvailable = result.sourceCharges.size >= ITEMS_PER_PAGE
            )
            val viewState = this@ContactlessViewModel.viewState.copy(
                single = single,
                isLoading = false,
                isDeleting = false,
                isTokenising = false,
                error = null
            )
            emit(viewState)
        } else if (result is ContactlessRepository.Result.Error) {

            // On error, the current single view is kept but stops loading, and its charges stay as
            // they were.
            val single = this@ContactlessViewModel.viewState.single?.copy(isLoading = false)
            val viewState = this@ContactlessViewModel.viewState.copy(
                single = single,
                isLoading = false,
                isDeleting = false,
                isTokenising = false,
                error = ViewError(error = result.error)
            )
            emit(viewState)
        }
    }

    fun refreshCharges() {
        viewModelScope.launch {

            // Nothing happens unless a source is being viewed. Re-emitting its ID makes the
            // charges monitor reload page 1.
            val source = viewState.single?.item ?: return@launch

            _action.emit(ViewAction.Refreshing)
            setViewChargesSourceId(source.id)
        }
    }

    /**
     * Appends the next page to the viewed source's charges. The isPaginating flag set below makes
     * calls that arrive during a request return early.
     */
    fun paginateCharges() {
        viewModelScope.launch {

            val single = viewState.single ?: return@launch
            val page = single.page
            val source = single.item ?: return@launch
            single.detail ?: return@launch

            // Nothing is fetched once a short page has been seen, or while another page is
            // loading.
            if (single.moreAvailable.not() || single.isPaginating) {
                return@launch
            }

            val copy = viewState.copy(
                single = single.copy(isPaginating = true),
                error = null
            )
            setViewState(copy)
            // Requests the page after the last one loaded. With page 1 loaded, page 2 is fetched,
            // and its charges are appended.
            val result = contactlessRepository.getSourceCharges(source, page + 1, ITEMS_PER_PAGE).firstOrNull()

            if (result is ContactlessRepository.Result.Charges) {
                // Built from the single captured before the request. Example: page 2 with 10
                // charges gives page 2 with moreAvailable set; 4 charges end pagination.
                val single = single.copy(
                    detail = single.detail + result.sourceCharges,
                    helpLink = result.helpLink,
                    page = single.page + 1,
                    isLoading = false,
                    isPaginating = false,
                    moreAvailable = result.sourceCharges.size >= ITEMS_PER_PAGE
                )
                val viewState = viewState.copy(
                    single = single,
                    isLoading = false,
                    isDeleting = false,
                    isTokenising = false,
                    error = null
                )
                setViewState(viewState)
            } else if (result is ContactlessRepository.Result.Error) {
                // The page number is unchanged on error, so the next call requests the same page
                // again.
                val single = viewState.single?.copy(isLoading = false, isPaginating = false)
                val viewState = viewState.copy(
                    single = single,
                    isLoading = false,
                    isDeleting = false,
                    isTokenising = false,
                    error = ViewError(error = result.error)
                )
                setViewState(viewState)
            }
        }
    }

    /**
     * Keeps the pending tokenisation in the saved state too, so a recreated view model still
     * checks it; null clears it.
     */
    private fun setPendingTokenisation(url: String?, dateTime: String?) {
        // The poller URL serves as the pending tokenisation's URL.
        tokeniseUrl = url
        tokeniseDateTime = dateTime
        savedState["tokenise_url"] = url
        savedState["tokenise_dateTime"] = dateTime
    }

    /**
     * Whether the pending tokenisation request has passed its expiry (unknown counts as not).
     */
    private fun tokenisationExpired(): Boolean =
        tokeniseDateTime?.let { DateTime.now().isAfter(it.asDateTime()) } ?: false

    /**
     * The opened request is kept as pending and its card form opened; an error ends tokenising.
     */
    private fun requestTokenisationResult(vm: ContactlessViewModel): suspend (ContactlessRepository.Result) -> Unit =
        { result ->
            when (result) {
                is ContactlessRepository.Result.Tokenisation -> {
                    // The request is kept pending even when its form or poller is missing. If
                    // either is missing, no Tokenise action is sent and isTokenising stays set.
                    vm.setPendingTokenisation(result.poller, result.expiresAt)
                    val form = result.form
                    val poller = result.poller
                    if (form != null && poller != null) {
                        vm._action.emit(ViewAction.Tokenise(form, poller))
                    }
                }
                is ContactlessRepository.Result.Error -> {
                    vm.setViewState(vm.viewState.copy(isTokenising = false))
                    vm._action.emit(ViewAction.ApiError(result.error))
                }
                else -> Unit
            }
        }

    /**
     * Once the request carries the card's token, the card is registered with the user and added.
     * Until then the request is asked again after a pause, while it has not expired; an expired
     * request ends tokenising with its last error.
     */
    private fun checkTokenisationResult(vm: ContactlessViewModel): suspend (ContactlessRepository.Result) -> Unit =
        { result ->
            val token = (result as? ContactlessRepository.Result.Tokenisation)?.tokenId
            when {
                // A token is handled before expiry, so a token that arrives late is still
                // registered. The pending request is dropped first, so a later checkTokenisation
                // does not repeat it.
                token != null -> {
                    vm.setPendingTokenisation(null, null)
                    // Each registration result ends tokenising. A Sources result announces only
                    // its first source as added.
                    vm.contactlessRepository.registerTokenToUser(token).collect { registered ->
                        vm.setViewState(vm.viewState.copy(isTokenising = false))
                        when (registered) {
                            is ContactlessRepository.Result.Sources ->
                                registered.sources.firstOrNull()?.let { vm._action.emit(ViewAction.SourceAdded(it)) }
                            is ContactlessRepository.Result.Error ->
                                vm._action.emit(ViewAction.SourceError(registered.error))
                            else -> Unit
                        }
                    }
                }
                // Example: once the expiry has passed and a result still has no token, the pending
                // request is dropped. ApiError then carries the result's error if it is an Error,
                // or null otherwise.
                vm.tokenisationExpired() -> {
                    vm.setPendingTokenisation(null, null)
                    vm.setViewState(vm.viewState.copy(isTokenising = false))
                    vm._action.emit(ViewAction.ApiError((result as? ContactlessRepository.Result.Error)?.error))
                }
                else -> {
                    // Polling continues inside the current coroutine. The next check is collected
                    // with this same handler, after the pause, while a URL is still pending.
                    delay(TOKENISE_POLL_MILLIS)
                    vm.tokeniseUrl?.let { url ->
                        vm.contactlessRepository.checkTokenisation(url).collect(checkTokenisationResult(vm))
                    }
                }
            }
        }

    /**
     * A check that fails outright ends tokenising and drops the pending request.
     */
    private fun checkTokenisationError(vm: ContactlessViewModel): suspend FlowCollector<ContactlessRepository.Result>.(Throwable) -> Unit =
        {
            vm.setPendingTokenisation(null, null)
            vm.setViewState(vm.viewState.copy(isTokenising = false))
            vm._action.emit(ViewAction.ApiError())
        }

    /**
     * Each state of a source's charges becomes the view state.
     */
    private fun chargesLoaded(vm: ContactlessViewModel): suspend (ViewState) -> Unit =
        { state -> vm.setViewState(state) }

    /**
     * ITEMS_PER_PAGE is both the page size requested and the size at which more charges are
     * assumed to exist.
     */
    companion object {
        private const val ITEMS_PER_PAGE = 10

        /**
         * The pause between two checks of a pending tokenisation.
         */
        private const val TOKENISE_POLL_MILLIS = 3000L
    }

    /**
     * Supplies the repositories and passes each SavedStateHandle straight into a new view model.
     */
    @FeatureScope
    class Factory @Inject constructor(
        private val contactlessRepository: ContactlessRepository,
        private val userRepository: UserRepository
    ) : ViewModelAssistedFactory<ContactlessViewModel> {
        override fun create(handle: SavedStateHandle) =
            ContactlessViewModel(
                contactlessRepository = contactlessRepository,
                userRepository = userRepository,
                savedState = handle
            )
    }
}

/*
 * Loads the lines list and disruptions for the lines screen, and exposes favourites and the filter
 * text. Every reload stores the network endpoint and fires one trigger, which restarts both the
 * lines request and the disruption collection. The endpoint and filter text live in the
 * SavedStateHandle, so they survive recreation. Lines come from the selected network's href, or
 * from the default path when no network is chosen.
 */
package com.fensanix.features.lines.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.fensanix.api.ApiResponse
import com.fensanix.api.Hal
import com.fensanix.api.model.Link
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.features.favourites.api.repository.FavouritesRepository
import com.fensanix.features.lines.api.LinesApiEmbeds
import com.fensanix.features.lines.api.LinesApiLinks
import com.fensanix.features.lines.api.repository.LinesRepository
import com.fensanix.framework.di.ViewModelAssistedFactory
import com.fensanix.framework.util.feedback.preference.FeedbackPromptPreferences
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class LinesListViewModel(
    internal val remoteRepository: LinesRepository,
    private val disruptionsRepository: DisruptionsRepository,
    private val favouritesRepository: FavouritesRepository,
    private val feedbackPreferences: FeedbackPromptPreferences,
    private val savedState: SavedStateHandle,
) : ViewModel() {

    /**
     * Read once when the view model is created; later preference changes are not picked up here.
     */
    val shouldShowFeedback: Boolean = feedbackPreferences.showPrompt()

    /**
     * Only the act of setting a value matters; the Boolean itself is never read.
     */
    private val reloadTrigger: MutableLiveData<Boolean> = MutableLiveData()
    private val _filterText = savedState.getLiveData<String>("filter")
    val filterText: LiveData<String> = _filterText

    private var networkEndpoint: Link? = null

    /**
     * switchMap drops the previous liveData block when a new trigger arrives, so only the latest
     * reload's response is emitted. networkEndpoint is read when the block runs, after reload has
     * already stored it.
     */
    private val _lines: LiveData<ApiResponse<Hal<LinesApiEmbeds, LinesApiLinks>>> =
        reloadTrigger.switchMap {
            liveData {
                emit(
                    networkEndpoint.let {
                        // Without a selected network, the default lines endpoint is used
                        if (it == null) {
                            remoteRepository.getLines("/network/lines")
                        } else {
                            remoteRepository.getLines(it.href)
                        }
                    }
                )
            }
        }
    val lines: LiveData<ApiResponse<Hal<LinesApiEmbeds, LinesApiLinks>>> = _lines

    val favourites: Flow<FavouritesRepository.Favourites> = favouritesRepository.getFavouritesFlow()

    /**
     * Each reload turns the repository flow into a fresh LiveData, restarting its collection.
     */
    private val _disruptions: LiveData<DisruptionsRepository.Result> =
        reloadTrigger.switchMap { disruptionsRepository.disruptionsFlow.asLiveData() }
    val disruptions: LiveData<DisruptionsRepository.Result> = _disruptions

    private fun setNetworkEndpoint(value: Link?) {
        networkEndpoint = value
        // Stored so that init can restore it; the Link must be a type SavedStateHandle can hold.
        savedState["network_endpoint"] = value
    }

    /**
     * Runs after the properties above are initialised, since Kotlin initialises in declaration
     * order, so reloadTrigger exists when reload sets it.
     */
    init {
        setNetworkEndpoint(savedState.get("network_endpoint"))
        reload()
    }

    /**
     * The default is evaluated at call time, so reload() keeps the current network, while an
     * explicit null switches back to the default lines path.
     */
    fun reload(href: Link? = networkEndpoint) {
        setNetworkEndpoint(href)
        reloadTrigger.value = true
    }

    fun setFilterText(newText: String) {
        _filterText.value = newText
    }

    @Suppress("unused")
    class Factory @Inject constructor(
        private val remoteRepository: LinesRepository,
        private val disruptionsRepository: DisruptionsRepository,
        private val favouritesRepository: FavouritesRepository,
        private val feedbackPreferences: FeedbackPromptPreferences,
    ) : ViewModelAssistedFactory<LinesListViewModel> {
        override fun create(handle: SavedStateHandle): LinesListViewModel =
            LinesListViewModel(
                remoteRepository,
                disruptionsRepository,
                favouritesRepository,
                feedbackPreferences,
                handle
            )
    }
}

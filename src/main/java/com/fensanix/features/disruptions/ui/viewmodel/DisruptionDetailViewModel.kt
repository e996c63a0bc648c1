/*
 * Exposes one disruption as a flow of repository results, keyed by an id restored from the saved
 * state. Setting disruptionId stores the id and pushes it into refreshTrigger, and flatMapLatest
 * switches to the repository's flow for the new id, cancelling collection of the previous one.
 */
package com.fensanix.features.disruptions.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository.Result
import com.fensanix.framework.di.ViewModelAssistedFactory
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest

class DisruptionDetailViewModel(
    private val disruptionsRepository: DisruptionsRepository,
    private val savedState: SavedStateHandle
) : ViewModel() {

    class Factory @Inject constructor(
        private val disruptionsRepository: DisruptionsRepository
    ) : ViewModelAssistedFactory<DisruptionDetailViewModel> {
        override fun create(handle: SavedStateHandle) = DisruptionDetailViewModel(disruptionsRepository, handle)
    }

    // Persisted in the saved state; every change re-triggers loading of the disruption
    var disruptionId: String = savedState.get<String>("disruption_id") ?: ""
        set(value) {
            field = value
            savedState["disruption_id"] = value
            // tryEmit on a MutableStateFlow does not fail, but a value equal to the current one is
            // dropped, so assigning the same id again does not reload.
            refreshTrigger.tryEmit(value)
        }

    private val refreshTrigger = MutableStateFlow(disruptionId)

    private val _disruption: Flow<Result> = refreshTrigger.flatMapLatest { id ->
        disruptionsRepository.getDisruptionFlow(id)
    }
    val disruption: Flow<Result> = _disruption
}

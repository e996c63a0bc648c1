/*
 * Exposes the repository's disruption list, narrowed to ids restored from the saved state when
 * there are any, plus a selected date kept in the saved state. Creating the view model immediately
 * asks the repository for a forced reload.
 */
package com.fensanix.features.disruptions.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository.Result
import com.fensanix.framework.di.ViewModelAssistedFactory
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import org.joda.time.DateTime

class DisruptionsListViewModel(
    private val disruptionsRepository: DisruptionsRepository,
    private val savedState: SavedStateHandle
) : ViewModel() {

    class Factory @Inject constructor(
        private val disruptionsRepository: DisruptionsRepository
    ) : ViewModelAssistedFactory<DisruptionsListViewModel> {
        override fun create(handle: SavedStateHandle) = DisruptionsListViewModel(disruptionsRepository, handle)
    }

    private val _disruptions: Flow<Result> = disruptionsRepository.disruptionsFlow
    /**
     * Success results become a copy holding only disruptions whose id is in _filteredIds, or the
     * full list when no ids are saved, and other results pass through unchanged; for example, ids
     * [a, c] over disruptions a, b, c gives a, c.
     */
    val disruptions = _disruptions.mapLatest { result ->
        if (result is Result.Success) {
            Result.Success(_filteredIds.takeIf {
                it.isNotEmpty()
            }?.let {
                result.disruptions.filter {
                    _filteredIds.contains(it.id)
                }
            } ?: result.disruptions)
        } else {
            result
        }
    }

    /**
     * Later values set here are written back to the saved state; DateTime.now() is used only when
     * no date was saved.
     */
    private val _selectedDate: MutableLiveData<DateTime> = savedState.getLiveData("selected_date", DateTime.now())
    val selectedDate: LiveData<DateTime> get() = _selectedDate
    fun setSelectedDate(dateTime: DateTime) {
        _selectedDate.value = dateTime
    }

    /**
     * Read inside the mapping lambda only when a result is emitted, so it is initialised by then
     * even though it is declared below.
     */
    private var _filteredIds: ArrayList<String> = savedState.get<ArrayList<String>>("disruptions") ?: arrayListOf()

    init {
        reload(forceRefresh = true)
    }

    fun reload(forceRefresh: Boolean = false) {
        disruptionsRepository.reload(forceRefresh)
    }
}

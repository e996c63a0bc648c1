package com.fensanix.features.cards.ui.viewmodel

import com.fensanix.features.cards.api.CardsRepository

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector class for delete card events. Relays these events to Views using
 * live data.
 */
internal class RemoveCardCollector<T>(private val viewModel: CardViewModel) : FlowCollector<CardsRepository.Result> {
    /**
     * Only DeleteSuccess is relayed; every other result is ignored here.
     */
    override suspend fun emit(value: CardsRepository.Result) {
        when (value) {
            is CardsRepository.Result.DeleteSuccess -> {
                // postValue lets emit run off the main thread. The effect reaches observers later,
                // on the main thread.
                viewModel._effects.postValue(CardViewModel.ViewEffect.CardDeleted)
            }
        }
    }
}

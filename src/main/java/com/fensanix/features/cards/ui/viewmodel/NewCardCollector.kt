package com.fensanix.features.cards.ui.viewmodel

import com.fensanix.features.cards.api.CardsRepository

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector class for add card events. Publishes the added card as the new
 * view state.
 */
internal class NewCardCollector<T>(private val viewModel: CardViewModel) :
    FlowCollector<CardsRepository.Result> {
    /**
     * Only AddSuccess changes the state; every other result is ignored here.
     */
    override suspend fun emit(value: CardsRepository.Result) {
        when (value) {
            is CardsRepository.Result.AddSuccess -> {
                // The new card replaces the whole view state rather than being merged into it.
                viewModel._state.value = CardViewModel.ViewState.NewCard(value.card)
            }
        }
    }
}

package com.fensanix.features.cards.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensanix.features.cards.api.CardsRepository
import com.fensanix.features.cards.api.PaymentMethodCard
import com.fensanix.framework.di.FeatureScope
import com.fensanix.framework.di.ViewModelAssistedFactory
import com.stripe.android.model.CardParams
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The card screens' state (the saved cards, or the card just added) and the effects of adding and
 * deleting a card, shared by the card list and the add-card form of one CardActivity.
 */
class CardViewModel(
    private val repository: CardsRepository,
    private val savedState: SavedStateHandle
) : ViewModel() {

    @FeatureScope
    class Factory @Inject constructor(
        private val repository: CardsRepository
    ) : ViewModelAssistedFactory<CardViewModel> {
        override fun create(handle: SavedStateHandle) = CardViewModel(repository, handle)
    }

    abstract class ViewState {
        object Loading : ViewState()
        class NewCard(val card: PaymentMethodCard) : ViewState()
        class Cards(val cards: List<PaymentMethodCard>) : ViewState()
    }

    abstract class ViewEffect {
        object AddingCard : ViewEffect()
        object DeletingCard : ViewEffect()
        object CardDeleted : ViewEffect()
        class ActionError(val throwable: Throwable) : ViewEffect()
    }

    // Written by the collectors of the add and delete flows.
    internal val _state = MutableLiveData<ViewState>()
    val state: LiveData<ViewState> = _state

    internal val _effects = MutableLiveData<ViewEffect>()
    val effects: LiveData<ViewEffect> = _effects

    /** Loads the cards the first time; a later screen sees the state already held. */
    fun init() {
        if (_state.value == null) reload()
    }

    fun reload() {
        _state.value = ViewState.Loading
        viewModelScope.launch {
            repository.getCards()
                .catch { _effects.value = ViewEffect.ActionError(it) }
                .collect { _state.value = ViewState.Cards(it) }
        }
    }

    fun addCard(cardParams: CardParams) {
        _effects.value = ViewEffect.AddingCard
        viewModelScope.launch {
            repository.addCard(cardParams)
                .catch { _effects.value = ViewEffect.ActionError(it) }
                .collect(NewCardCollector<CardsRepository.Result>(this@CardViewModel))
        }
    }

    /** Deletes the card, then lists the cards left. */
    fun removeCard(card: PaymentMethodCard) {
        _effects.value = ViewEffect.DeletingCard
        viewModelScope.launch {
            repository.deleteCard(card)
                .onEach { if (it is CardsRepository.Result.DeleteSuccess) reload() }
                .catch { _effects.value = ViewEffect.ActionError(it) }
                .collect(RemoveCardCollector<CardsRepository.Result>(this@CardViewModel))
        }
    }
}

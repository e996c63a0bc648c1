package com.fensanix.features.cards

import androidx.lifecycle.SavedStateHandle
import com.fensanix.api.repository.StripeRepository
import com.fensanix.features.cards.api.CardsRepository
import com.fensanix.features.cards.api.helpers.CardsApiService
import com.fensanix.features.cards.ui.viewmodel.CardViewModel
import com.fensanix.features.cards.ui.viewmodel.CardViewModel.ViewEffect
import com.fensanix.features.cards.ui.viewmodel.CardViewModel.ViewState
import com.fensanix.features.checkout.api.CardType
import com.fensanix.features.tickets.TicketsTestGraph
import com.fensanix.features.tickets.stopTickets
import com.fensanix.stubserver.StubServer
import com.stripe.android.PaymentConfiguration
import com.stripe.android.exception.CardException
import com.stripe.android.model.CardParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The saved cards as the card screens' view model keeps them: Stripe (the stand-in) tokenises the
 * details typed in and the server saves the card the token stands for; a card Stripe refuses, or
 * one already saved, is not.
 */
@RunWith(RobolectricTestRunner::class)
class SavedCardsTest {
    private val server = StubServer.start(0)

    @After
    fun stop() = stopTickets(server)

    private fun viewModel(graph: TicketsTestGraph): CardViewModel {
        PaymentConfiguration.init(graph.app, "pk_test_stand_in")
        val repository = CardsRepository(graph.retrofit.create(CardsApiService::class.java), StripeRepository(graph.app))
        return CardViewModel.Factory(repository).create(SavedStateHandle()).apply {
            state.observeForever { }
            effects.observeForever { }
        }
    }

    @Test
    fun aCardTypedInIsSavedListedAndDeleted() {
        val graph = TicketsTestGraph(server, token = "token-cards")
        val viewModel = viewModel(graph)
        viewModel.init()
        graph.awaitUntil { viewModel.state.value is ViewState.Cards }
        assertTrue((viewModel.state.value as ViewState.Cards).cards.isEmpty())

        viewModel.addCard(CardParams("4242 4242 4242 4242".replace(" ", ""), 12, 2030, "123"))
        assertEquals(ViewEffect.AddingCard, viewModel.effects.value)
        graph.awaitUntil { viewModel.state.value is ViewState.NewCard }
        val card = (viewModel.state.value as ViewState.NewCard).card
        assertEquals(listOf(CardType.VISA, "4242", 12, 2030), listOf(card.brand, card.last4, card.expiryMonth, card.expiryYear))

        viewModel.reload()
        graph.awaitUntil { viewModel.state.value is ViewState.Cards }
        assertEquals(listOf(card.id), (viewModel.state.value as ViewState.Cards).cards.map { it.id })

        viewModel.removeCard(card)
        graph.awaitUntil { viewModel.effects.value == ViewEffect.CardDeleted && viewModel.state.value is ViewState.Cards }
        assertTrue((viewModel.state.value as ViewState.Cards).cards.isEmpty())
    }

    @Test
    fun aCardStripeRefusesOrOneAlreadySavedIsNotSaved() {
        val graph = TicketsTestGraph(server, token = "token-cards-2")
        val viewModel = viewModel(graph)

        viewModel.addCard(CardParams("4242424242424241", 12, 2030, "123"))
        graph.awaitUntil { viewModel.effects.value is ViewEffect.ActionError }
        val refused = (viewModel.effects.value as ViewEffect.ActionError).throwable as CardsRepository.Result.AddCardError
        assertEquals("incorrect_number", (refused.cause as CardException).code)

        viewModel.addCard(CardParams("5555555555554444", 1, 2020, "123"))
        graph.awaitUntil { viewModel.effects.value is ViewEffect.ActionError }
        assertTrue((viewModel.effects.value as ViewEffect.ActionError).throwable is CardsRepository.Result.AddCardError)

        viewModel.addCard(CardParams("5555555555554444", 3, 2031, "321"))
        graph.awaitUntil { viewModel.state.value is ViewState.NewCard }
        assertEquals(CardType.MASTERCARD, (viewModel.state.value as ViewState.NewCard).card.brand)
        viewModel.addCard(CardParams("5555555555554444", 3, 2031, "321"))
        graph.awaitUntil { viewModel.effects.value is ViewEffect.ActionError }
        val again = (viewModel.effects.value as ViewEffect.ActionError).throwable as CardsRepository.Result.ResponseError
        assertEquals(417, again.error.code)
        assertEquals("This card is already saved", again.message)
    }
}

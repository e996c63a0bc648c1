package com.fensanix.features.contactless

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.fensanix.features.checkout.api.CardType
import com.fensanix.features.contactless.api.ContactlessApiService
import com.fensanix.features.contactless.api.preferences.ContactlessPreferences
import com.fensanix.features.contactless.api.repository.ContactlessRepository
import com.fensanix.features.contactless.ui.viewmodel.ContactlessViewModel
import com.fensanix.features.contactless.ui.viewmodel.ContactlessViewModel.ViewAction
import com.fensanix.features.tickets.TicketsTestGraph
import com.fensanix.features.tickets.stopTickets
import com.fensanix.framework.util.serialiser.JsonConverter
import com.fensanix.settle
import com.fensanix.stubserver.StubServer
import com.squareup.moshi.adapters.EnumJsonAdapter
import java.time.Duration
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The contactless jobs' logic through ContactlessViewModel over ContactlessRepository and the
 * Retrofit service, wired as the puffin component wires them (PuffinModule's card type adapter, the
 * app-wide scope), against the server stand-in: the cards and the default, deleting one, a card's
 * charges by page, and adding a card by tokenisation until it is registered.
 */
@RunWith(RobolectricTestRunner::class)
class ContactlessViewModelTest {
    private val server = StubServer.start(0)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @After
    fun stop() {
        scope.cancel()
        stopTickets(server)
    }

    private class Screen(val viewModel: ContactlessViewModel, val savedState: SavedStateHandle, val actions: MutableList<ViewAction>)

    private fun TicketsTestGraph.screen(args: Map<String, Any> = emptyMap()): Screen {
        // as PuffinModule registers it
        JsonConverter.typeAdapters[CardType::class.java] =
            EnumJsonAdapter.create(CardType::class.java).withUnknownFallback(CardType.UNKNOWN).nullSafe()
        app.getSharedPreferences("com.fensanix.puffin.contactless_preferences", 0).edit().clear().commit()
        val repository = ContactlessRepository(
            retrofit.create(ContactlessApiService::class.java), ContactlessPreferences(app), scope
        )
        val savedState = SavedStateHandle(args)
        val viewModel = ContactlessViewModel.Factory(repository, userRepository).create(savedState)
        val actions = CopyOnWriteArrayList<ViewAction>()
        viewModel.action.onEach { actions.add(it) }.launchIn(scope)
        viewModel.state.launchIn(scope)
        return Screen(viewModel, savedState, actions)
    }

    @Test
    fun theCardsShowTheChosenDefaultAndADeletedCardGoes() {
        val graph = TicketsTestGraph(server, token = "token-cards")
        val screen = graph.screen()
        val viewModel = screen.viewModel
        graph.awaitUntil { !viewModel.viewState.isLoading && viewModel.viewState.sources.size == 2 }
        assertTrue(viewModel.viewState.isLoggedIn)
        assertEquals(listOf("0077" to true, "0051" to false), viewModel.viewState.sources.map { it.lastDigits to it.isDefault })

        viewModel.setDefaultSource(viewModel.viewState.sources[1])
        graph.awaitUntil { viewModel.viewState.sources.map { it.isDefault } == listOf(false, true) }

        val deleted = viewModel.viewState.sources[1]
        viewModel.deleteSource(deleted)
        graph.awaitUntil { viewModel.viewState.sources.size == 1 }
        assertTrue(screen.actions.contains(ViewAction.SourceDeleted(deleted)))
        // the deleted default gives way to the first card left
        assertTrue(viewModel.viewState.sources.single().isDefault)
        assertFalse(viewModel.viewState.isDeleting)
    }

    @Test
    fun aCardsChargesComeByPageWithTheirJourneys() {
        val graph = TicketsTestGraph(server, token = "token-charges")
        val viewModel = graph.screen(mapOf("defaultSourceCharges" to true)).viewModel
        graph.awaitUntil { viewModel.viewState.single?.isLoading == false }
        val first = viewModel.viewState.single!!
        assertEquals("0077", first.item!!.lastDigits)
        assertEquals(10, first.detail.size)
        assertTrue(first.moreAvailable)
        assertEquals("https://example.org/contactless/help", first.helpLink)
        val open = first.detail[0].embeds.journeys[1]
        assertEquals("Harbour" to null, open.startLocation to open.charge)
        assertFalse(open.complete)

        viewModel.paginateCharges()
        graph.awaitUntil { viewModel.viewState.single?.page == 2 }
        val all = viewModel.viewState.single!!
        assertEquals(12, all.detail.size)
        assertFalse(all.moreAvailable)
        assertEquals("Bike hire", all.detail[3].embeds.retail.single().description)

        // another card through the picker: the second has no charges
        viewModel.currentSourceId = viewModel.viewState.sources[1].id
        graph.awaitUntil { viewModel.viewState.single?.item?.lastDigits == "0051" && viewModel.viewState.single?.isLoading == false }
        assertTrue(viewModel.viewState.single!!.detail.isEmpty())
    }

    @Test
    fun aCardAddedThroughTheFormIsPolledForUntilItIsRegistered() {
        val graph = TicketsTestGraph(server, token = "token-add")
        val screen = graph.screen()
        val viewModel = screen.viewModel
        graph.awaitUntil { viewModel.viewState.sources.size == 2 }

        viewModel.requestTokenisation()
        graph.awaitUntil { screen.actions.any { it is ViewAction.Tokenise } }
        val tokenise = screen.actions.filterIsInstance<ViewAction.Tokenise>().single()
        assertTrue(viewModel.viewState.isTokenising)
        // the pending request outlives the view model
        assertEquals(tokenise.poller, screen.savedState.get<String>("tokenise_url"))
        assertTrue(screen.savedState.get<String>("tokenise_dateTime")!!.isNotEmpty())

        // back from the form before it was sent: the request is polled
        val check = viewModel.checkTokenisation()
        settle()
        assertTrue(check.isActive)
        assertTrue(viewModel.viewState.isTokenising)

        // the user sends the card form
        val form = URL(tokenise.formUrl).openConnection() as HttpURLConnection
        form.requestMethod = "POST"
        form.doOutput = true
        form.outputStream.use { it.write("card_number=4000+0000+0000+1234".toByteArray()) }
        assertEquals(204, form.responseCode)

        // the next check, after the pause between two
        graph.awaitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); screen.actions.any { it is ViewAction.SourceAdded } }
        val added = screen.actions.filterIsInstance<ViewAction.SourceAdded>().single().source
        assertEquals("1234", added.lastDigits)
        graph.awaitUntil { viewModel.viewState.sources.size == 3 }
        assertFalse(viewModel.viewState.isTokenising)
        assertEquals(null, screen.savedState.get<String>("tokenise_url"))
    }

    @Test
    fun aSignedOutUserHasNoCardsToLoad() {
        val graph = TicketsTestGraph(server)
        val viewModel = graph.screen().viewModel
        settle()
        assertFalse(viewModel.viewState.isLoggedIn)
        assertTrue(viewModel.viewState.sources.isEmpty())
    }
}

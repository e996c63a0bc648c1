package com.fensanix.features.tickets

import android.content.Intent
import android.view.ContextThemeWrapper
import android.widget.TextView
import com.fensanix.api.ApiResponse
import com.fensanix.api.SingleHal
import com.fensanix.features.tickets.api.TopupsApiEmbeds
import com.fensanix.features.tickets.api.repository.TopupsRepository
import com.fensanix.features.tickets.ui.activity.OperatorDetailsActivity
import com.fensanix.features.tickets.ui.view.TopupPriceOptionsView
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel.ViewState
import com.fensanix.puffin.R
import com.fensanix.stubserver.StubServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The catalogue: a category's listing (as its deep link opens it), a product's page with its
 * prices and plans, the products a user bought before, and an operator's details.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    private val server = StubServer.start(0)

    @After
    fun stop() = stopTickets(server)

    @Test
    fun aCategoryOpensItsProductsWithPricesClassesAndParent() {
        val graph = TicketsTestGraph(server)
        // the deep link /app/view-product-category/PUP-1 opens this href
        val listing = runBlocking { graph.topups.getTopups("/ticketing/topups/PUP-1") } as ApiResponse.Success<TopupsRepository.Topups>

        assertEquals("Single journeys", listing.data.parent!!.title)
        assertEquals(listOf("Adult single" to 200, "Child single" to 100, "10 journey carnet" to 1800),
            listing.data.topups.map { it.title to it.price })
        assertEquals(10, listing.data.topups[2].quantity)
        assertEquals("City zone", listing.data.topups[0].embeds.coverage.name)
        assertTrue(listing.data.categories.isEmpty())

        val missing = runBlocking { graph.topups.getTopups("/ticketing/topups/PUP-404") }
        assertTrue(missing is ApiResponse.ClientError && missing.code == 404)
    }

    @Test
    fun aProductPageOffersItsPlansAndTheOneOffPriceFirst() {
        val graph = TicketsTestGraph(server)
        var details: SingleHal<TopupsApiEmbeds>? = null
        graph.topupsHelper.getTopupDetails("P-WEEK-ADULT", CoroutineScope(Dispatchers.Main), { details = it })
        graph.awaitUntil { details != null }
        val topup = details!!.embeds!!.topups.single()
        assertEquals(listOf("PLAN-WEEK", "PLAN-MONTH"), topup.links.subscriptionPlans.map { it.id })
        assertEquals("REQ-PHOTO", topup.verificationRequirements.single().id)

        val options = TopupPriceOptionsView(ContextThemeWrapper(graph.app, com.fensanix.R.style.Theme_Fensanix))
        options.topup = topup
        assertEquals(3, options.childCount)
        assertEquals(TopupPriceOptionsView.PricingOption.Single, options.selectedItem)
        options.getChildAt(2).performClick()
        assertEquals("PLAN-MONTH", (options.selectedItem as TopupPriceOptionsView.PricingOption.Subscription).plan.id)
    }

    @Test
    fun theRootListingOfASignedInUserOffersWhatTheyBoughtBefore() {
        val graph = TicketsTestGraph(server, token = "token-hal")
        val viewModel = graph.viewModel()
        viewModel.state.observeForever { }
        viewModel.userLoggedIn.observeForever { }
        runBlocking { graph.userTickets.redeemCode("SING-LE12-3456-7890") }
        runBlocking { graph.userTickets.refreshUserTickets(true) }

        viewModel.loadTopups()
        graph.awaitUntil { viewModel.state.value is ViewState.Topups }
        val state = viewModel.state.value as ViewState.Topups
        assertEquals(listOf("Adult single"), state.favourites.map { it.title })
        assertEquals("City zone", state.coverage!!.name)
    }

    @Test
    fun anOperatorShowsHowToReachIt() {
        val graph = TicketsTestGraph(server)
        val listing = runBlocking { graph.topups.getTopups(null) } as ApiResponse.Success<TopupsRepository.Topups>
        val intent = Intent(graph.app, OperatorDetailsActivity::class.java).putExtra("extra.operator", listing.data.operator)

        val controller = Robolectric.buildActivity(OperatorDetailsActivity::class.java, intent).setup()
        val activity = controller.get()

        assertEquals("Sample Buses", activity.title)
        assertEquals("01234 567890", activity.findViewById<TextView>(R.id.contact_number_title).text.toString())
        assertEquals("tickets@sampleoperator.example", activity.findViewById<TextView>(R.id.contact_email_title).text.toString())
        controller.destroy()
    }
}

/*
 * Checks the ticket catalogue against the stub server in four tests. One fetches a category
 * listing through TopupsRepository, one loads a product's details through TopupsHelper into
 * TopupPriceOptionsView, one reads the signed-in root listing's favourites through the ticketing
 * view model, and one opens an operator's details screen. topups builds its repository from the
 * passes component's user repository, user tickets and API service, so it is only called after
 * startPasses. Most tests start signed out; the favourites test signs in and redeems a code first
 * so that the root listing has a past purchase to offer.
 */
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
import com.fensanix.puffin.startPasses
import com.fensanix.puffin.stopPasses
import com.fensanix.waitUntil
import com.fensanix.features.tickets.api.helpers.TopupsApiService
import com.fensanix.features.tickets.api.helpers.TopupsHelper
import com.fensanix.puffin.api
import com.fensanix.launch
import com.fensanix.puffin.di.PuffinComponent
import com.fensanix.puffin.ticketingViewModel
import com.fensanix.puffin.userTickets
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The catalogue: a category's listing (as its deep link opens it), a product's page with its
 * prices and plans, the products a user bought before, and an operator's details.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    private val server = StubServer.start(0)

    @After
    fun stop() = stopPasses(server)

    /**
     * Builds a new repository on each call; nothing is cached between calls.
     */
    private fun PuffinComponent.topups() = TopupsRepository(userRepository(), userTickets(), api(TopupsApiService::class.java))

    @Test
    fun aCategoryOpensItsProductsWithPricesClassesAndParent() {
        val puffin = startPasses(server, signedIn = false)
        // the deep link /app/view-product-category/PUP-1 opens this href
        val listing = runBlocking { puffin.topups().getTopups("/ticketing/topups/PUP-1") } as ApiResponse.Success<TopupsRepository.Topups>

        assertEquals("Single journeys", listing.data.parent!!.title)
        // Titles and prices in listing order; the carnet's 1800 is its price for all ten journeys,
        // beside 200 for a single.
        assertEquals(listOf("Adult single" to 200, "Child single" to 100, "10 journey carnet" to 1800),
            listing.data.topups.map { it.title to it.price })
        assertEquals(10, listing.data.topups[2].quantity)
        assertEquals("City zone", listing.data.topups[0].embeds.coverage.name)
        // This category is a leaf: it lists products and no subcategories.
        assertTrue(listing.data.categories.isEmpty())

        val missing = runBlocking { puffin.topups().getTopups("/ticketing/topups/PUP-404") }
        // An unknown category comes back as a ClientError carrying the HTTP code, not as an
        // exception.
        assertTrue(missing is ApiResponse.ClientError && missing.code == 404)
    }

    @Test
    fun aProductPageOffersItsPlansAndTheOneOffPriceFirst() {
        val puffin = startPasses(server, signedIn = false)
        var details: SingleHal<TopupsApiEmbeds>? = null
        // The helper reports through a callback on a Main-dispatcher scope, so the result is
        // captured in details and polled below.
        TopupsHelper(api(TopupsApiService::class.java)).getTopupDetails("P-WEEK-ADULT", CoroutineScope(Dispatchers.Main), { details = it })
        waitUntil { details != null }
        // Both !! and single() fail if the details carry no embeds or not exactly one product.
        val topup = details!!.embeds!!.topups.single()
        assertEquals(listOf("PLAN-WEEK", "PLAN-MONTH"), topup.links.subscriptionPlans.map { it.id })
        assertEquals("REQ-PHOTO", topup.verificationRequirements.single().id)

        // The view is built on a context with the app theme so that it can inflate its styled
        // children.
        val options = TopupPriceOptionsView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.fensanix.R.style.Theme_Fensanix))
        options.topup = topup
        // Three options: the one-off price first, then the week and month plans in the product's
        // plan order.
        assertEquals(3, options.childCount)
        assertEquals(TopupPriceOptionsView.PricingOption.Single, options.selectedItem)
        // Child 2 is the third option, the monthly plan.
        options.getChildAt(2).performClick()
        assertEquals("PLAN-MONTH", (options.selectedItem as TopupPriceOptionsView.PricingOption.Subscription).plan.id)
    }

    @Test
    fun theRootListingOfASignedInUserOffersWhatTheyBoughtBefore() {
        val puffin = startPasses(server)
        val viewModel = puffin.ticketingViewModel()
        // observeForever keeps both LiveData values active so the view model's updates are
        // delivered; these observers are never removed.
        viewModel.state.observeForever { }
        viewModel.userLoggedIn.observeForever { }
        // A ticket is redeemed and the user's tickets are refreshed before the listing loads, so
        // the product bought before is known to it.
        runBlocking { puffin.userTickets().redeemCode("SING-LE12-3456-7890") }
        runBlocking { puffin.userTickets().refreshUserTickets(true) }

        viewModel.loadTopups()
        waitUntil { viewModel.state.value is ViewState.Topups }
        val state = viewModel.state.value as ViewState.Topups
        assertEquals(listOf("Adult single"), state.favourites.map { it.title })
        assertEquals("City zone", state.coverage!!.name)
    }

    @Test
    fun anOperatorShowsHowToReachIt() {
        val puffin = startPasses(server, signedIn = false)
        // A null href fetches the root listing, which carries the operator.
        val listing = runBlocking { puffin.topups().getTopups(null) } as ApiResponse.Success<TopupsRepository.Topups>
        // The operator travels in the intent under the key the details screen reads.
        val intent = Intent(RuntimeEnvironment.getApplication(), OperatorDetailsActivity::class.java).putExtra("extra.operator", listing.data.operator)

        val activity = launch(OperatorDetailsActivity::class.java, intent)

        assertEquals("Sample Buses", activity.title)
        assertEquals("01234 567890", activity.findViewById<TextView>(R.id.contact_number_title).text.toString())
        assertEquals("tickets@sampleoperator.example", activity.findViewById<TextView>(R.id.contact_email_title).text.toString())
    }
}

package com.fensanix.features.checkout

import android.view.View
import android.widget.EditText
import com.fensanix.api.ApiResponse
import com.fensanix.api.repository.StripeRepository
import com.fensanix.features.cards.api.AddPaymentMethodRequest
import com.fensanix.features.cards.api.helpers.CardsApiService
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.helpers.TopupsApiService
import com.fensanix.framework.di.ApiModule
import com.stripe.android.model.CardParams
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

// What the checkout and cards tests add to PassesTestApplication's start (startPasses).

/** Whether the payment stand-ins (Stripe, Google Pay and the server's) take payments: only tests set it. */
var paymentsSucceed: Boolean
    get() = System.getProperty("stripe.standin.paid") == "true"
    set(value) {
        if (value) System.setProperty("stripe.standin.paid", "true") else System.clearProperty("stripe.standin.paid")
    }

/** The app's Retrofit over the running framework (its interceptors send the user's token). */
private fun retrofit(): Retrofit = ApiModule().run {
    providesRetrofit(providesOkHttpClient(providesOkHttpClientBuilder(RuntimeEnvironment.getApplication())), providesRetrofitBuilder())
}

/** A product as its page has it, to check out. */
fun topup(id: String): Topup =
    (runBlocking { retrofit().create(TopupsApiService::class.java).getTopupDetails(id) } as ApiResponse.Success)
        .data.embeds!!.topups.single()

/** Saves a card for the signed-in user as the add-card form does. */
fun saveCard(number: String, month: Int, year: Int, cvc: String) = runBlocking {
    val token = StripeRepository(RuntimeEnvironment.getApplication()).createCardToken(CardParams(number, month, year, cvc))
    check(retrofit().create(CardsApiService::class.java).addPaymentMethod(AddPaymentMethodRequest(token.id)) is ApiResponse.Success)
}

/** A field of the card form, by the name it is described with. */
fun View.cardField(name: String): EditText =
    ArrayList<View>().also { findViewsWithText(it, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single() as EditText

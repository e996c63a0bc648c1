package com.fensanix.puffin

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.lifecycle.SavedStateHandle
import com.fensanix.features.tickets.api.helpers.TicketsApiService
import com.fensanix.features.tickets.api.repository.UserTicketsRepository
import com.fensanix.features.tickets.di.ticketsComponent
import com.fensanix.features.tickets.ui.activity.TicketingActivity
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel
import com.fensanix.features.vouchers.ui.activity.VoucherRedeemActivity
import com.fensanix.features.vouchers.ui.fragment.VoucherRedeemFragment
import com.fensanix.framework.di.ApiModule
import com.fensanix.puffin.di.PuffinComponent
import com.fensanix.launch
import com.fensanix.signIn
import com.fensanix.snackbarTexts
import com.fensanix.startApp
import com.fensanix.stopApp
import com.fensanix.stubserver.StubServer
import com.fensanix.waitUntil
import com.stripe.android.StandIn
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app over the server, as its own start builds it (the user and puffin components and their
 * screens' modules among the rest); no tickets stored, and signed in as the seeded rider unless
 * signedIn is false.
 */
fun startPasses(server: StubServer, signedIn: Boolean = true): PuffinComponent {
    val app = startApp(server)
    val puffin = app.puffinComponent
    puffin.ticketsDataSource().clearTickets()
    if (signedIn) app.userComponent.signIn()
    return puffin
}

/** Ends a paid setting and what the app's start began (the screens launched among it). */
fun stopPasses(server: StubServer) {
    paymentsSucceed = false
    stopApp(server)
}

/** Whether the payment stand-ins (Stripe, Google Pay and the server's) take payments: unpaid unless a test sets it. */
var paymentsSucceed: Boolean
    get() = StandIn.paid
    set(value) {
        StandIn.paid = value
    }

/** An API service of the app on a Retrofit built as the puffin component builds its own (ApiModule). */
fun <T> api(service: Class<T>): T = ApiModule().run {
    providesRetrofit(providesOkHttpClient(providesOkHttpClientBuilder(RuntimeEnvironment.getApplication())), providesRetrofitBuilder())
}.create(service)

/** A field of the card form, by the name it is described with. */
fun View.cardField(name: String): EditText =
    ArrayList<View>().also { findViewsWithText(it, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single() as EditText

/** The user's tickets as the puffin component joins them: its user repository and ticket store over the tickets service. */
fun PuffinComponent.userTickets(): UserTicketsRepository =
    UserTicketsRepository(userRepository(), ticketsDataSource(), api(TicketsApiService::class.java))

/** The ticketing screens' view model, from the factory the tickets component gives TicketingActivity. */
fun PuffinComponent.ticketingViewModel(): TicketingViewModel =
    TicketingActivity().also { ticketsComponent().inject(it) }.viewModelFactory.create(SavedStateHandle())

/** Types the code into the redeem screen and presses redeem; the screen it opens next (none opened before counts). */
fun redeem(code: String, intent: Intent? = null): Pair<VoucherRedeemActivity, Intent?> {
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    val activity = launch(VoucherRedeemActivity::class.java, intent)
    val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_holder) as VoucherRedeemFragment
    if (code.isNotEmpty()) fragment.binding.codeInput.setText(code)
    fragment.binding.redeemButton.performClick()
    waitUntil { shadowOf(activity).peekNextStartedActivity() != null || activity.snackbarTexts().isNotEmpty() }
    return activity to shadowOf(activity).nextStartedActivity
}

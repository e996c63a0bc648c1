package com.fensanix.features.checkout

import android.provider.Settings
import android.view.View
import android.widget.EditText
import com.fensanix.api.interceptors.AccessTokenInterceptor
import com.fensanix.api.interceptors.ChannelInterceptor
import com.fensanix.api.interceptors.DeviceInterceptor
import com.fensanix.api.interceptors.OAuthInterceptor
import com.fensanix.api.provider.ContextLocaleProvider
import com.fensanix.api.repository.StripeRepository
import com.fensanix.features.cards.api.AddPaymentMethodRequest
import com.fensanix.features.cards.api.helpers.CardsApiService
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.helpers.TopupsApiService
import com.fensanix.features.tickets.di.TicketsModule
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.tracking.FirebaseTracker
import com.fensanix.locales.AppLocale
import com.fensanix.locales.provider.StaticLocaleProvider
import com.fensanix.puffin.di.DaggerPuffinComponent
import com.fensanix.puffin.di.PuffinComponent
import com.fensanix.puffin.di.PuffinConstants
import com.fensanix.puffin.di.PuffinModule
import com.fensanix.puffin.di.PuffinModuleProvider
import com.fensanix.signIn
import com.fensanix.startFramework
import com.fensanix.stopUser
import com.fensanix.stubserver.StubServer
import com.fensanix.api.ApiResponse
import com.fensanix.user.di.DaggerUserComponent
import com.fensanix.user.di.UserComponent
import com.fensanix.user.di.UserConstants
import com.fensanix.user.di.UserModule
import com.fensanix.user.di.UserModuleProvider
import com.stripe.android.model.CardParams
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/**
 * The application of the checkout and cards tests: it holds the user and puffin components as
 * BaseOperatorApplication does (tests run with @Config(application = PuffinTestApplication::class)).
 * Written against PuffinModuleProvider as issue 13 declares it (initPuffinComponent, and
 * initPuffinModule returning the module, as BaseOperatorApplication overrides them).
 */
class PuffinTestApplication : BaseFrameworkApplication(), UserModuleProvider, PuffinModuleProvider {
    override var userComponent: UserComponent? = null
    override var puffinComponent: PuffinComponent? = null

    override fun initUserComponent() {
        userComponent = DaggerUserComponent.builder().context(this).userModule(initUserModule()).build()
    }

    override fun initUserModule(): UserModule {
        UserConstants.clientId = frameworkComponent().config().tokens.clientId.android
        return UserModule()
    }

    override fun provideTicketsModule(): TicketsModule = TicketsModule()

    override fun initPuffinComponent() {
        puffinComponent = DaggerPuffinComponent.builder().context(this).puffinModule(initPuffinModule()).build()
    }

    /** As BaseOperatorApplication: the Stripe key and Google Pay flag from the config first. */
    override fun initPuffinModule(): PuffinModule {
        PuffinConstants.stripe = frameworkComponent().config().tokens.stripe.android
        PuffinConstants.googlePay = frameworkComponent().config().features.googlePay
        PuffinConstants.setStripe(PuffinConstants.stripe, applicationContext)
        return PuffinModule()
    }
}

/** Whether the payment stand-ins (Stripe, Google Pay and the server's) take payments: only tests set it. */
var paymentsSucceed: Boolean
    get() = System.getProperty("stripe.standin.paid") == "true"
    set(value) {
        if (value) System.setProperty("stripe.standin.paid", "true") else System.clearProperty("stripe.standin.paid")
    }

/**
 * Starts the framework with the app's interceptors, the user component (signed in as the seeded
 * rider, or not) and the puffin component as BaseOperatorApplication builds them.
 */
fun startPuffin(server: StubServer, signedIn: Boolean = true): PuffinComponent {
    val app = RuntimeEnvironment.getApplication() as PuffinTestApplication
    AppLocale.localeProvider = ContextLocaleProvider(app)
    startFramework(server, OAuthInterceptor(app), AccessTokenInterceptor(app), DeviceInterceptor(app), ChannelInterceptor())
    FirebaseTracker.getInstance(app)
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    SnackbarUtils.clearQueue()
    app.initUserComponent()
    if (signedIn) app.userComponent!!.signIn()
    app.initPuffinComponent()
    return app.puffinComponent!!
}

fun stopPuffin(server: StubServer) {
    paymentsSucceed = false
    stopUser(server)
    AppLocale.localeProvider = StaticLocaleProvider()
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

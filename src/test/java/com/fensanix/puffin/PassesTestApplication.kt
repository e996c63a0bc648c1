package com.fensanix.puffin

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.lifecycle.SavedStateHandle
import androidx.work.WorkManagerInitializer
import androidx.work.impl.WorkManagerImpl
import com.fensanix.LaunchActivity
import com.fensanix.api.interceptors.AccessTokenInterceptor
import com.fensanix.api.interceptors.ChannelInterceptor
import com.fensanix.api.interceptors.DeviceInterceptor
import com.fensanix.api.interceptors.OAuthInterceptor
import com.fensanix.api.provider.ContextLocaleProvider
import com.fensanix.features.tickets.api.helpers.TicketsApiService
import com.fensanix.features.tickets.api.repository.UserTicketsRepository
import com.fensanix.features.tickets.di.TicketsModule
import com.fensanix.features.tickets.di.ticketsComponent
import com.fensanix.features.tickets.ui.activity.TicketingActivity
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.framework.api.repository.LocationRepository
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.FrameworkConstants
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
import com.fensanix.stopFramework
import com.fensanix.stubserver.StubServer
import com.fensanix.user.di.DaggerUserComponent
import com.fensanix.user.di.UserComponent
import com.fensanix.user.di.UserConstants
import com.fensanix.user.di.UserModule
import com.fensanix.user.di.UserModuleProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/**
 * The application of every puffin test (tests run with @Config(application = PassesTestApplication::class)):
 * it builds the puffin and user components as BaseOperatorApplication does, and keeps where "get me
 * here" was asked to lead, which the app hands to the moose area's directions.
 */
class PassesTestApplication : BaseFrameworkApplication(), PuffinModuleProvider, UserModuleProvider {
    override var puffinComponent: PuffinComponent? = null
    override var userComponent: UserComponent? = null
    val directions = ArrayList<Pair<String, Location>>()

    override fun provideTicketsModule(): TicketsModule = TicketsModule()

    override fun initPuffinComponent() {
        puffinComponent = DaggerPuffinComponent.builder().context(this).puffinModule(initPuffinModule()).build()
    }

    /** As BaseOperatorApplication: the Stripe key and the Google Pay flag from the config first. */
    override fun initPuffinModule(): PuffinModule {
        PuffinConstants.stripe = frameworkComponent().config().tokens.stripe.android
        PuffinConstants.googlePay = frameworkComponent().config().features.googlePay
        PuffinConstants.setStripe(PuffinConstants.stripe, applicationContext)
        PuffinConstants.directUserToLocation = { name, location -> directions.add(name to location) }
        return PuffinModule()
    }

    override fun initUserComponent() {
        userComponent = DaggerUserComponent.builder().context(this).userModule(initUserModule()).build()
    }

    override fun initUserModule(): UserModule {
        UserConstants.clientId = frameworkComponent().config().tokens.clientId.android
        return UserModule()
    }
}

/**
 * The framework over the server with the app's interceptors in BaseOperatorApplication's order, then
 * the user and puffin components and the user and puffin screens' modules as setupModules registers
 * them; signed in as the seeded rider unless signedIn is false.
 */
fun startPasses(server: StubServer, signedIn: Boolean = true): PuffinComponent {
    val app = RuntimeEnvironment.getApplication() as PassesTestApplication
    AppLocale.localeProvider = ContextLocaleProvider(app)
    FrameworkConstants.launchActivity = LaunchActivity::class.java
    val framework = startFramework(server, OAuthInterceptor(app), AccessTokenInterceptor(app), DeviceInterceptor(app), ChannelInterceptor())
    FirebaseTracker.getInstance(app)
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    SnackbarUtils.clearQueue()
    // The app's androidx.startup provider starts WorkManager; Robolectric starts no provider, and
    // WorkManager would keep the previous test's application.
    WorkManagerImpl.setDelegate(null)
    WorkManagerInitializer().create(app)
    app.initUserComponent()
    app.initPuffinComponent()
    val puffin = app.puffinComponent!!
    val user = app.userComponent!!
    framework.uiModules().addAll(listOf(
        puffin.contactlessUiModule(), puffin.cardsUiModule(), puffin.checkoutUiModule(), puffin.coverageUiModule(),
        puffin.permitsUiModule(), puffin.ticketsUiModule(), puffin.notificationsUiModule(), puffin.verificationUiModule(),
        puffin.vouchersUiModule(), puffin.subscriptionsUiModule(), user.loginUiModule(), user.preferencesUiModule(), user.termsUiModule()
    ))
    puffin.ticketsDataSource().clearTickets()
    if (signedIn) user.signIn()
    return puffin
}

private val started = arrayListOf<ActivityController<*>>()

/** Starts the screen as the launcher would; stopPasses() ends it after the test. */
fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
    (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent))
        .also { started += it }.setup().get()

/** Ends the screens started, the snackbar queue, a paid setting and the components. */
fun stopPasses(server: StubServer) {
    started.forEach { runCatching { it.pause().stop().destroy() } }
    started.clear()
    SnackbarUtils.clearQueue()
    paymentsSucceed = false
    (RuntimeEnvironment.getApplication() as PassesTestApplication).directions.clear()
    // UserModule keeps its first repository for every later component, and LocationRepository
    // its first application; each test starts afresh.
    UserModule::class.java.getDeclaredField("_userRepository").apply { isAccessible = true }.set(null, null)
    LocationRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    stopFramework(server)
    AppLocale.localeProvider = StaticLocaleProvider()
}

/** Whether the payment stand-ins (Stripe, Google Pay and the server's) take payments: unpaid unless a test sets it. */
var paymentsSucceed: Boolean
    get() = System.getProperty("stripe.standin.paid") == "true"
    set(value) {
        if (value) System.setProperty("stripe.standin.paid", "true") else System.clearProperty("stripe.standin.paid")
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

package com.fensanix.puffin

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import com.fensanix.api.interceptors.AccessTokenInterceptor
import com.fensanix.api.interceptors.ChannelInterceptor
import com.fensanix.api.interceptors.DeviceInterceptor
import com.fensanix.api.interceptors.OAuthInterceptor
import com.fensanix.api.provider.ContextLocaleProvider
import com.fensanix.features.tickets.di.TicketsModule
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.SnackbarUtils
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
 * The application for the puffin screens' tests (vouchers, subscriptions, permits, coverage,
 * checkout and cards): it builds the puffin and user components as BaseOperatorApplication does
 * (tests run with @Config(application = PassesTestApplication::class)).
 */
class PassesTestApplication : BaseFrameworkApplication(), PuffinModuleProvider, UserModuleProvider {
    override var puffinComponent: PuffinComponent? = null
    override var userComponent: UserComponent? = null

    override fun provideTicketsModule(): TicketsModule = TicketsModule()

    override fun initPuffinComponent() {
        puffinComponent = DaggerPuffinComponent.builder().context(this).puffinModule(initPuffinModule()).build()
    }

    /** As BaseOperatorApplication: the Stripe key and the Google Pay flag from the config first. */
    override fun initPuffinModule(): PuffinModule {
        PuffinConstants.stripe = frameworkComponent().config().tokens.stripe.android
        PuffinConstants.googlePay = frameworkComponent().config().features.googlePay
        PuffinConstants.setStripe(PuffinConstants.stripe, applicationContext)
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
 * The framework over the server with the app's interceptors, then the user and puffin components;
 * signed in as the seeded rider unless signedIn is false.
 */
fun startPasses(server: StubServer, signedIn: Boolean = true): PuffinComponent {
    val app = RuntimeEnvironment.getApplication() as PassesTestApplication
    AppLocale.localeProvider = ContextLocaleProvider(app)
    startFramework(server, OAuthInterceptor(app), AccessTokenInterceptor(app), DeviceInterceptor(app), ChannelInterceptor())
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    SnackbarUtils.clearQueue()
    app.initUserComponent()
    app.initPuffinComponent()
    app.puffinComponent!!.ticketsDataSource().clearTickets()
    if (signedIn) app.userComponent!!.signIn()
    return app.puffinComponent!!
}

private val started = arrayListOf<ActivityController<*>>()

/** Starts the screen as the launcher would; stopPasses() ends it after the test. */
fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
    (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent))
        .also { started += it }.setup().get()

fun stopPasses(server: StubServer) {
    started.forEach { runCatching { it.pause().stop().destroy() } }
    started.clear()
    SnackbarUtils.clearQueue()
    UserModule::class.java.getDeclaredField("_userRepository").apply { isAccessible = true }.set(null, null)
    stopFramework(server)
    AppLocale.localeProvider = StaticLocaleProvider()
}

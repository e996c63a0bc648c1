package com.fensanix.features.verification

import android.location.Location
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
import org.robolectric.RuntimeEnvironment

/**
 * The application of the verification and contactless screen tests: it holds the user and puffin
 * components as BaseOperatorApplication does (tests run with
 * @Config(application = PuffinScreensTestApplication::class)), and keeps where "get me here" was
 * asked to lead.
 */
class PuffinScreensTestApplication : BaseFrameworkApplication(), UserModuleProvider, PuffinModuleProvider {
    override var userComponent: UserComponent? = null
    override var puffinComponent: PuffinComponent? = null
    val directions = ArrayList<Pair<String, Location>>()

    override fun initUserComponent() {
        userComponent = DaggerUserComponent.builder().context(this).userModule(initUserModule()).build()
    }

    override fun initUserModule(): UserModule {
        UserConstants.clientId = frameworkComponent().config().tokens.clientId.android
        return UserModule()
    }

    override fun provideTicketsModule(): TicketsModule = TicketsModule()

    fun initPuffinComponent() {
        puffinComponent = DaggerPuffinComponent.builder().context(this).puffinModule(initPuffinModule()).build()
    }

    override fun initPuffinModule(): PuffinModule {
        PuffinConstants.directUserToLocation = { name, location -> directions.add(name to location) }
        return PuffinModule()
    }
}

/**
 * Starts the framework with the app's interceptors in BaseOperatorApplication.initApiModule's
 * order, builds the user and puffin components as the application does, and signs the seeded
 * rider in unless asked not to.
 */
fun startPuffinScreens(server: StubServer, signedIn: Boolean = true): PuffinComponent {
    val app = RuntimeEnvironment.getApplication() as PuffinScreensTestApplication
    AppLocale.localeProvider = ContextLocaleProvider(app)
    startFramework(server, OAuthInterceptor(app), AccessTokenInterceptor(app), DeviceInterceptor(app), ChannelInterceptor())
    FirebaseTracker.getInstance(app)
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    SnackbarUtils.clearQueue()
    app.initUserComponent()
    app.initPuffinComponent()
    if (signedIn) app.userComponent!!.signIn()
    return app.puffinComponent!!
}

fun stopPuffinScreens(server: StubServer) {
    // UserModule keeps its first repository for every later component; each test starts afresh.
    UserModule::class.java.getDeclaredField("_userRepository").apply { isAccessible = true }.set(null, null)
    SnackbarUtils.clearQueue()
    stopFramework(server)
    AppLocale.localeProvider = StaticLocaleProvider()
}

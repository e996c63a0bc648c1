package com.fensanix.moose

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import com.fensanix.api.interceptors.AccessTokenInterceptor
import com.fensanix.api.interceptors.ChannelInterceptor
import com.fensanix.api.interceptors.DeviceInterceptor
import com.fensanix.api.interceptors.OAuthInterceptor
import com.fensanix.api.provider.ContextLocaleProvider
import com.fensanix.features.explore.di.ExploreModule
import com.fensanix.features.favourites.api.preferences.FavouritesPreference
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.framework.api.interceptor.NetworkConnectionInterceptor
import com.fensanix.framework.api.repository.LocationRepository
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.tracking.FirebaseTracker
import com.fensanix.locales.AppLocale
import com.fensanix.locales.provider.StaticLocaleProvider
import com.fensanix.moose.di.DaggerMooseComponent
import com.fensanix.moose.di.MooseComponent
import com.fensanix.moose.di.MooseModule
import com.fensanix.moose.di.MooseModuleProvider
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The application of the moose areas' tests: it holds the user and moose components as
 * BaseOperatorApplication does (@Config(application = MooseTestApplication::class)).
 */
class MooseTestApplication : BaseFrameworkApplication(), UserModuleProvider, MooseModuleProvider {
    override var userComponent: UserComponent? = null
    override var mooseComponent: MooseComponent? = null

    override fun initUserComponent() {
        userComponent = DaggerUserComponent.builder().context(this).userModule(initUserModule()).build()
    }

    override fun initUserModule(): UserModule {
        UserConstants.clientId = frameworkComponent().config().tokens.clientId.android
        return UserModule()
    }

    override fun initMooseComponent() {
        mooseComponent = DaggerMooseComponent.builder().context(this).mooseModule(initMooseModule()).build()
    }

    override fun initMooseModule(): MooseModule = MooseModule()

    override fun provideExploreModule(): ExploreModule = ExploreModule()
}

/**
 * Starts the framework over the server with the app's interceptors (in BaseOperatorApplication's
 * order), then the user and moose components, as the app's start does.
 */
fun startMoose(server: StubServer): MooseTestApplication {
    val app = RuntimeEnvironment.getApplication() as MooseTestApplication
    AppLocale.localeProvider = ContextLocaleProvider(app)
    startFramework(server, NetworkConnectionInterceptor(app), OAuthInterceptor(app), AccessTokenInterceptor(app), DeviceInterceptor(app), ChannelInterceptor())
    FirebaseTracker.getInstance(app)
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    SnackbarUtils.clearQueue()
    app.initUserComponent()
    app.initMooseComponent()
    return app
}

private val started = arrayListOf<ActivityController<*>>()

/** Starts the screen as the system would; stopMoose() or closeLaunched() ends it after the test. */
fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
    launch(if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent))

/** Starts the screen the controller holds; stopMoose() or closeLaunched() ends it after the test. */
fun <T : Activity> launch(controller: ActivityController<T>): T = controller.also { started += it }.setup().get()

/** Ends the screens started, so none answers a later test's events or night-mode changes. */
fun closeLaunched() {
    started.forEach { it.pause().stop().destroy() }
    started.clear()
}

fun stopMoose(server: StubServer) {
    closeLaunched()
    SnackbarUtils.clearQueue()
    // UserModule keeps its first repository for every later component; each test starts afresh.
    UserModule::class.java.getDeclaredField("_userRepository").apply { isAccessible = true }.set(null, null)
    // So does LocationRepository, bound to the application of the test that first asked for it.
    LocationRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    stopFramework(server)
    AppLocale.localeProvider = StaticLocaleProvider()
    FrameworkConstants.interceptors.clear()
}

/** The favourites the app keeps, on the preferences file MooseModule gives them. */
fun favouritesPreference(app: MooseTestApplication): FavouritesPreference =
    MooseModule().run { provideFavouritesPreferences(providesFavouriteSharedPreferences(app)) }

/** The device without a network, as NetworkConnectionInterceptor finds it. */
fun goOffline(app: MooseTestApplication) =
    shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

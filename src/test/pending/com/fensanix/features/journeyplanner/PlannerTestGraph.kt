package com.fensanix.features.journeyplanner

import com.fensanix.api.provider.ContextLocaleProvider
import com.fensanix.features.explore.di.ExploreModule
import com.fensanix.framework.BaseFrameworkApplication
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
import com.fensanix.user.di.UserModule
import org.robolectric.RuntimeEnvironment

/**
 * The application of the planner and search tests: it holds the moose component as
 * BaseOperatorApplication does (tests run with @Config(application = MooseTestApplication::class)).
 */
class MooseTestApplication : BaseFrameworkApplication(), MooseModuleProvider {
    override var mooseComponent: MooseComponent? = null

    override fun provideExploreModule(): ExploreModule = ExploreModule()
}

/**
 * The framework over the server stand-in, the app's strings, and the moose component built as the
 * app builds it (DaggerMooseComponent over a MooseModule).
 */
fun startMoose(server: StubServer): MooseComponent {
    val app = RuntimeEnvironment.getApplication() as MooseTestApplication
    AppLocale.localeProvider = ContextLocaleProvider(app)
    startFramework(server)
    FirebaseTracker.getInstance(app)
    return DaggerMooseComponent.builder().context(app).mooseModule(MooseModule()).build()
        .also { app.mooseComponent = it }
}

fun stopMoose(server: StubServer) {
    com.fensanix.features.lines.closeStarted()
    // UserModule keeps its first repository for every later component; each test starts afresh.
    UserModule::class.java.getDeclaredField("_userRepository").apply { isAccessible = true }.set(null, null)
    (RuntimeEnvironment.getApplication() as MooseTestApplication).mooseComponent = null
    AppLocale.localeProvider = StaticLocaleProvider()
    stopFramework(server)
}

package com.fensanix

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fensanix.api.ApiResponse
import com.fensanix.api.interceptors.AccessTokenInterceptor
import com.fensanix.api.interceptors.ChannelInterceptor
import com.fensanix.api.interceptors.DeviceInterceptor
import com.fensanix.api.interceptors.OAuthInterceptor
import com.fensanix.api.provider.ContextLocaleProvider
import com.fensanix.config.di.ConfigModule
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.DaggerFrameworkComponent
import com.fensanix.framework.di.FrameworkComponent
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.di.FrameworkModule
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.navigationdrawer.activity.NavigationDrawerBaseActivity
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.tracking.FirebaseTracker
import com.fensanix.locales.AppLocale
import com.fensanix.stubserver.StubServer
import com.fensanix.user.di.DaggerUserComponent
import com.fensanix.user.di.UserComponent
import com.fensanix.user.di.UserConstants
import com.fensanix.user.di.UserModule
import com.fensanix.user.di.UserModuleProvider
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Builds the framework component as BaseOperatorApplication.initFrameworkComponent does, with the
 * app's URLs pointing at the server stand-in (or nowhere) and the bundled config loaded.
 */
fun startFramework(server: StubServer? = null, vararg interceptors: Interceptor): FrameworkComponent {
    val app = RuntimeEnvironment.getApplication()
    // An earlier test's application (the app's own one too) may have left these singletons bound
    // to it: the user repository in UserModule and LocationRepository's instance.
    UserModule::class.java.getDeclaredField("_userRepository").apply { isAccessible = true }.set(null, null)
    com.fensanix.framework.api.repository.LocationRepository::class.java.getDeclaredField("instance")
        .apply { isAccessible = true }.set(null, null)
    FrameworkConstants.apiUrl = server?.baseUrl() ?: "http://127.0.0.1/"
    FrameworkConstants.configUrl = FrameworkConstants.apiUrl
    FrameworkConstants.buildName = "38.1.2"
    FrameworkConstants.interceptors.clear()
    FrameworkConstants.interceptors.addAll(interceptors)
    val component = DaggerFrameworkComponent.builder()
        .context(app)
        .apiModule(ApiModule())
        .configModule(ConfigModule())
        .frameworkModule(FrameworkModule())
        .build()
    BaseFrameworkApplication.frameworkComponent = component
    component.configRepository().loadDefaults(app.assets.open("config.json"))
    return component
}

fun stopFramework(server: StubServer? = null) {
    server?.stop()
    BaseFrameworkApplication.frameworkComponent = null
}

/**
 * The application for the user area's tests: it holds the user component as BaseOperatorApplication
 * does (tests run with @Config(application = UserTestApplication::class)).
 */
class UserTestApplication : BaseFrameworkApplication(), UserModuleProvider {
    override var userComponent: UserComponent? = null

    override fun initUserComponent() {
        userComponent = DaggerUserComponent.builder()
            .context(this)
            .userModule(initUserModule())
            .build()
    }

    override fun initUserModule(): UserModule {
        UserConstants.clientId = frameworkComponent().config().tokens.clientId.android
        return UserModule()
    }
}

/** The launch activity in the user tests: a drawer screen, where the logout prompt shows. */
class DrawerTestActivity : NavigationDrawerBaseActivity()

/** Keeps the address of every call that gets past the app's interceptors. */
class RecordingInterceptor : Interceptor {
    val urls: MutableList<HttpUrl> = CopyOnWriteArrayList()

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.request().also { urls.add(it.url()) }.let(chain::proceed)

    fun paths(): List<String> = urls.map { it.encodedPath() }
}

/**
 * Starts the framework with the app's interceptors in BaseOperatorApplication.initApiModule's
 * order (extra ones last), builds the user component as initUserComponent does and registers the
 * user modules as setupModules does.
 */
fun startUser(server: StubServer, vararg extra: Interceptor): UserComponent {
    val app = RuntimeEnvironment.getApplication() as UserTestApplication
    AppLocale.localeProvider = ContextLocaleProvider(app)
    FrameworkConstants.launchActivity = DrawerTestActivity::class.java
    val framework = startFramework(
        server, OAuthInterceptor(app), AccessTokenInterceptor(app), DeviceInterceptor(app), ChannelInterceptor(), *extra
    )
    FirebaseTracker.getInstance(app)
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    SnackbarUtils.clearQueue()
    app.initUserComponent()
    val user = app.userComponent!!
    framework.uiModules().addAll(listOf(user.loginUiModule(), user.preferencesUiModule(), user.termsUiModule()))
    return user
}

fun stopUser(server: StubServer) {
    // UserModule keeps its first repository for every later component; each test starts afresh.
    UserModule::class.java.getDeclaredField("_userRepository").apply { isAccessible = true }.set(null, null)
    SnackbarUtils.clearQueue()
    stopFramework(server)
}

/** Signs the seeded rider in through the app's repository. */
fun UserComponent.signIn(email: String = "rider@example.com", password: String = "correct-horse") {
    check(runBlocking { userRepository().login(email, password) } is ApiResponse.Success)
}

/** Runs the main looper until the condition holds, for answers that arrive on OkHttp's threads. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "condition not met in $timeoutMs ms" }
        Thread.sleep(10)
    }
}

/** Lets calls in flight be answered and their results reach the main thread. */
fun settle() {
    repeat(30) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The texts of the snackbars shown in the activity. */
fun Activity.snackbarTexts(): List<String> {
    val texts = ArrayList<String>()
    fun walk(view: View) {
        if (view.id == com.google.android.material.R.id.snackbar_text && view is TextView) texts.add(view.text.toString())
        if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
    }
    walk(window.decorView)
    return texts
}

package com.fensanix

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import com.fensanix.api.ApiResponse
import com.fensanix.framework.BaseFrameworkApplication
import com.fensanix.framework.di.FrameworkComponent
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.locales.AppLocale
import com.fensanix.locales.provider.StaticLocaleProvider
import com.fensanix.stubserver.StubServer
import com.fensanix.user.di.UserComponent
import com.fensanix.user.di.UserModule
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app's UserModule and LocationRepository keep the first application that asks; an earlier
 * test's application (the app's own one too) may have left them bound to it.
 */
fun forgetApplication() {
    UserModule::class.java.getDeclaredField("_userRepository").apply { isAccessible = true }.set(null, null)
    com.fensanix.framework.api.repository.LocationRepository::class.java.getDeclaredField("instance")
        .apply { isAccessible = true }.set(null, null)
}

/**
 * Screens start as on a device: a screen missing from the manifest throws ActivityNotFoundException,
 * and the device's own apps take what the app hands them (browser, store, dialer, mail, settings,
 * the share chooser, the permission screen, a photo picker); the device has its id.
 */
fun startsScreensAsADevice(app: Application) {
    shadowOf(app).checkActivities(true)
    val packages = shadowOf(app.packageManager)
    fun deviceApp(name: String, action: String, vararg schemes: String, pkg: String = "device.apps", more: IntentFilter.() -> Unit = {}) {
        val component = ComponentName(pkg, "device.apps.$name")
        packages.addActivityIfNotPresent(component)
        // Once per test: Screens calls this before each screen it opens.
        if (packages.getIntentFiltersForActivity(component).isNotEmpty()) return
        packages.addIntentFilterForActivity(component, IntentFilter(action).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            schemes.forEach { addDataScheme(it) }
            more()
        })
    }
    deviceApp("Browser", Intent.ACTION_VIEW, "http", "https")
    deviceApp("Store", Intent.ACTION_VIEW, "market")
    deviceApp("Dialer", Intent.ACTION_DIAL, "tel")
    deviceApp("Mail", Intent.ACTION_SENDTO, "mailto")
    deviceApp("Chooser", Intent.ACTION_CHOOSER)
    deviceApp("DateSettings", Settings.ACTION_DATE_SETTINGS)
    deviceApp("LocationSettings", Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    deviceApp("AppSettings", Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package")
    // The system's permission screen, in the package the request intent names, and a photo picker.
    deviceApp("Permissions", PackageManager.ACTION_REQUEST_PERMISSIONS,
        pkg = app.packageManager.buildRequestPermissionsIntent(arrayOf(android.Manifest.permission.CAMERA)).`package` ?: "device.apps")
    deviceApp("Picker", Intent.ACTION_GET_CONTENT) { addCategory(Intent.CATEGORY_OPENABLE); addDataType("image/*") }
    // A device always has an id (feedback links, claims and checkout send it); Robolectric's has none.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
}

/**
 * The framework component as the app's own initFrameworkComponent builds it (its interceptors
 * among it), with the app's URLs pointing at the server stand-in (or nowhere) and the bundled
 * config loaded.
 */
fun startFramework(server: StubServer? = null): FrameworkComponent {
    val app = RuntimeEnvironment.getApplication() as BaseOperatorApplication
    forgetApplication()
    FrameworkConstants.apiUrl = server?.baseUrl() ?: "http://127.0.0.1/"
    FrameworkConstants.configUrl = FrameworkConstants.apiUrl
    app.initFrameworkComponent()
    val component = app.frameworkComponent()
    component.configRepository().loadDefaults(app.assets.open("config.json"))
    return component
}

fun stopFramework(server: StubServer? = null) {
    server?.stop()
    BaseFrameworkApplication.frameworkComponent = null
}

/**
 * The app as its own start builds it, over the server stand-in: Robolectric has created
 * BaseOperatorApplication from the manifest for this test, and its onCreate runs once more with the
 * settings that point the app's URLs at the server (the README's start command sets the same).
 */
fun startApp(server: StubServer): BaseOperatorApplication {
    val app = RuntimeEnvironment.getApplication() as BaseOperatorApplication
    forgetApplication()
    startsScreensAsADevice(app)
    // WorkManager too keeps the application that first asked for it.
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    WorkManagerImpl.setDelegate(null)
    SnackbarUtils.clearQueue()
    System.setProperty("fensanix.apiUrl", server.baseUrl())
    System.setProperty("fensanix.configUrl", server.baseUrl())
    try {
        app.onCreate()
    } finally {
        System.clearProperty("fensanix.apiUrl")
        System.clearProperty("fensanix.configUrl")
    }
    // The start refreshes the config from the server; the requests a test sees come after it.
    waitUntil { "/config.json" in server.requests }
    settle()
    server.requests.clear()
    return app
}

private val launched = arrayListOf<ActivityController<*>>()

/** Starts the screen as the system would; stopApp() or closeLaunched() ends it after the test. */
fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
    launch(if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent))

/** Starts the screen the controller holds; stopApp() or closeLaunched() ends it after the test. */
fun <T : Activity> launch(controller: ActivityController<T>): T = controller.also { launched += it }.setup().get()

/**
 * Ends the screens started, so none answers a later test's events or night-mode changes
 * (AppCompat keeps every screen still registered for theme changes).
 */
fun closeLaunched() {
    launched.forEach { runCatching { it.pause().stop().destroy() } }
    launched.clear()
}

/** Ends what startApp began: the screens launched, the snackbar queue, the server and the app's locale provider. */
fun stopApp(server: StubServer) {
    closeLaunched()
    SnackbarUtils.clearQueue()
    server.stop()
    FrameworkConstants.interceptors.clear()
    AppLocale.localeProvider = StaticLocaleProvider()
}

/** The app over the server, its user component as the user areas' tests use it. */
fun startUser(server: StubServer): UserComponent = startApp(server).userComponent

fun stopUser(server: StubServer) = stopApp(server)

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

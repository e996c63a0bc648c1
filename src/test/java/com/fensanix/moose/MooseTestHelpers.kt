package com.fensanix.moose

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import com.fensanix.BaseOperatorApplication
import com.fensanix.features.favourites.api.preferences.FavouritesPreference
import com.fensanix.moose.di.MooseModule
import com.fensanix.startApp
import com.fensanix.stopApp
import com.fensanix.stubserver.StubServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The app over the server, as its own start builds it (the user and moose components among the rest). */
fun startMoose(server: StubServer): BaseOperatorApplication = startApp(server)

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
    stopApp(server)
}

/** The favourites the app keeps, on the preferences file MooseModule gives them. */
fun favouritesPreference(app: BaseOperatorApplication): FavouritesPreference =
    MooseModule().run { provideFavouritesPreferences(providesFavouriteSharedPreferences(app)) }

/** The device without a network, as NetworkConnectionInterceptor finds it. */
fun goOffline(app: BaseOperatorApplication) =
    shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

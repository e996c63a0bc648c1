package com.fensanix.moose

import android.net.ConnectivityManager
import com.fensanix.BaseOperatorApplication
import com.fensanix.features.favourites.api.preferences.FavouritesPreference
import com.fensanix.moose.di.MooseModule
import com.fensanix.startApp
import com.fensanix.stopApp
import com.fensanix.stubserver.StubServer
import org.robolectric.Shadows.shadowOf

/** The app over the server, as its own start builds it (the user and moose components among the rest). */
fun startMoose(server: StubServer): BaseOperatorApplication = startApp(server)

fun stopMoose(server: StubServer) = stopApp(server)

/** The favourites the app keeps, on the preferences file MooseModule gives them. */
fun favouritesPreference(app: BaseOperatorApplication): FavouritesPreference =
    MooseModule().run { provideFavouritesPreferences(providesFavouriteSharedPreferences(app)) }

/** The device without a network, as NetworkConnectionInterceptor finds it. */
fun goOffline(app: BaseOperatorApplication) =
    shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

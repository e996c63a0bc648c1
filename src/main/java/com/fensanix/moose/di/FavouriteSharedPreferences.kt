package com.fensanix.moose.di

import javax.inject.Qualifier

/** The shared preferences file that favourites are kept in for syncing. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class FavouriteSharedPreferences

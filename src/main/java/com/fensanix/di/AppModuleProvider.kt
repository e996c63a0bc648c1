package com.fensanix.di

import android.app.Activity
import android.app.Application
import android.content.Context

/**
 * Throws if the application isn't an AppModuleProvider, or if its appComponent has not been set
 * yet.
 */
fun Application.appComponent(): AppComponent = (this as AppModuleProvider).appComponent!!

fun Activity.appComponent(): AppComponent = this.application.appComponent()

fun Context.appComponent(): AppComponent = (this.applicationContext as AppModuleProvider).appComponent!!

/** The same component, for callers that pass the context. */
@JvmName("appComponentOf")
fun appComponent(context: Context): AppComponent = context.appComponent()

/**
 * Implemented by the application, which builds and holds the app component.
 */
interface AppModuleProvider {
    val appComponent: AppComponent?

    fun initAppComponent()

    fun initAppModule(): AppModule
}

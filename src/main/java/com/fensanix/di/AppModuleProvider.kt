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

package com.fensanix.events.di

import android.content.Context

/**
 * Throws ClassCastException if the application is not an EventsModuleProvider, and
 * NullPointerException if its eventsComponent is still null.
 */
fun Context.eventsComponent(): EventsComponent = (applicationContext as EventsModuleProvider).eventsComponent!!

package com.fensanix.events.di

import android.content.Context

/**
 * Throws ClassCastException if the application is not an EventsModuleProvider, and
 * NullPointerException if its eventsComponent is still null.
 */
fun Context.eventsComponent(): EventsComponent = (applicationContext as EventsModuleProvider).eventsComponent!!

/**
 * Implemented by the application, which builds and holds the events component.
 */
interface EventsModuleProvider {
    val eventsComponent: EventsComponent?

    fun initEventsComponent()

    fun initEventsModule(): EventsModule
}

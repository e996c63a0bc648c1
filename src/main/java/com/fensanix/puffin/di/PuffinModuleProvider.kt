package com.fensanix.puffin.di

import android.content.Context

import com.fensanix.features.tickets.di.TicketsModule

/**
 * Fails if the application isn't a PuffinModuleProvider or its component is still null.
 */
fun Context.puffinComponent(): PuffinComponent = (this.applicationContext as PuffinModuleProvider).puffinComponent!!

fun Context.ticketsModule(): TicketsModule = (this.applicationContext as PuffinModuleProvider).provideTicketsModule()

/**
 * The same component for callers that pass the context as an argument.
 */
@JvmName("puffinComponentOf")
fun puffinComponent(context: Context): PuffinComponent = context.puffinComponent()

/**
 * What the application gives the puffin screens: its component, once built, and the module of the
 * tickets subcomponent; initPuffinComponent builds the component over initPuffinModule's module.
 */
interface PuffinModuleProvider {
    val puffinComponent: PuffinComponent?

    fun provideTicketsModule(): TicketsModule

    fun initPuffinComponent()

    fun initPuffinModule(): PuffinModule
}

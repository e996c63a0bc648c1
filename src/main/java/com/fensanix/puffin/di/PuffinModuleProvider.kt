package com.fensanix.puffin.di

import android.content.Context

import com.fensanix.features.tickets.di.TicketsModule

/**
 * Fails if the application isn't a PuffinModuleProvider or its component is still null.
 */
fun Context.puffinComponent(): PuffinComponent = (this.applicationContext as PuffinModuleProvider).puffinComponent!!

fun Context.ticketsModule(): TicketsModule = (this.applicationContext as PuffinModuleProvider).provideTicketsModule()

package com.fensanix.features.tickets.di

import dagger.Module

/**
 * The tickets subcomponent's own bindings: none yet, its classes are constructor-injected.
 */
@Module
class TicketsModule

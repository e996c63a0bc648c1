package com.fensanix.moose.di

import javax.inject.Qualifier

/** The ticket advert view that the journey planner shows (MooseModule.providesTicketAdvertViewProvider). */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class TicketAdvertViewProvider

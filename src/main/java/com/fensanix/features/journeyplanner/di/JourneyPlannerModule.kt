package com.fensanix.features.journeyplanner.di

import dagger.Module

/**
 * The journey planner's own bindings: none, its screens take their repository and view-model
 * factory from @Inject constructors.
 */
@Module
class JourneyPlannerModule

package com.fensanix.features.departureboard.di

import com.fensanix.features.departureboard.ui.activity.StopDepartureBoardActivity
import dagger.Subcomponent

/** The departure board; its view-model factory wraps the moose component's stops service. */
@Subcomponent
interface DeparturesComponent {
    fun inject(activity: StopDepartureBoardActivity)
}

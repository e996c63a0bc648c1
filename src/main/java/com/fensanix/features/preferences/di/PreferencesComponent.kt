package com.fensanix.features.preferences.di

import com.fensanix.features.preferences.ui.activity.PreferencesActivity
import dagger.Subcomponent

/**
 * Injects the preferences screen; each instance makes its own PreferencesViewModel.Factory.
 */
@Subcomponent
interface PreferencesComponent {
    fun inject(activity: PreferencesActivity)
}

/*
 * Builds a new StateViewModelFactory on each call, reading the fragment's viewModelFactory at call
 * time rather than when constructed.
 */
package com.fensanix.features.journeyplanner.ui.fragment

import androidx.lifecycle.ViewModelProvider
import com.fensanix.framework.di.StateViewModelFactory

private class ViewModelFactoryProvider(private val fragment: SearchFragment) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory = StateViewModelFactory(fragment.viewModelFactory, fragment)
}

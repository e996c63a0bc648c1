/*
 * Supplies the host activity's default view model factory when invoked; requireActivity throws if
 * the fragment is detached.
 */
package com.fensanix.features.journeyplanner.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProvider(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}

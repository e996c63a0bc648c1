/*
 * Starts each module's providers concurrently in the given scope, awaits every result in provider
 * order, then posts them as the Loaded state.
 */
package com.fensanix.features.preferences.ui.viewmodel

import com.fensanix.api.preference.ModulePreferenceProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.CoroutineScope

suspend fun PreferencesViewModel.loadPreferences(
    scope: CoroutineScope,
    preferenceProviders: List<ModulePreferenceProvider>
) {
    // A null provider list from a module counts as empty.
    val jobs = preferenceProviders.flatMap {
        it.preferenceProvider().orEmpty().map { provider ->
            scope.async {
                provider.provide()
            }
        }
    }
    // awaitAll rethrows the first failure, so one failing provider stops the Loaded state from
    // being posted.
    val content = jobs.awaitAll()
    _state.postValue(PreferencesViewModel.ViewState.Loaded(content))
}

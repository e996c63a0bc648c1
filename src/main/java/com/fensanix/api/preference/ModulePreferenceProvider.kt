package com.fensanix.api.preference

import com.fensanix.features.preferences.api.provider.PreferenceProvider

/**
 * A UiModule whose settings appear on the preferences screen.
 */
interface ModulePreferenceProvider {
    fun preferenceProvider(): List<PreferenceProvider>?
}

/*
 * Runs the state of a preferences screen. initialise picks the framework's UI modules that
 * implement ModulePreferenceProvider and passes them, with viewModelScope, to loadPreferences.
 * setPreference applies one toggled item. The Factory lets the framework's assisted factory build
 * the model around an injected Context, which setPreference hands to the provider.
 */
package com.fensanix.features.preferences.ui.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensanix.api.preference.ModulePreferenceProvider
import com.fensanix.features.preferences.api.provider.PreferenceProvider
import com.fensanix.framework.di.ViewModelAssistedFactory
import com.fensanix.framework.frameworkComponent
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The preferences screen: the settings of every registered module that provides some, loaded
 * together, and each change handed to its provider and saved.
 */
class PreferencesViewModel(private val context: Context) : ViewModel() {

    class Factory @Inject constructor(
        private val context: Context
    ) : ViewModelAssistedFactory<PreferencesViewModel> {
        /**
         * Each call builds a new model that shares this factory's Context.
         */
        override fun create(handle: SavedStateHandle) = PreferencesViewModel(context)
    }

    sealed class ViewState {
        object Loading : ViewState()
        class Loaded(val preferences: List<PreferenceProvider>) : ViewState()
    }

    /** Written by loadPreferences once every provider has loaded. */
    internal val _state = MutableLiveData<ViewState>()
    val state: LiveData<ViewState> = _state

    fun initialise() {
        // Loading is set synchronously, before the launch, so observers see it first; calling
        // initialise again resets the state to Loading and starts another load.
        _state.value = ViewState.Loading
        val modules = frameworkComponent().uiModules().filterIsInstance<ModulePreferenceProvider>()
        viewModelScope.launch { loadPreferences(this, modules) }
    }

    fun setPreference(provider: PreferenceProvider, item: PreferenceProvider.PreferenceItem, value: Boolean) {
        // The flag and the provider callback change at once on the caller's thread. Only the save
        // runs in viewModelScope, which is cancelled when the model is cleared.
        item.checked = value
        provider.onPreferenceChanged(context, item.id, value)
        viewModelScope.launch { provider.save(item) }
    }
}

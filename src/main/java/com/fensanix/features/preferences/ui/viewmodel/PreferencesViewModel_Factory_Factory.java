/*
 * Supplies Dagger with PreferencesViewModel.Factory instances. The supplier holds a
 * Provider<Context>, and get asks it for a Context each time and passes that to newInstance, which
 * calls the Factory constructor. create and newInstance are static entry points for building the
 * supplier and the Factory directly.
 */
package com.fensanix.features.preferences.ui.viewmodel;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds PreferencesViewModel.Factory from a context provider.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PreferencesViewModel_Factory_Factory implements Factory<PreferencesViewModel.Factory> {
  // Read on every get, so each Factory gets whatever Context the provider returns at that moment.
  private final Provider<Context> contextProvider;

  public PreferencesViewModel_Factory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  // Nothing is cached here; each call returns a new Factory.
  @Override
  public PreferencesViewModel.Factory get() {
    return newInstance(contextProvider.get());
  }

  public static PreferencesViewModel_Factory_Factory create(Provider<Context> contextProvider) {
    return new PreferencesViewModel_Factory_Factory(contextProvider);
  }

  public static PreferencesViewModel.Factory newInstance(Context context) {
    return new PreferencesViewModel.Factory(context);
  }
}

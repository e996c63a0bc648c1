package com.fensanix.features.preferences.ui.activity;

import com.fensanix.features.preferences.ui.viewmodel.PreferencesViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills PreferencesActivity's viewModelFactory field after the activity has been created, rather than through a
 * constructor.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PreferencesActivity_MembersInjector implements MembersInjector<PreferencesActivity> {
  private final Provider<PreferencesViewModel.Factory> viewModelFactoryProvider;

  public PreferencesActivity_MembersInjector(Provider<PreferencesViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PreferencesActivity> create(Provider<PreferencesViewModel.Factory> viewModelFactoryProvider) {
    return new PreferencesActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PreferencesActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(PreferencesActivity instance, PreferencesViewModel.Factory viewModelFactory) {
    // A direct write to the internal lateinit field, which Kotlin exposes as a public field.
    instance.viewModelFactory = viewModelFactory;
  }
}

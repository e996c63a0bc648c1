/*
 * Builds TimetableAdapter instances for the dependency graph by pairing a constructor call with
 * the field write done by TimetableAdapter_MembersInjector.
 */
package com.fensanix.features.lines.ui.adapter.timetable;

import com.fensanix.api.preference.PromptPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the adapter with its no-argument constructor and then sets its prompt preferences. The
 * adapter lacks them until get() returns.
 */
public final class TimetableAdapter_Factory implements Factory<TimetableAdapter> {
  private final Provider<PromptPreferences> promptsPreferencesProvider;

  public TimetableAdapter_Factory(Provider<PromptPreferences> promptsPreferencesProvider) {
    this.promptsPreferencesProvider = promptsPreferencesProvider;
  }

  @Override
  public TimetableAdapter get() {
    TimetableAdapter instance = newInstance();
    // Draws a PromptPreferences from the provider on each get(), so whether adapters share one
    // depends on the provider's binding.
    TimetableAdapter_MembersInjector.injectPromptsPreferences(instance, promptsPreferencesProvider.get());
    return instance;
  }

  public static TimetableAdapter_Factory create(Provider<PromptPreferences> promptsPreferencesProvider) {
    return new TimetableAdapter_Factory(promptsPreferencesProvider);
  }

  /**
   * Static, so callers can construct without a factory, but it sets no field.
   */
  public static TimetableAdapter newInstance() {
    return new TimetableAdapter();
  }
}

/*
 * Writes PromptPreferences into a TimetableAdapter that already exists, either through an injector
 * instance or through the static helper that TimetableAdapter_Factory.get() calls directly.
 */
package com.fensanix.features.lines.ui.adapter.timetable;

import com.fensanix.api.preference.PromptPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the adapter its prompt preferences, drawn from the provider on each call.
 */
public final class TimetableAdapter_MembersInjector implements MembersInjector<TimetableAdapter> {
  private final Provider<PromptPreferences> promptsPreferencesProvider;

  public TimetableAdapter_MembersInjector(Provider<PromptPreferences> promptsPreferencesProvider) {
    this.promptsPreferencesProvider = promptsPreferencesProvider;
  }

  public static MembersInjector<TimetableAdapter> create(Provider<PromptPreferences> promptsPreferencesProvider) {
    return new TimetableAdapter_MembersInjector(promptsPreferencesProvider);
  }

  @Override
  public void injectMembers(TimetableAdapter instance) {
    // Resolves the provider at injection time, so injecting the same adapter twice replaces the
    // earlier value.
    injectPromptsPreferences(instance, promptsPreferencesProvider.get());
  }

  public static void injectPromptsPreferences(TimetableAdapter instance, PromptPreferences promptsPreferences) {
    // A plain field write with no null check, so a null argument is stored as is.
    instance.promptsPreferences = promptsPreferences;
  }
}

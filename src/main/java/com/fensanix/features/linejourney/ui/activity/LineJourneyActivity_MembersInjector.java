/*
 * Sets journeyHelper, stopHelper and promptsPreferences on a LineJourneyActivity that already
 * exists. injectMembers takes one value from each provider and writes it through the matching
 * static inject method. Those static methods take a ready value, so other code can set a single
 * field without a provider.
 */
package com.fensanix.features.linejourney.ui.activity;

import com.fensanix.api.helper.StopsHelper;
import com.fensanix.api.preference.PromptPreferences;
import com.fensanix.features.linejourney.api.helper.JourneyHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the line journey screen's three injected fields from their providers.
 */
public final class LineJourneyActivity_MembersInjector implements MembersInjector<LineJourneyActivity> {
  private final Provider<JourneyHelper> journeyHelperProvider;

  private final Provider<StopsHelper> stopHelperProvider;

  private final Provider<PromptPreferences> promptsPreferencesProvider;

  public LineJourneyActivity_MembersInjector(Provider<JourneyHelper> journeyHelperProvider,
      Provider<StopsHelper> stopHelperProvider,
      Provider<PromptPreferences> promptsPreferencesProvider) {
    this.journeyHelperProvider = journeyHelperProvider;
    this.stopHelperProvider = stopHelperProvider;
    this.promptsPreferencesProvider = promptsPreferencesProvider;
  }

  /**
   * create only wraps the three providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<LineJourneyActivity> create(Provider<JourneyHelper> journeyHelperProvider,
      Provider<StopsHelper> stopHelperProvider,
      Provider<PromptPreferences> promptsPreferencesProvider) {
    return new LineJourneyActivity_MembersInjector(journeyHelperProvider, stopHelperProvider, promptsPreferencesProvider);
  }

  @Override
  public void injectMembers(LineJourneyActivity instance) {
    // Fields are set in a fixed order: journey helper, then stop helper, then prompt preferences.
    // If a provider throws, the fields after it keep their earlier values.
    injectJourneyHelper(instance, journeyHelperProvider.get());
    injectStopHelper(instance, stopHelperProvider.get());
    injectPromptsPreferences(instance, promptsPreferencesProvider.get());
  }

  public static void injectJourneyHelper(LineJourneyActivity instance, JourneyHelper journeyHelper) {
    // A direct field write, so the field must be reachable from this package; any earlier value is
    // replaced.
    instance.journeyHelper = journeyHelper;
  }

  public static void injectStopHelper(LineJourneyActivity instance, StopsHelper stopHelper) {
    instance.stopHelper = stopHelper;
  }

  public static void injectPromptsPreferences(LineJourneyActivity instance, PromptPreferences promptsPreferences) {
    instance.promptsPreferences = promptsPreferences;
  }
}

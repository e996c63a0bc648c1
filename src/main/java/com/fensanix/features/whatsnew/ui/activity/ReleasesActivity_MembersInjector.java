/*
 * Injects WhatsNewPreferences and ReleaseRepository into a ReleasesActivity. The injector holds
 * the two providers passed to create. injectMembers resolves both, preferences first, and assigns
 * each through a static setter that writes the activity's field directly.
 */
package com.fensanix.features.whatsnew.ui.activity;

import com.fensanix.features.whatsnew.api.helper.ReleaseRepository;
import com.fensanix.features.whatsnew.utils.WhatsNewPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReleasesActivity_MembersInjector implements MembersInjector<ReleasesActivity> {
  private final Provider<WhatsNewPreferences> preferencesProvider;

  private final Provider<ReleaseRepository> releaseRepositoryProvider;

  public ReleasesActivity_MembersInjector(Provider<WhatsNewPreferences> preferencesProvider,
      Provider<ReleaseRepository> releaseRepositoryProvider) {
    this.preferencesProvider = preferencesProvider;
    this.releaseRepositoryProvider = releaseRepositoryProvider;
  }

  public static MembersInjector<ReleasesActivity> create(
      Provider<WhatsNewPreferences> preferencesProvider,
      Provider<ReleaseRepository> releaseRepositoryProvider) {
    return new ReleasesActivity_MembersInjector(preferencesProvider, releaseRepositoryProvider);
  }

  @Override
  public void injectMembers(ReleasesActivity instance) {
    // Preferences are assigned before the repository provider is resolved. If that provider
    // throws, the activity keeps its new preferences but gets no repository.
    injectPreferences(instance, preferencesProvider.get());
    injectReleaseRepository(instance, releaseRepositoryProvider.get());
  }

  public static void injectPreferences(ReleasesActivity instance,
      WhatsNewPreferences preferences) {
    instance.preferences = preferences;
  }

  // Direct field assignment means releaseRepository must not be private on ReleasesActivity.
  public static void injectReleaseRepository(ReleasesActivity instance,
      ReleaseRepository releaseRepository) {
    instance.releaseRepository = releaseRepository;
  }
}

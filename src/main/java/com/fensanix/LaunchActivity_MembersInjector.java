/*
 * Sets the launch activity's release repository field from a provider, as Dagger member injection
 * does. Each injectMembers call asks the provider again, so whether the repository is shared
 * depends on the provider's scope.
 */
package com.fensanix;

import com.fensanix.features.whatsnew.api.helper.ReleaseRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LaunchActivity_MembersInjector implements MembersInjector<LaunchActivity> {
  private final Provider<ReleaseRepository> releaseRepositoryProvider;

  public LaunchActivity_MembersInjector(Provider<ReleaseRepository> releaseRepositoryProvider) {
    this.releaseRepositoryProvider = releaseRepositoryProvider;
  }

  public static MembersInjector<LaunchActivity> create(
      Provider<ReleaseRepository> releaseRepositoryProvider) {
    return new LaunchActivity_MembersInjector(releaseRepositoryProvider);
  }

  @Override
  public void injectMembers(LaunchActivity instance) {
    injectReleaseRepository(instance, releaseRepositoryProvider.get());
  }

  // Writes the field directly, so it must be visible from this package; the static form lets a
  // caller inject a repository it already holds.
  public static void injectReleaseRepository(LaunchActivity instance,
      ReleaseRepository releaseRepository) {
    instance.releaseRepository = releaseRepository;
  }
}

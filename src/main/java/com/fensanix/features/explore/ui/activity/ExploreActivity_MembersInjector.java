/*
 * Fills four fields of an ExploreActivity for Dagger: the live vehicles map overlay, the prompt
 * preferences, a location repository and the list of map banners. injectMembers fetches one value
 * from each provider and passes it to a matching static inject method. Each static method assigns
 * its field directly, so those fields must be visible to this package. The static methods are
 * public, so one field can also be set on its own without the providers.
 */
package com.fensanix.features.explore.ui.activity;

import com.fensanix.api.preference.PromptPreferences;
import com.fensanix.features.explore.di.ExploreBanners;
import com.fensanix.features.explore.ui.banners.MapBanner;
import com.fensanix.features.explore.ui.overlays.LiveVehiclesMapOverlay;
import com.fensanix.framework.api.repository.LocationRepository;

import dagger.MembersInjector;

import java.util.ArrayList;

import javax.inject.Provider;

public final class ExploreActivity_MembersInjector implements MembersInjector<ExploreActivity> {
  private final Provider<LiveVehiclesMapOverlay> liveVehiclesMapOverlayProvider;

  private final Provider<PromptPreferences> promptsPreferencesProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<ArrayList<MapBanner>> bannersProvider;

  public ExploreActivity_MembersInjector(
      Provider<LiveVehiclesMapOverlay> liveVehiclesMapOverlayProvider,
      Provider<PromptPreferences> promptsPreferencesProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<ArrayList<MapBanner>> bannersProvider) {
    this.liveVehiclesMapOverlayProvider = liveVehiclesMapOverlayProvider;
    this.promptsPreferencesProvider = promptsPreferencesProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.bannersProvider = bannersProvider;
  }

  public static MembersInjector<ExploreActivity> create(
      Provider<LiveVehiclesMapOverlay> liveVehiclesMapOverlayProvider,
      Provider<PromptPreferences> promptsPreferencesProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<ArrayList<MapBanner>> bannersProvider) {
    return new ExploreActivity_MembersInjector(liveVehiclesMapOverlayProvider, promptsPreferencesProvider, locationRepositoryProvider, bannersProvider);
  }

  @Override
  public void injectMembers(ExploreActivity instance) {
    // Fields are set in this fixed order: overlay, preferences, repository, banners. A provider
    // that throws leaves the later fields unset.
    injectLiveVehiclesMapOverlay(instance, liveVehiclesMapOverlayProvider.get());
    injectPromptsPreferences(instance, promptsPreferencesProvider.get());
    injectLocationRepository(instance, locationRepositoryProvider.get());
    injectBanners(instance, bannersProvider.get());
  }

  public static void injectLiveVehiclesMapOverlay(ExploreActivity instance,
      LiveVehiclesMapOverlay liveVehiclesMapOverlay) {
    instance.liveVehiclesMapOverlay = liveVehiclesMapOverlay;
  }

  public static void injectPromptsPreferences(ExploreActivity instance,
      PromptPreferences promptsPreferences) {
    instance.promptsPreferences = promptsPreferences;
  }

  public static void injectLocationRepository(ExploreActivity instance,
      LocationRepository locationRepository) {
    instance.locationRepository = locationRepository;
  }

  @ExploreBanners
  public static void injectBanners(ExploreActivity instance, ArrayList<MapBanner> banners) {
    instance.banners = banners;
  }
}

/*
 * Each injectMembers call takes one StopsHelper from the stored provider and assigns it to the
 * activity's stopsHelper field through injectStopsHelper. That static method is the same
 * assignment without a provider.
 */
package com.fensanix.features.watch.ui.activity;

import com.fensanix.api.helper.StopsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FavouriteStopsWearableActivity_MembersInjector implements MembersInjector<FavouriteStopsWearableActivity> {
  private final Provider<StopsHelper> stopsHelperProvider;

  public FavouriteStopsWearableActivity_MembersInjector(Provider<StopsHelper> stopsHelperProvider) {
    this.stopsHelperProvider = stopsHelperProvider;
  }

  public static MembersInjector<FavouriteStopsWearableActivity> create(
      Provider<StopsHelper> stopsHelperProvider) {
    return new FavouriteStopsWearableActivity_MembersInjector(stopsHelperProvider);
  }

  @Override
  public void injectMembers(FavouriteStopsWearableActivity instance) {
    // Runs before the activity's stopsHelper is used; calling again overwrites the field with a
    // fresh provider result.
    injectStopsHelper(instance, stopsHelperProvider.get());
  }

  public static void injectStopsHelper(FavouriteStopsWearableActivity instance, StopsHelper stopsHelper) {
    instance.stopsHelper = stopsHelper;
  }
}

/*
 * Stores a StopsHelper provider. For each injectMembers call, it takes one helper from it and sets
 * the activity's stopsHelper field with injectStopsHelper, which can also be called on its own
 * with a helper already at hand.
 */
package com.fensanix.features.watch.ui.activity;

import com.fensanix.api.helper.StopsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NearbyStopsWearableActivity_MembersInjector implements MembersInjector<NearbyStopsWearableActivity> {
  private final Provider<StopsHelper> stopsHelperProvider;

  public NearbyStopsWearableActivity_MembersInjector(Provider<StopsHelper> stopsHelperProvider) {
    this.stopsHelperProvider = stopsHelperProvider;
  }

  public static MembersInjector<NearbyStopsWearableActivity> create(
      Provider<StopsHelper> stopsHelperProvider) {
    return new NearbyStopsWearableActivity_MembersInjector(stopsHelperProvider);
  }

  @Override
  public void injectMembers(NearbyStopsWearableActivity instance) {
    // If the provider throws, the field stays as it was.
    injectStopsHelper(instance, stopsHelperProvider.get());
  }

  public static void injectStopsHelper(NearbyStopsWearableActivity instance, StopsHelper stopsHelper) {
    instance.stopsHelper = stopsHelper;
  }
}

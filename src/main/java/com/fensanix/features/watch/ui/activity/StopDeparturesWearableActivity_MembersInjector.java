/*
 * Fills the stopsHelper field of a StopDeparturesWearableActivity: injectMembers asks the provider
 * for a helper each time, and injectStopsHelper writes it. That static method can also be called
 * directly.
 */
package com.fensanix.features.watch.ui.activity;

import com.fensanix.api.helper.StopsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StopDeparturesWearableActivity_MembersInjector implements MembersInjector<StopDeparturesWearableActivity> {
  private final Provider<StopsHelper> stopsHelperProvider;

  public StopDeparturesWearableActivity_MembersInjector(Provider<StopsHelper> stopsHelperProvider) {
    this.stopsHelperProvider = stopsHelperProvider;
  }

  public static MembersInjector<StopDeparturesWearableActivity> create(
      Provider<StopsHelper> stopsHelperProvider) {
    return new StopDeparturesWearableActivity_MembersInjector(stopsHelperProvider);
  }

  @Override
  public void injectMembers(StopDeparturesWearableActivity instance) {
    // Has to complete before the activity uses stopsHelper; a later call replaces the field with
    // the provider's next result.
    injectStopsHelper(instance, stopsHelperProvider.get());
  }

  public static void injectStopsHelper(StopDeparturesWearableActivity instance, StopsHelper stopsHelper) {
    instance.stopsHelper = stopsHelper;
  }
}

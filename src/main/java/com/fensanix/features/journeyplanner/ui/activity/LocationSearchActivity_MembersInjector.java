/*
 * Writes the activity's searchHelper field. injectMembers takes one SearchHelper from the provider
 * each time it runs and passes it to the static injectSearchHelper, which assigns the field
 * directly. That setter can also be called alone with a helper already in hand.
 */
package com.fensanix.features.journeyplanner.ui.activity;

import com.fensanix.features.search.api.helper.SearchHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets LocationSearchActivity.searchHelper, the root SearchHelper.
 */
public final class LocationSearchActivity_MembersInjector implements MembersInjector<LocationSearchActivity> {
  private final Provider<SearchHelper> searchHelperProvider;

  public LocationSearchActivity_MembersInjector(Provider<SearchHelper> searchHelperProvider) {
    this.searchHelperProvider = searchHelperProvider;
  }

  public static MembersInjector<LocationSearchActivity> create(Provider<SearchHelper> searchHelperProvider) {
    return new LocationSearchActivity_MembersInjector(searchHelperProvider);
  }

  @Override
  public void injectMembers(LocationSearchActivity instance) {
    // The provider is read on every injection, so reuse of one helper depends on its binding.
    injectSearchHelper(instance, searchHelperProvider.get());
  }

  public static void injectSearchHelper(LocationSearchActivity instance, SearchHelper searchHelper) {
    instance.searchHelper = searchHelper;
  }
}

/*
 * Sets the AttractionsHelper field on an AttractionsListFragment. injectMembers reads the helper
 * from the provider, while the static setter lets a component pass a helper it already holds, as
 * DaggerEventsComponent does.
 */
package com.fensanix.features.attractions.ui.fragment;

import com.fensanix.features.attractions.api.helper.AttractionsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AttractionsListFragment_MembersInjector implements MembersInjector<AttractionsListFragment> {
  private final Provider<AttractionsHelper> attractionsHelperProvider;

  public AttractionsListFragment_MembersInjector(
      Provider<AttractionsHelper> attractionsHelperProvider) {
    this.attractionsHelperProvider = attractionsHelperProvider;
  }

  public static MembersInjector<AttractionsListFragment> create(
      Provider<AttractionsHelper> attractionsHelperProvider) {
    return new AttractionsListFragment_MembersInjector(attractionsHelperProvider);
  }

  @Override
  public void injectMembers(AttractionsListFragment instance) {
    // The provider is read on each call, so whether fragments share a helper depends on the
    // provider passed in.
    injectAttractionsHelper(instance, attractionsHelperProvider.get());
  }

  public static void injectAttractionsHelper(AttractionsListFragment instance,
      AttractionsHelper attractionsHelper) {
    // Assigns the field directly, which works because this class is in the fragment's package.
    instance.attractionsHelper = attractionsHelper;
  }
}

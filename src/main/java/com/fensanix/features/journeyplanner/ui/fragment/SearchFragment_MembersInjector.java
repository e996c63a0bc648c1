/*
 * Puts a JourneyPlannerViewModel.Factory into a SearchFragment's viewModelFactory field.
 * injectMembers fetches a factory from the stored provider and passes it to the static setter,
 * which other code can also call on its own.
 */
package com.fensanix.features.journeyplanner.ui.fragment;

import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<JourneyPlannerViewModel.Factory> viewModelFactoryProvider;

  public SearchFragment_MembersInjector(
      Provider<JourneyPlannerViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<JourneyPlannerViewModel.Factory> viewModelFactoryProvider) {
    return new SearchFragment_MembersInjector(viewModelFactoryProvider);
  }

  /**
   * The provider is asked again on each call, so injecting the same fragment a second time
   * replaces its factory.
   */
  @Override
  public void injectMembers(SearchFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SearchFragment instance,
      JourneyPlannerViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

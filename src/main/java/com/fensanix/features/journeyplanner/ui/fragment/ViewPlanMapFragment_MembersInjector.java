/*
 * Supplies a ViewPlanMapFragment with its JourneyPlannerViewModel.Factory, following the same
 * pattern as SearchFragment_MembersInjector. The provider is held until injectMembers runs, which
 * reads it once and stores the result through injectViewModelFactory.
 */
package com.fensanix.features.journeyplanner.ui.fragment;

import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewPlanMapFragment_MembersInjector implements MembersInjector<ViewPlanMapFragment> {
  private final Provider<JourneyPlannerViewModel.Factory> viewModelFactoryProvider;

  public ViewPlanMapFragment_MembersInjector(
      Provider<JourneyPlannerViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ViewPlanMapFragment> create(
      Provider<JourneyPlannerViewModel.Factory> viewModelFactoryProvider) {
    return new ViewPlanMapFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ViewPlanMapFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns without a null check, so a null factory coming from the provider would be stored as
   * is.
   */
  public static void injectViewModelFactory(ViewPlanMapFragment instance,
      JourneyPlannerViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

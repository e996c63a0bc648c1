/*
 * Keeps one provider of the planner's view-model factory. Each time injectMembers runs, it takes a
 * factory from the provider and passes it to the static injectViewModelFactory. That setter
 * assigns the fragment's field directly and can also be called alone with a factory already in
 * hand.
 */
package com.fensanix.features.journeyplanner.ui.fragment;

import com.fensanix.features.journeyplanner.ui.viewmodel.JourneyPlannerViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Supplies ViewPlanFragment's single injected field, the JourneyPlannerViewModel.Factory, after
 * the fragment has been created.
 */
public final class ViewPlanFragment_MembersInjector implements MembersInjector<ViewPlanFragment> {
  private final Provider<JourneyPlannerViewModel.Factory> viewModelFactoryProvider;

  public ViewPlanFragment_MembersInjector(Provider<JourneyPlannerViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ViewPlanFragment> create(Provider<JourneyPlannerViewModel.Factory> viewModelFactoryProvider) {
    return new ViewPlanFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ViewPlanFragment instance) {
    // The provider is read again for each fragment, so sharing one factory rests on the provider's
    // binding.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ViewPlanFragment instance, JourneyPlannerViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

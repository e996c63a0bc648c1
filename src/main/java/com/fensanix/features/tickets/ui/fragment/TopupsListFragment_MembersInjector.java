/*
 * Supplies a TopupsListFragment with a LocationRepository and a TicketingViewModel.Factory for
 * Dagger. injectMembers pulls each from its provider and assigns it to the fragment's field
 * through a static setter.
 */
package com.fensanix.features.tickets.ui.fragment;

import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel;
import com.fensanix.framework.api.repository.LocationRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopupsListFragment_MembersInjector implements MembersInjector<TopupsListFragment> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  /**
   * This provider hands out the view-model factory object, not a view model.
   * TicketingViewModel_Factory_Factory is one class that can serve as this provider.
   */
  private final Provider<TicketingViewModel.Factory> viewModelFactoryProvider;

  public TopupsListFragment_MembersInjector(
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<TicketingViewModel.Factory> viewModelFactoryProvider) {
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TopupsListFragment> create(
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<TicketingViewModel.Factory> viewModelFactoryProvider) {
    return new TopupsListFragment_MembersInjector(locationRepositoryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TopupsListFragment instance) {
    // The location repository is set before the view-model factory. A failing get on the first
    // leaves both fields unset.
    injectLocationRepository(instance, locationRepositoryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectLocationRepository(TopupsListFragment instance,
      LocationRepository locationRepository) {
    instance.locationRepository = locationRepository;
  }

  public static void injectViewModelFactory(TopupsListFragment instance,
      TicketingViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Fills the view-model factory field of a TopupsListActivity, using the same factory type as the
 * ticketing screen. The injector wraps one Provider. Each injectMembers call takes a factory from
 * it and passes it to the static setter, which writes the field.
 */
package com.fensanix.features.tickets.ui.activity;

import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of TopupsListActivity, each from its provider at injection time.
 */
public final class TopupsListActivity_MembersInjector implements MembersInjector<TopupsListActivity> {
  private final Provider<TicketingViewModel.Factory> viewModelFactoryProvider;

  public TopupsListActivity_MembersInjector(Provider<TicketingViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TopupsListActivity> create(Provider<TicketingViewModel.Factory> viewModelFactoryProvider) {
    return new TopupsListActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TopupsListActivity instance) {
    // The factory is fetched at injection time, so the provider is consulted once per activity
    // instance.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(TopupsListActivity instance, TicketingViewModel.Factory viewModelFactory) {
    // A plain field assignment, so the field must be accessible from this package. Null is not
    // rejected here.
    instance.viewModelFactory = viewModelFactory;
  }
}

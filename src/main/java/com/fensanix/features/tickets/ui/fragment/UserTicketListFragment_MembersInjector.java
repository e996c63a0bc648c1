/*
 * Fills a UserTicketListFragment with its view-model factory and its list adapter. The injector
 * wraps one Provider per field. injectMembers asks each provider once and hands the result to a
 * static setter that assigns the field directly.
 */
package com.fensanix.features.tickets.ui.fragment;

import com.fensanix.features.tickets.ui.adapter.UserTicketListAdapter;
import com.fensanix.features.tickets.ui.viewmodel.TicketingViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of UserTicketListFragment, each from its provider at injection time.
 */
public final class UserTicketListFragment_MembersInjector implements MembersInjector<UserTicketListFragment> {
  private final Provider<TicketingViewModel.Factory> viewModelFactoryProvider;

  private final Provider<UserTicketListAdapter> adapterProvider;

  public UserTicketListFragment_MembersInjector(Provider<TicketingViewModel.Factory> viewModelFactoryProvider,
      Provider<UserTicketListAdapter> adapterProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<UserTicketListFragment> create(Provider<TicketingViewModel.Factory> viewModelFactoryProvider,
      Provider<UserTicketListAdapter> adapterProvider) {
    return new UserTicketListFragment_MembersInjector(viewModelFactoryProvider, adapterProvider);
  }

  @Override
  public void injectMembers(UserTicketListFragment instance) {
    // The factory is set first, then the adapter. Both are taken from their providers at the
    // moment of injection.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectViewModelFactory(UserTicketListFragment instance, TicketingViewModel.Factory viewModelFactory) {
    // Assigned directly, so the field must be reachable from this package.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAdapter(UserTicketListFragment instance, UserTicketListAdapter adapter) {
    // The adapter comes from its provider on each injection, so a re-injected fragment receives
    // whatever the provider yields then.
    instance.adapter = adapter;
  }
}

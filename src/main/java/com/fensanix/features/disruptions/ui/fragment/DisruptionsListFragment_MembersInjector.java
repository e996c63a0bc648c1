/*
 * Dagger field injection for DisruptionsListFragment. injectMembers takes the view-model factory
 * from the one held provider and hands it to the static setter. The setter assigns the fragment's
 * viewModelFactory field directly, so that field must be visible from this package. The static
 * setter can also be used alone without building an injector.
 */
package com.fensanix.features.disruptions.ui.fragment;

import com.fensanix.features.disruptions.ui.viewmodel.DisruptionsListViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the fragment its view-model factory; a new one is drawn from the provider on each call.
 */
public final class DisruptionsListFragment_MembersInjector implements MembersInjector<DisruptionsListFragment> {
  private final Provider<DisruptionsListViewModel.Factory> viewModelFactoryProvider;

  public DisruptionsListFragment_MembersInjector(Provider<DisruptionsListViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DisruptionsListFragment> create(Provider<DisruptionsListViewModel.Factory> viewModelFactoryProvider) {
    return new DisruptionsListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DisruptionsListFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(DisruptionsListFragment instance, DisruptionsListViewModel.Factory viewModelFactory) {
    // Plain assignment; a null argument is stored as is.
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Dagger field injection for DisruptionDetailFragment. injectMembers takes the view-model factory
 * from the one held provider and passes it to the static setter. The setter writes the fragment's
 * viewModelFactory field directly, so that field cannot be private. The setter can also be called
 * alone with a factory already in hand, without an injector.
 */
package com.fensanix.features.disruptions.ui.fragment;

import com.fensanix.features.disruptions.ui.viewmodel.DisruptionDetailViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the fragment its view-model factory; a new one is drawn from the provider on each call.
 */
public final class DisruptionDetailFragment_MembersInjector implements MembersInjector<DisruptionDetailFragment> {
  private final Provider<DisruptionDetailViewModel.Factory> viewModelFactoryProvider;

  public DisruptionDetailFragment_MembersInjector(Provider<DisruptionDetailViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DisruptionDetailFragment> create(Provider<DisruptionDetailViewModel.Factory> viewModelFactoryProvider) {
    return new DisruptionDetailFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DisruptionDetailFragment instance) {
    // The factory is fetched at injection time, so a fragment that is injected again gets whatever
    // the provider returns then.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(DisruptionDetailFragment instance, DisruptionDetailViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

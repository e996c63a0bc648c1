/*
 * Sets LinesListFragment's viewModelFactory field on an instance that already exists;
 * injectMembers reads the provider and hands the result to the static injectViewModelFactory.
 */
package com.fensanix.features.lines.ui.fragment;

import com.fensanix.features.lines.ui.viewmodel.LinesListViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives the fragment its view-model factory; a new one is drawn from the provider on each call.
 */
public final class LinesListFragment_MembersInjector implements MembersInjector<LinesListFragment> {
  private final Provider<LinesListViewModel.Factory> viewModelFactoryProvider;

  public LinesListFragment_MembersInjector(Provider<LinesListViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LinesListFragment> create(Provider<LinesListViewModel.Factory> viewModelFactoryProvider) {
    return new LinesListFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LinesListFragment instance) {
    // Each call reads the provider once, and whether that yields a new or a shared factory depends
    // on its binding.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(LinesListFragment instance, LinesListViewModel.Factory viewModelFactory) {
    // The field is written directly, so it must stay visible to this package; a null argument is
    // stored without a check.
    instance.viewModelFactory = viewModelFactory;
  }
}

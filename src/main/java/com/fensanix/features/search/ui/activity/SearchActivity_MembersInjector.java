/*
 * Gives an existing SearchActivity its event bus: injectMembers pulls a Bus from the provider, and
 * injectOttoBus writes it into the public ottoBus field. The activity runs this injection in
 * onCreate, before onResume registers on the bus.
 */
package com.fensanix.features.search.ui.activity;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<Bus> ottoBusProvider;

  public SearchActivity_MembersInjector(Provider<Bus> ottoBusProvider) {
    this.ottoBusProvider = ottoBusProvider;
  }

  public static MembersInjector<SearchActivity> create(Provider<Bus> ottoBusProvider) {
    return new SearchActivity_MembersInjector(ottoBusProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    injectOttoBus(instance, ottoBusProvider.get());
  }

  public static void injectOttoBus(SearchActivity instance, Bus ottoBus) {
    instance.ottoBus = ottoBus;
  }
}

/*
 * injectMembers pulls a SearchHelper and a Bus from its providers and writes them to the fragment;
 * the bus goes into the field SearchPageFragment declares. Both must be set before the fragment
 * resumes, because onResume registers on the bus and a term event can then call
 * searchHelper.search. Each call reads the providers again, so the fields get whatever the
 * providers return at that moment.
 */
package com.fensanix.features.search.ui.fragment;

import com.fensanix.features.search.api.helper.SearchHelper;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the search fragment's helper and the Otto bus it hears the search term on and posts the
 * chosen result to.
 */
public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SearchHelper> searchHelperProvider;

  private final Provider<Bus> ottoBusProvider;

  public SearchFragment_MembersInjector(Provider<SearchHelper> searchHelperProvider,
      Provider<Bus> ottoBusProvider) {
    this.searchHelperProvider = searchHelperProvider;
    this.ottoBusProvider = ottoBusProvider;
  }

  public static MembersInjector<SearchFragment> create(Provider<SearchHelper> searchHelperProvider,
      Provider<Bus> ottoBusProvider) {
    return new SearchFragment_MembersInjector(searchHelperProvider, ottoBusProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    injectSearchHelper(instance, searchHelperProvider.get());
    injectOttoBus(instance, ottoBusProvider.get());
  }

  public static void injectSearchHelper(SearchFragment instance, SearchHelper searchHelper) {
    instance.searchHelper = searchHelper;
  }

  public static void injectOttoBus(SearchFragment instance, Bus ottoBus) {
    instance.ottoBus = ottoBus;
  }
}

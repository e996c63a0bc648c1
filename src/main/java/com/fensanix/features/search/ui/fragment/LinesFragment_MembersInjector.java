/*
 * injectMembers reads one value from each provider and stores it in the fragment, the helper first
 * and then the bus. The bus field is declared on SearchPageFragment, and injectOttoBus sets it on
 * this subclass. Injection must finish before onResume, where the base class registers on that
 * bus, and before bindUi calls the helper.
 */
package com.fensanix.features.search.ui.fragment;

import com.fensanix.features.lines.api.helper.LineHelper;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the lines fragment's helper and the Otto bus it hears the search term on.
 */
public final class LinesFragment_MembersInjector implements MembersInjector<LinesFragment> {
  private final Provider<LineHelper> linesHelperProvider;

  private final Provider<Bus> ottoBusProvider;

  public LinesFragment_MembersInjector(Provider<LineHelper> linesHelperProvider,
      Provider<Bus> ottoBusProvider) {
    this.linesHelperProvider = linesHelperProvider;
    this.ottoBusProvider = ottoBusProvider;
  }

  public static MembersInjector<LinesFragment> create(Provider<LineHelper> linesHelperProvider,
      Provider<Bus> ottoBusProvider) {
    return new LinesFragment_MembersInjector(linesHelperProvider, ottoBusProvider);
  }

  @Override
  public void injectMembers(LinesFragment instance) {
    injectLinesHelper(instance, linesHelperProvider.get());
    injectOttoBus(instance, ottoBusProvider.get());
  }

  public static void injectLinesHelper(LinesFragment instance, LineHelper linesHelper) {
    instance.linesHelper = linesHelper;
  }

  public static void injectOttoBus(LinesFragment instance, Bus ottoBus) {
    instance.ottoBus = ottoBus;
  }
}

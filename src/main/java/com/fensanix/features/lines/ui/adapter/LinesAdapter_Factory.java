/*
 * Builds a LinesAdapter with its no-argument constructor, then applies the two boolean flags,
 * operator names and line colours, through LinesAdapter_MembersInjector, using values read from
 * two providers.
 */
package com.fensanix.features.lines.ui.adapter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LinesAdapter_Factory implements Factory<LinesAdapter> {
  private final Provider<Boolean> showOperatorNamesProvider;

  private final Provider<Boolean> showLineColoursProvider;

  public LinesAdapter_Factory(Provider<Boolean> showOperatorNamesProvider,
      Provider<Boolean> showLineColoursProvider) {
    this.showOperatorNamesProvider = showOperatorNamesProvider;
    this.showLineColoursProvider = showLineColoursProvider;
  }

  @Override
  public LinesAdapter get() {
    // The adapter is built before either flag is applied, so nothing that runs in its constructor
    // can see the injected values yet.
    LinesAdapter instance = newInstance();
    LinesAdapter_MembersInjector.injectSetShowOperatorNames(instance, showOperatorNamesProvider.get());
    LinesAdapter_MembersInjector.injectSetShowLineColours(instance, showLineColoursProvider.get());
    return instance;
  }

  public static LinesAdapter_Factory create(Provider<Boolean> showOperatorNamesProvider,
      Provider<Boolean> showLineColoursProvider) {
    return new LinesAdapter_Factory(showOperatorNamesProvider, showLineColoursProvider);
  }

  public static LinesAdapter newInstance() {
    return new LinesAdapter();
  }
}

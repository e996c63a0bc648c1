/*
 * Configures LinesAdapter through its setters rather than its fields: injectMembers reads the
 * operator-names flag and then the line-colours flag, and passes each to the matching static
 * method.
 */
package com.fensanix.features.lines.ui.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the adapter's two config flags through their setters; each call reads its provider again.
 */
public final class LinesAdapter_MembersInjector implements MembersInjector<LinesAdapter> {
  private final Provider<Boolean> showOperatorNamesProvider;

  private final Provider<Boolean> showLineColoursProvider;

  public LinesAdapter_MembersInjector(Provider<Boolean> showOperatorNamesProvider,
      Provider<Boolean> showLineColoursProvider) {
    this.showOperatorNamesProvider = showOperatorNamesProvider;
    this.showLineColoursProvider = showLineColoursProvider;
  }

  public static MembersInjector<LinesAdapter> create(Provider<Boolean> showOperatorNamesProvider,
      Provider<Boolean> showLineColoursProvider) {
    return new LinesAdapter_MembersInjector(showOperatorNamesProvider, showLineColoursProvider);
  }

  @Override
  public void injectMembers(LinesAdapter instance) {
    // Each Boolean from a provider is unboxed into a boolean parameter, so a null from a provider
    // throws NullPointerException here.
    injectSetShowOperatorNames(instance, showOperatorNamesProvider.get());
    injectSetShowLineColours(instance, showLineColoursProvider.get());
  }

  public static void injectSetShowOperatorNames(LinesAdapter instance, boolean showOperatorNames) {
    instance.setShowOperatorNames(showOperatorNames);
  }

  public static void injectSetShowLineColours(LinesAdapter instance, boolean showLineColours) {
    // Calls the setter, so any logic LinesAdapter puts in setShowLineColours runs at injection
    // time.
    instance.setShowLineColours(showLineColours);
  }
}

/*
 * Fills the TopupsHelper field of a TopupDetailsActivity. The injector keeps one Provider, and on
 * each injectMembers call it takes a helper from it and passes it to the static setter, which
 * assigns the field.
 */
package com.fensanix.features.tickets.ui.activity;

import com.fensanix.features.tickets.api.helpers.TopupsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of TopupDetailsActivity, each from its provider at injection time.
 */
public final class TopupDetailsActivity_MembersInjector implements MembersInjector<TopupDetailsActivity> {
  private final Provider<TopupsHelper> topupHelperProvider;

  public TopupDetailsActivity_MembersInjector(Provider<TopupsHelper> topupHelperProvider) {
    this.topupHelperProvider = topupHelperProvider;
  }

  public static MembersInjector<TopupDetailsActivity> create(Provider<TopupsHelper> topupHelperProvider) {
    return new TopupDetailsActivity_MembersInjector(topupHelperProvider);
  }

  @Override
  public void injectMembers(TopupDetailsActivity instance) {
    // The provider is asked each time an activity is injected, not once for the injector.
    injectTopupHelper(instance, topupHelperProvider.get());
  }

  public static void injectTopupHelper(TopupDetailsActivity instance, TopupsHelper topupHelper) {
    // The field is assigned directly, so it must be visible from this package. It is overwritten
    // without any check.
    instance.topupHelper = topupHelper;
  }
}

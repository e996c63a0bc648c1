/*
 * Sets the RewardsHelper field of an existing RewardsActivity, following Dagger's MembersInjector
 * contract. injectMembers takes one value from the stored provider on each call and passes it to
 * the static injectOffersHelper, which assigns the field directly, so that field must be visible
 * from this package.
 */
package com.fensanix.features.rewards.ui.activity;

import com.fensanix.features.rewards.api.helper.RewardsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RewardsActivity_MembersInjector implements MembersInjector<RewardsActivity> {
  private final Provider<RewardsHelper> offersHelperProvider;

  public RewardsActivity_MembersInjector(Provider<RewardsHelper> offersHelperProvider) {
    this.offersHelperProvider = offersHelperProvider;
  }

  public static MembersInjector<RewardsActivity> create(
      Provider<RewardsHelper> offersHelperProvider) {
    return new RewardsActivity_MembersInjector(offersHelperProvider);
  }

  @Override
  public void injectMembers(RewardsActivity instance) {
    injectOffersHelper(instance, offersHelperProvider.get());
  }

  public static void injectOffersHelper(RewardsActivity instance, RewardsHelper offersHelper) {
    instance.offersHelper = offersHelper;
  }
}

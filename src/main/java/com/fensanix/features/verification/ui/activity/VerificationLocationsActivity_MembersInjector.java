/*
 * Holds a single provider. Each injectMembers call takes one ShapeHelper from it and assigns it to
 * the activity's shapesHelper field. The static injectShapesHelper does that assignment alone, so
 * it can also set the field without a provider; the field must be visible to this class.
 */
package com.fensanix.features.verification.ui.activity;

import com.fensanix.api.helper.ShapeHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of VerificationLocationsActivity from its provider at injection time.
 */
public final class VerificationLocationsActivity_MembersInjector implements MembersInjector<VerificationLocationsActivity> {
  private final Provider<ShapeHelper> shapesHelperProvider;

  public VerificationLocationsActivity_MembersInjector(Provider<ShapeHelper> shapesHelperProvider) {
    this.shapesHelperProvider = shapesHelperProvider;
  }

  public static MembersInjector<VerificationLocationsActivity> create(Provider<ShapeHelper> shapesHelperProvider) {
    return new VerificationLocationsActivity_MembersInjector(shapesHelperProvider);
  }

  @Override
  public void injectMembers(VerificationLocationsActivity instance) {
    // Must run before the activity reads shapesHelper; each call asks the provider again.
    injectShapesHelper(instance, shapesHelperProvider.get());
  }

  public static void injectShapesHelper(VerificationLocationsActivity instance, ShapeHelper shapesHelper) {
    instance.shapesHelper = shapesHelper;
  }
}

/*
 * Fills a CoverageMapActivity's shapeHelper field through Dagger's MembersInjector contract.
 * injectMembers takes a value from the provider on each call and hands it to the static
 * injectShapeHelper, which assigns the field directly, so that field cannot be private.
 */
package com.fensanix.features.coverage.ui.activity;

import com.fensanix.api.helper.ShapeHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoverageMapActivity_MembersInjector implements MembersInjector<CoverageMapActivity> {
  private final Provider<ShapeHelper> shapeHelperProvider;

  public CoverageMapActivity_MembersInjector(Provider<ShapeHelper> shapeHelperProvider) {
    this.shapeHelperProvider = shapeHelperProvider;
  }

  public static MembersInjector<CoverageMapActivity> create(
      Provider<ShapeHelper> shapeHelperProvider) {
    return new CoverageMapActivity_MembersInjector(shapeHelperProvider);
  }

  @Override
  public void injectMembers(CoverageMapActivity instance) {
    injectShapeHelper(instance, shapeHelperProvider.get());
  }

  public static void injectShapeHelper(CoverageMapActivity instance, ShapeHelper shapeHelper) {
    instance.shapeHelper = shapeHelper;
  }
}

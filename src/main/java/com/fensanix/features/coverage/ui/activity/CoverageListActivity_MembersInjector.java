/*
 * Dagger members injector for CoverageListActivity: injectMembers takes one CoverageHelper and one
 * ShapeHelper from their providers and writes them into the activity, coverage helper first. Each
 * static inject method sets just one field, so a component can fill them separately from values it
 * already holds.
 */
package com.fensanix.features.coverage.ui.activity;

import com.fensanix.api.helper.ShapeHelper;
import com.fensanix.features.coverage.api.helpers.CoverageHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the helpers a CoverageListActivity loads the coverage list and each area's shape with.
 */
public final class CoverageListActivity_MembersInjector implements MembersInjector<CoverageListActivity> {
  private final Provider<CoverageHelper> coverageHelperProvider;

  private final Provider<ShapeHelper> shapeHelperProvider;

  public CoverageListActivity_MembersInjector(Provider<CoverageHelper> coverageHelperProvider, Provider<ShapeHelper> shapeHelperProvider) {
    this.coverageHelperProvider = coverageHelperProvider;
    this.shapeHelperProvider = shapeHelperProvider;
  }

  public static MembersInjector<CoverageListActivity> create(Provider<CoverageHelper> coverageHelperProvider, Provider<ShapeHelper> shapeHelperProvider) {
    return new CoverageListActivity_MembersInjector(coverageHelperProvider, shapeHelperProvider);
  }

  @Override
  public void injectMembers(CoverageListActivity instance) {
    injectCoverageHelper(instance, coverageHelperProvider.get());
    injectShapeHelper(instance, shapeHelperProvider.get());
  }

  public static void injectCoverageHelper(CoverageListActivity instance, CoverageHelper coverageHelper) {
    // Direct field writes: coverageHelper and shapeHelper must stay non-private on the activity.
    instance.coverageHelper = coverageHelper;
  }

  public static void injectShapeHelper(CoverageListActivity instance, ShapeHelper shapeHelper) {
    instance.shapeHelper = shapeHelper;
  }
}

/*
 * Builds a JourneyRepository for injection from two providers, one for the application Context and
 * one for PlanApiService. The constructor and create only store the providers, so nothing is
 * resolved until get() runs. get() reads both providers and passes the values to newInstance,
 * which always constructs a new repository; newInstance can also be called directly with a Context
 * and service already in hand.
 */
package com.fensanix.features.journeyplanner.api.repository;

import android.content.Context;
import com.fensanix.features.journeyplanner.api.helper.PlanApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class JourneyRepository_Factory implements Factory<JourneyRepository> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<PlanApiService> apiServiceProvider;

  public JourneyRepository_Factory(Provider<Context> applicationContextProvider, Provider<PlanApiService> apiServiceProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public JourneyRepository get() {
    // Each call reads the providers again and makes a fresh repository, so sharing one instance
    // depends on how this factory is bound, not on this method.
    return newInstance(applicationContextProvider.get(), apiServiceProvider.get());
  }

  public static JourneyRepository_Factory create(Provider<Context> applicationContextProvider, Provider<PlanApiService> apiServiceProvider) {
    return new JourneyRepository_Factory(applicationContextProvider, apiServiceProvider);
  }

  public static JourneyRepository newInstance(Context applicationContext, PlanApiService apiService) {
    return new JourneyRepository(applicationContext, apiService);
  }
}

/*
 * Builds StripeRepository for Dagger from a Context provider: get() reads a Context and passes it
 * to newInstance, which calls the constructor.
 */
package com.fensanix.api.repository;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StripeRepository_Factory implements Factory<StripeRepository> {
  private final Provider<Context> contextProvider;

  public StripeRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StripeRepository get() {
    // The Context is fetched per call and nothing is cached, so each get() returns a new
    // StripeRepository.
    return newInstance(contextProvider.get());
  }

  public static StripeRepository_Factory create(Provider<Context> contextProvider) {
    return new StripeRepository_Factory(contextProvider);
  }

  public static StripeRepository newInstance(Context context) {
    return new StripeRepository(context);
  }
}

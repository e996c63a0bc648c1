/*
 * Supplies CardsRepository objects: it holds providers for the cards API service and the Stripe
 * repository, and get draws one of each and passes them, service first, to the CardsRepository
 * constructor through newInstance.
 */
package com.fensanix.features.cards.api;

import com.fensanix.api.repository.StripeRepository;
import com.fensanix.features.cards.api.helpers.CardsApiService;
import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CardsRepository_Factory implements Factory<CardsRepository> {
  private final Provider<CardsApiService> serviceProvider;

  private final Provider<StripeRepository> stripeRepositoryProvider;

  public CardsRepository_Factory(Provider<CardsApiService> serviceProvider, Provider<StripeRepository> stripeRepositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.stripeRepositoryProvider = stripeRepositoryProvider;
  }

  @Override
  public CardsRepository get() {
    // Both providers are read again on every call, so each call builds a new repository from
    // whatever they return at that moment.
    return newInstance(serviceProvider.get(), stripeRepositoryProvider.get());
  }

  public static CardsRepository_Factory create(Provider<CardsApiService> serviceProvider, Provider<StripeRepository> stripeRepositoryProvider) {
    return new CardsRepository_Factory(serviceProvider, stripeRepositoryProvider);
  }

  public static CardsRepository newInstance(CardsApiService service, StripeRepository stripeRepository) {
    return new CardsRepository(service, stripeRepository);
  }
}

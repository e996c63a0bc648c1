/*
 * Sets CheckoutActivity's user repository, payments helper, cards helper and view-model factory.
 * injectMembers fetches one value from each provider and hands it to that field's static setter.
 * The static setters can also set a single field without an injector instance.
 */
package com.fensanix.features.checkout.ui.activity;

import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.cards.api.helpers.CardsApiHelper;
import com.fensanix.features.checkout.api.helpers.PaymentsHelper;
import com.fensanix.features.checkout.ui.viewmodel.CheckoutViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills checkout's four injected fields from their providers, in declaration order. The fields
 * are assigned directly, so they must be visible to this package.
 */
public final class CheckoutActivity_MembersInjector implements MembersInjector<CheckoutActivity> {
  /**
   * Only the provider is held here, so nothing is built until injectMembers runs.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PaymentsHelper> paymentsHelperProvider;

  private final Provider<CardsApiHelper> cardsApiHelperProvider;

  private final Provider<CheckoutViewModel.Factory> viewModelFactoryProvider;

  public CheckoutActivity_MembersInjector(Provider<UserRepository> userRepositoryProvider,
      Provider<PaymentsHelper> paymentsHelperProvider,
      Provider<CardsApiHelper> cardsApiHelperProvider,
      Provider<CheckoutViewModel.Factory> viewModelFactoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.paymentsHelperProvider = paymentsHelperProvider;
    this.cardsApiHelperProvider = cardsApiHelperProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Stores the four providers in the same order injectMembers later reads them.
   */
  public static MembersInjector<CheckoutActivity> create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<PaymentsHelper> paymentsHelperProvider,
      Provider<CardsApiHelper> cardsApiHelperProvider,
      Provider<CheckoutViewModel.Factory> viewModelFactoryProvider) {
    return new CheckoutActivity_MembersInjector(userRepositoryProvider, paymentsHelperProvider, cardsApiHelperProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CheckoutActivity instance) {
    // Each get() happens at injection time. An unscoped binding therefore gives every activity
    // instance its own object, while a scoped binding hands back the same one.
    injectUserRepository(instance, userRepositoryProvider.get());
    injectPaymentsHelper(instance, paymentsHelperProvider.get());
    injectCardsApiHelper(instance, cardsApiHelperProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectUserRepository(CheckoutActivity instance, UserRepository userRepository) {
    // A plain field write with no check, so it replaces whatever the field already held.
    instance.userRepository = userRepository;
  }

  public static void injectPaymentsHelper(CheckoutActivity instance, PaymentsHelper paymentsHelper) {
    instance.paymentsHelper = paymentsHelper;
  }

  public static void injectCardsApiHelper(CheckoutActivity instance, CardsApiHelper cardsApiHelper) {
    instance.cardsApiHelper = cardsApiHelper;
  }

  public static void injectViewModelFactory(CheckoutActivity instance,
      CheckoutViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

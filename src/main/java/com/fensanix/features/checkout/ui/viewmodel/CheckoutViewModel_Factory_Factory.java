/*
 * Builds CheckoutViewModel's assisted factory from the context, user repository, tickets
 * repository and payments service. newInstance passes them to the Factory constructor in that
 * order. The Factory supplies the SavedStateHandle itself later, when it creates a view model, so
 * no provider for it appears here.
 */
package com.fensanix.features.checkout.ui.viewmodel;

import android.content.Context;

import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.checkout.api.helpers.PaymentsApiService;
import com.fensanix.features.tickets.api.repository.UserTicketsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies CheckoutViewModel.Factory, the object that builds checkout's view models. The four
 * providers are asked on each get().
 */
public final class CheckoutViewModel_Factory_Factory implements Factory<CheckoutViewModel.Factory> {
  private final Provider<Context> contextProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserTicketsRepository> ticketsRepositoryProvider;

  private final Provider<PaymentsApiService> serviceProvider;

  public CheckoutViewModel_Factory_Factory(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserTicketsRepository> ticketsRepositoryProvider,
      Provider<PaymentsApiService> serviceProvider) {
    this.contextProvider = contextProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CheckoutViewModel.Factory get() {
    // The arguments follow the Factory constructor's order: context, users, tickets, service. All
    // four types differ, so swapping two of them fails to compile instead of mixing up values.
    return newInstance(contextProvider.get(), userRepositoryProvider.get(), ticketsRepositoryProvider.get(), serviceProvider.get());
  }

  public static CheckoutViewModel_Factory_Factory create(Provider<Context> contextProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserTicketsRepository> ticketsRepositoryProvider,
      Provider<PaymentsApiService> serviceProvider) {
    return new CheckoutViewModel_Factory_Factory(contextProvider, userRepositoryProvider, ticketsRepositoryProvider, serviceProvider);
  }

  /**
   * Each call makes a new Factory. The feature scope declared on that class has no effect on this
   * method, so callers that build through it directly do not share the instance.
   */
  public static CheckoutViewModel.Factory newInstance(Context context, UserRepository userRepository,
      UserTicketsRepository ticketsRepository, PaymentsApiService service) {
    return new CheckoutViewModel.Factory(context, userRepository, ticketsRepository, service);
  }
}

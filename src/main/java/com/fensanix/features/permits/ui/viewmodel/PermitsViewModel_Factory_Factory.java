/*
 * create stores the two repository providers, and get() passes their values to newInstance, the
 * one place that calls the Factory's constructor. A change to that constructor's parameters has to
 * be matched here in the provider fields, this class's constructor, create and newInstance.
 */
package com.fensanix.features.permits.ui.viewmodel;

import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.tickets.api.repository.UserTicketsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies PermitsViewModel.Factory, the object that builds the view models with their saved
 * state; the user and tickets repositories are asked for on each get().
 */
public final class PermitsViewModel_Factory_Factory implements Factory<PermitsViewModel.Factory> {
  /**
   * The providers follow the Factory constructor's order: user repository first, tickets
   * repository second.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserTicketsRepository> ticketsRepositoryProvider;

  public PermitsViewModel_Factory_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<UserTicketsRepository> ticketsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
  }

  @Override
  public PermitsViewModel.Factory get() {
    // Each call returns a new Factory object.
    return newInstance(userRepositoryProvider.get(), ticketsRepositoryProvider.get());
  }

  public static PermitsViewModel_Factory_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserTicketsRepository> ticketsRepositoryProvider) {
    return new PermitsViewModel_Factory_Factory(userRepositoryProvider, ticketsRepositoryProvider);
  }

  /**
   * Static, so a caller holding both repositories can build the Factory without providers.
   */
  public static PermitsViewModel.Factory newInstance(UserRepository userRepository, UserTicketsRepository ticketsRepository) {
    return new PermitsViewModel.Factory(userRepository, ticketsRepository);
  }
}

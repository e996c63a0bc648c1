/*
 * Dagger factory for ContactlessViewModel.Factory: each get() reads one ContactlessRepository and
 * then one UserRepository from the providers and passes both to the factory's constructor through
 * newInstance. create() and the constructor only store the providers, so nothing is resolved
 * before get().
 */
package com.fensanix.features.contactless.ui.viewmodel;

import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.contactless.api.repository.ContactlessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies ContactlessViewModel.Factory, which builds the view models over the repositories these
 * providers give at the time of each get().
 */
public final class ContactlessViewModel_Factory_Factory implements Factory<ContactlessViewModel.Factory> {
  private final Provider<ContactlessRepository> contactlessRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public ContactlessViewModel_Factory_Factory(
      Provider<ContactlessRepository> contactlessRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.contactlessRepositoryProvider = contactlessRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public ContactlessViewModel.Factory get() {
    return newInstance(contactlessRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static ContactlessViewModel_Factory_Factory create(
      Provider<ContactlessRepository> contactlessRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new ContactlessViewModel_Factory_Factory(contactlessRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Lets a component build the view model factory from repositories it already holds.
   */
  public static ContactlessViewModel.Factory newInstance(ContactlessRepository contactlessRepository,
      UserRepository userRepository) {
    return new ContactlessViewModel.Factory(contactlessRepository, userRepository);
  }
}

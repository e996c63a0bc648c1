/*
 * Each injectMembers call takes one UserRepository from the stored provider and writes it to the
 * view holder's userRepository field through injectUserRepository. That static method is a plain
 * field write that can be called directly with a repository already at hand. The provider is only
 * stored at construction and is not queried until injection.
 */
package com.fensanix.features.verification.ui.adapter.viewholder;

import com.fensanix.api.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of VerificationPictureViewHolder from its provider at injection time.
 */
public final class VerificationPictureViewHolder_MembersInjector implements MembersInjector<VerificationPictureViewHolder> {
  private final Provider<UserRepository> userRepositoryProvider;

  public VerificationPictureViewHolder_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<VerificationPictureViewHolder> create(Provider<UserRepository> userRepositoryProvider) {
    return new VerificationPictureViewHolder_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(VerificationPictureViewHolder instance) {
    // If the provider throws, the field is left as it was.
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(VerificationPictureViewHolder instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}

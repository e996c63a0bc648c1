package com.fensanix.moose.view;

import com.fensanix.features.disruptions.api.repository.DisruptionsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a LineTextView that already exists; the static setters write the
 * fields directly, so none of them can be private.
 */
public final class LineTextView_MembersInjector implements MembersInjector<LineTextView> {
  private final Provider<DisruptionsRepository> disruptionsRepositoryProvider;

  public LineTextView_MembersInjector(Provider<DisruptionsRepository> disruptionsRepositoryProvider) {
    this.disruptionsRepositoryProvider = disruptionsRepositoryProvider;
  }

  public static MembersInjector<LineTextView> create(Provider<DisruptionsRepository> disruptionsRepositoryProvider) {
    return new LineTextView_MembersInjector(disruptionsRepositoryProvider);
  }

  @Override
  public void injectMembers(LineTextView instance) {
    injectDisruptionsRepository(instance, disruptionsRepositoryProvider.get());
  }

  public static void injectDisruptionsRepository(LineTextView instance, DisruptionsRepository disruptionsRepository) {
    instance.disruptionsRepository = disruptionsRepository;
  }
}

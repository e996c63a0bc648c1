/*
 * Keeps a provider of AttractionsHelper. For each activity it injects, it draws one helper and
 * writes it through the static injectAttractionsHelper. That static method also serves callers
 * that already hold a helper and need no provider.
 */
package com.fensanix.features.attractions.ui.activity;

import com.fensanix.features.attractions.api.helper.AttractionsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the attractionsHelper field on an existing TranslationViewActivity. It is created
 * elsewhere and then passed in for injection.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TranslationViewActivity_MembersInjector implements MembersInjector<TranslationViewActivity> {
  private final Provider<AttractionsHelper> attractionsHelperProvider;

  public TranslationViewActivity_MembersInjector(
      Provider<AttractionsHelper> attractionsHelperProvider) {
    this.attractionsHelperProvider = attractionsHelperProvider;
  }

  public static MembersInjector<TranslationViewActivity> create(
      Provider<AttractionsHelper> attractionsHelperProvider) {
    return new TranslationViewActivity_MembersInjector(attractionsHelperProvider);
  }

  @Override
  public void injectMembers(TranslationViewActivity instance) {
    // The provider is consulted anew on every injection, so sharing a helper across activities
    // depends on its binding.
    injectAttractionsHelper(instance, attractionsHelperProvider.get());
  }

  public static void injectAttractionsHelper(TranslationViewActivity instance,
      AttractionsHelper attractionsHelper) {
    // A plain field write, so the field needs package or wider visibility and null passes through
    // unchecked.
    instance.attractionsHelper = attractionsHelper;
  }
}

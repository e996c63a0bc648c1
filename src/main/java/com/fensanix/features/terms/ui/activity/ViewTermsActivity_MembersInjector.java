package com.fensanix.features.terms.ui.activity;

import com.fensanix.features.terms.api.helpers.TermsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills ViewTermsActivity's termsRepo field after the activity has been created, rather than through a
 * constructor.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ViewTermsActivity_MembersInjector implements MembersInjector<ViewTermsActivity> {
  private final Provider<TermsRepository> termsRepoProvider;

  public ViewTermsActivity_MembersInjector(Provider<TermsRepository> termsRepoProvider) {
    this.termsRepoProvider = termsRepoProvider;
  }

  public static MembersInjector<ViewTermsActivity> create(Provider<TermsRepository> termsRepoProvider) {
    return new ViewTermsActivity_MembersInjector(termsRepoProvider);
  }

  @Override
  public void injectMembers(ViewTermsActivity instance) {
    injectTermsRepo(instance, termsRepoProvider.get());
  }

  public static void injectTermsRepo(ViewTermsActivity instance, TermsRepository termsRepo) {
    // A direct write to the internal lateinit field, which Kotlin exposes as a public field.
    instance.termsRepo = termsRepo;
  }
}

package com.fensanix.features.terms.ui.activity;

import com.fensanix.features.terms.api.helpers.TermsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills TermsActivity's termsRepo field after the activity has been created, rather than through a
 * constructor.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TermsActivity_MembersInjector implements MembersInjector<TermsActivity> {
  private final Provider<TermsRepository> termsRepoProvider;

  public TermsActivity_MembersInjector(Provider<TermsRepository> termsRepoProvider) {
    this.termsRepoProvider = termsRepoProvider;
  }

  public static MembersInjector<TermsActivity> create(Provider<TermsRepository> termsRepoProvider) {
    return new TermsActivity_MembersInjector(termsRepoProvider);
  }

  @Override
  public void injectMembers(TermsActivity instance) {
    injectTermsRepo(instance, termsRepoProvider.get());
  }

  public static void injectTermsRepo(TermsActivity instance, TermsRepository termsRepo) {
    // A direct write to the internal lateinit field, which Kotlin exposes as a public field.
    instance.termsRepo = termsRepo;
  }
}

/*
 * Injects a DateTimeRepository into a WrongDateTimeActivity for Dagger. injectMembers takes one
 * value from the stored provider and hands it to a static setter that assigns the activity's
 * field.
 */
package com.fensanix.features.tickets.ui.activity;

import com.fensanix.features.tickets.api.repository.DateTimeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WrongDateTimeActivity_MembersInjector implements MembersInjector<WrongDateTimeActivity> {
  private final Provider<DateTimeRepository> dateTimeRepositoryProvider;

  public WrongDateTimeActivity_MembersInjector(
      Provider<DateTimeRepository> dateTimeRepositoryProvider) {
    this.dateTimeRepositoryProvider = dateTimeRepositoryProvider;
  }

  public static MembersInjector<WrongDateTimeActivity> create(
      Provider<DateTimeRepository> dateTimeRepositoryProvider) {
    return new WrongDateTimeActivity_MembersInjector(dateTimeRepositoryProvider);
  }

  @Override
  public void injectMembers(WrongDateTimeActivity instance) {
    // The provider is queried on every injectMembers call. Re-injecting the same activity replaces
    // the field with whatever the provider returns at that moment.
    injectDateTimeRepository(instance, dateTimeRepositoryProvider.get());
  }

  public static void injectDateTimeRepository(WrongDateTimeActivity instance,
      DateTimeRepository dateTimeRepository) {
    instance.dateTimeRepository = dateTimeRepository;
  }
}

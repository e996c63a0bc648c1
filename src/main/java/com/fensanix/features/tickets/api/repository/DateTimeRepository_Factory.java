/*
 * Dagger factory for DateTimeRepository. One shared factory instance, held lazily in a nested
 * holder class, builds a new dependency-free repository on every get call.
 */
package com.fensanix.features.tickets.api.repository;

import dagger.internal.Factory;

public final class DateTimeRepository_Factory implements Factory<DateTimeRepository> {
  @Override
  public DateTimeRepository get() {
    return newInstance();
  }

  public static DateTimeRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DateTimeRepository newInstance() {
    return new DateTimeRepository();
  }

  private static final class InstanceHolder {
    private static final DateTimeRepository_Factory INSTANCE = new DateTimeRepository_Factory();
  }
}

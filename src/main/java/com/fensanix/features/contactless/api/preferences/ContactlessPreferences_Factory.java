/*
 * Dagger factory for ContactlessPreferences: get() takes a Context from the provider and builds a
 * new instance through newInstance. The class keeps no instance itself, so each get() returns a
 * fresh object.
 */
package com.fensanix.features.contactless.api.preferences;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ContactlessPreferences_Factory implements Factory<ContactlessPreferences> {
  private final Provider<Context> contextProvider;

  public ContactlessPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactlessPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static ContactlessPreferences_Factory create(Provider<Context> contextProvider) {
    return new ContactlessPreferences_Factory(contextProvider);
  }

  public static ContactlessPreferences newInstance(Context context) {
    return new ContactlessPreferences(context);
  }
}

/*
 * injectMembers resolves the TicketsDatabaseSource provider, then the TicketWidgetPreferences
 * provider, and stores each in the activity's lateinit field through the static inject methods.
 * TicketWidgetConfigureActivity reads both fields in onCreate, right after it asks for injection,
 * so this must finish before that point. The static methods also accept values that are already
 * built, and each call overwrites the fields.
 */
package com.fensanix.puffin.ui.widget.tickets;

import com.fensanix.features.tickets.api.source.TicketsDatabaseSource;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of TicketWidgetConfigureActivity, each from its provider at injection time.
 */
public final class TicketWidgetConfigureActivity_MembersInjector implements MembersInjector<TicketWidgetConfigureActivity> {
  private final Provider<TicketsDatabaseSource> ticketsDatabaseSourceProvider;

  private final Provider<TicketWidgetPreferences> preferencesProvider;

  public TicketWidgetConfigureActivity_MembersInjector(Provider<TicketsDatabaseSource> ticketsDatabaseSourceProvider,
      Provider<TicketWidgetPreferences> preferencesProvider) {
    this.ticketsDatabaseSourceProvider = ticketsDatabaseSourceProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<TicketWidgetConfigureActivity> create(Provider<TicketsDatabaseSource> ticketsDatabaseSourceProvider,
      Provider<TicketWidgetPreferences> preferencesProvider) {
    return new TicketWidgetConfigureActivity_MembersInjector(ticketsDatabaseSourceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(TicketWidgetConfigureActivity instance) {
    // The database source is set before the preferences provider is asked for a value.
    injectTicketsDatabaseSource(instance, ticketsDatabaseSourceProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectTicketsDatabaseSource(TicketWidgetConfigureActivity instance, TicketsDatabaseSource ticketsDatabaseSource) {
    // Kotlin exposes a lateinit property's backing field to Java, which lets it be assigned
    // directly here.
    instance.ticketsDatabaseSource = ticketsDatabaseSource;
  }

  public static void injectPreferences(TicketWidgetConfigureActivity instance, TicketWidgetPreferences preferences) {
    instance.preferences = preferences;
  }
}

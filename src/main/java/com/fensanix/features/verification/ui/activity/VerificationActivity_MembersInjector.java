/*
 * Fills the four dependency fields of a VerificationActivity from Dagger providers. A caller
 * builds the injector once with create, passing the providers for the tickets helper, verification
 * helper, tickets database source and heartbeat preferences. It then calls injectMembers on each
 * activity instance, which resolves every provider and hands each value to a static setter that
 * writes the matching field directly.
 */
package com.fensanix.features.verification.ui.activity;

import com.fensanix.api.preference.HeartbeatPreferences;
import com.fensanix.features.tickets.api.helpers.TicketsHelper;
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource;
import com.fensanix.features.verification.api.helpers.VerificationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VerificationActivity_MembersInjector implements MembersInjector<VerificationActivity> {
  // Providers are kept unresolved and get() is called only inside injectMembers, so each injection
  // asks the binding again and the binding's scope decides whether the same object comes back.
  private final Provider<TicketsHelper> ticketsHelperProvider;

  private final Provider<VerificationHelper> verificationHelperProvider;

  private final Provider<TicketsDatabaseSource> ticketsDatabaseSourceProvider;

  private final Provider<HeartbeatPreferences> heartbeatPreferencesProvider;

  public VerificationActivity_MembersInjector(
      Provider<TicketsHelper> ticketsHelperProvider,
      Provider<VerificationHelper> verificationHelperProvider,
      Provider<TicketsDatabaseSource> ticketsDatabaseSourceProvider,
      Provider<HeartbeatPreferences> heartbeatPreferencesProvider) {
    this.ticketsHelperProvider = ticketsHelperProvider;
    this.verificationHelperProvider = verificationHelperProvider;
    this.ticketsDatabaseSourceProvider = ticketsDatabaseSourceProvider;
    this.heartbeatPreferencesProvider = heartbeatPreferencesProvider;
  }

  // Does not call get() on any provider, so creating the injector never triggers creation of the
  // dependencies.
  public static MembersInjector<VerificationActivity> create(
      Provider<TicketsHelper> ticketsHelperProvider,
      Provider<VerificationHelper> verificationHelperProvider,
      Provider<TicketsDatabaseSource> ticketsDatabaseSourceProvider,
      Provider<HeartbeatPreferences> heartbeatPreferencesProvider) {
    return new VerificationActivity_MembersInjector(ticketsHelperProvider, verificationHelperProvider, ticketsDatabaseSourceProvider, heartbeatPreferencesProvider);
  }

  @Override
  public void injectMembers(VerificationActivity instance) {
    // Resolves the providers in field order, so if one get() throws, injection stops partway and
    // the later fields are left unset.
    injectTicketsHelper(instance, ticketsHelperProvider.get());
    injectVerificationHelper(instance, verificationHelperProvider.get());
    injectTicketsDatabaseSource(instance, ticketsDatabaseSourceProvider.get());
    injectHeartbeatPreferences(instance, heartbeatPreferencesProvider.get());
  }

  // Writes the field directly, so VerificationActivity must keep ticketsHelper visible to this
  // package; a caller can use this setter alone to set just one dependency.
  public static void injectTicketsHelper(VerificationActivity instance,
      TicketsHelper ticketsHelper) {
    instance.ticketsHelper = ticketsHelper;
  }

  public static void injectVerificationHelper(VerificationActivity instance,
      VerificationHelper verificationHelper) {
    instance.verificationHelper = verificationHelper;
  }

  public static void injectTicketsDatabaseSource(VerificationActivity instance,
      TicketsDatabaseSource ticketsDatabaseSource) {
    instance.ticketsDatabaseSource = ticketsDatabaseSource;
  }

  public static void injectHeartbeatPreferences(VerificationActivity instance,
      HeartbeatPreferences heartbeatPreferences) {
    instance.heartbeatPreferences = heartbeatPreferences;
  }
}

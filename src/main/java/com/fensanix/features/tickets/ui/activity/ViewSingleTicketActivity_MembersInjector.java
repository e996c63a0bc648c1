/*
 * Dagger members injector for ViewSingleTicketActivity. It keeps four providers, and on
 * injectMembers it pulls one value from each and assigns it to the matching activity field through
 * a static setter. The setters write the fields directly and can be called alone, so they rely on
 * the activity's fields being reachable from this package.
 */
package com.fensanix.features.tickets.ui.activity;

import com.fensanix.api.preference.HeartbeatPreferences;
import com.fensanix.features.tickets.api.helpers.TicketsHelper;
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource;
import com.fensanix.features.verification.api.helpers.VerificationHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewSingleTicketActivity_MembersInjector implements MembersInjector<ViewSingleTicketActivity> {
  private final Provider<TicketsDatabaseSource> ticketsSourceProvider;

  private final Provider<TicketsHelper> ticketsHelperProvider;

  private final Provider<HeartbeatPreferences> heartbeatPreferencesProvider;

  /**
   * The VerificationHelper provider fills the field named pictureHelper. The setter's name follows
   * the field name, not the type.
   */
  private final Provider<VerificationHelper> pictureHelperProvider;

  /**
   * The constructor only stores the providers; nothing is resolved until injectMembers runs.
   */
  public ViewSingleTicketActivity_MembersInjector(
      Provider<TicketsDatabaseSource> ticketsSourceProvider,
      Provider<TicketsHelper> ticketsHelperProvider,
      Provider<HeartbeatPreferences> heartbeatPreferencesProvider,
      Provider<VerificationHelper> pictureHelperProvider) {
    this.ticketsSourceProvider = ticketsSourceProvider;
    this.ticketsHelperProvider = ticketsHelperProvider;
    this.heartbeatPreferencesProvider = heartbeatPreferencesProvider;
    this.pictureHelperProvider = pictureHelperProvider;
  }

  public static MembersInjector<ViewSingleTicketActivity> create(
      Provider<TicketsDatabaseSource> ticketsSourceProvider,
      Provider<TicketsHelper> ticketsHelperProvider,
      Provider<HeartbeatPreferences> heartbeatPreferencesProvider,
      Provider<VerificationHelper> pictureHelperProvider) {
    return new ViewSingleTicketActivity_MembersInjector(ticketsSourceProvider, ticketsHelperProvider, heartbeatPreferencesProvider, pictureHelperProvider);
  }

  @Override
  public void injectMembers(ViewSingleTicketActivity instance) {
    // All four fields are set in one pass in this order, each from a single get call. A provider
    // that throws leaves the later fields unset.
    injectTicketsSource(instance, ticketsSourceProvider.get());
    injectTicketsHelper(instance, ticketsHelperProvider.get());
    injectHeartbeatPreferences(instance, heartbeatPreferencesProvider.get());
    injectPictureHelper(instance, pictureHelperProvider.get());
  }

  public static void injectTicketsSource(ViewSingleTicketActivity instance,
      TicketsDatabaseSource ticketsSource) {
    instance.ticketsSource = ticketsSource;
  }

  public static void injectTicketsHelper(ViewSingleTicketActivity instance,
      TicketsHelper ticketsHelper) {
    instance.ticketsHelper = ticketsHelper;
  }

  public static void injectHeartbeatPreferences(ViewSingleTicketActivity instance,
      HeartbeatPreferences heartbeatPreferences) {
    instance.heartbeatPreferences = heartbeatPreferences;
  }

  public static void injectPictureHelper(ViewSingleTicketActivity instance,
      VerificationHelper pictureHelper) {
    // Assigns without any check, replacing whatever the field held before.
    instance.pictureHelper = pictureHelper;
  }
}

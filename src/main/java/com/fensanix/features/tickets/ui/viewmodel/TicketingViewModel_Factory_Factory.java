/*
 * Builds TicketingViewModel.Factory objects for Dagger from five repository and preference
 * providers. The constructor or create stores the providers. get resolves all five and passes them
 * to newInstance, which calls the Factory's constructor directly. Because of that, newInstance can
 * also be used without any providers.
 */
package com.fensanix.features.tickets.ui.viewmodel;

import com.fensanix.api.preference.HeartbeatPreferences;
import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.tickets.api.repository.DateTimeRepository;
import com.fensanix.features.tickets.api.repository.TopupsRepository;
import com.fensanix.features.tickets.api.repository.UserTicketsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketingViewModel_Factory_Factory implements Factory<TicketingViewModel.Factory> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserTicketsRepository> ticketsRepositoryProvider;

  private final Provider<TopupsRepository> topupsRepositoryProvider;

  private final Provider<HeartbeatPreferences> heartbeatPreferencesProvider;

  private final Provider<DateTimeRepository> dateTimeRepositoryProvider;

  public TicketingViewModel_Factory_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<UserTicketsRepository> ticketsRepositoryProvider,
      Provider<TopupsRepository> topupsRepositoryProvider,
      Provider<HeartbeatPreferences> heartbeatPreferencesProvider,
      Provider<DateTimeRepository> dateTimeRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.topupsRepositoryProvider = topupsRepositoryProvider;
    this.heartbeatPreferencesProvider = heartbeatPreferencesProvider;
    this.dateTimeRepositoryProvider = dateTimeRepositoryProvider;
  }

  /**
   * Every get call resolves all five providers again and returns a distinct
   * TicketingViewModel.Factory. Keeping a single shared instance is left to the caller or the
   * binding.
   */
  @Override
  public TicketingViewModel.Factory get() {
    // Arguments are evaluated left to right, so providers are queried in field order: user,
    // tickets, topups, heartbeat preferences, then date-time.
    return newInstance(userRepositoryProvider.get(), ticketsRepositoryProvider.get(), topupsRepositoryProvider.get(), heartbeatPreferencesProvider.get(), dateTimeRepositoryProvider.get());
  }

  public static TicketingViewModel_Factory_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserTicketsRepository> ticketsRepositoryProvider,
      Provider<TopupsRepository> topupsRepositoryProvider,
      Provider<HeartbeatPreferences> heartbeatPreferencesProvider,
      Provider<DateTimeRepository> dateTimeRepositoryProvider) {
    return new TicketingViewModel_Factory_Factory(userRepositoryProvider, ticketsRepositoryProvider, topupsRepositoryProvider, heartbeatPreferencesProvider, dateTimeRepositoryProvider);
  }

  public static TicketingViewModel.Factory newInstance(UserRepository userRepository,
      UserTicketsRepository ticketsRepository, TopupsRepository topupsRepository,
      HeartbeatPreferences heartbeatPreferences, DateTimeRepository dateTimeRepository) {
    // The five arguments are passed by position in the same order as this method's parameters.
    // Each has a distinct type, so a mismatch with the constructor fails to compile rather than
    // silently assigning the wrong dependency.
    return new TicketingViewModel.Factory(userRepository, ticketsRepository, topupsRepository, heartbeatPreferences, dateTimeRepository);
  }
}

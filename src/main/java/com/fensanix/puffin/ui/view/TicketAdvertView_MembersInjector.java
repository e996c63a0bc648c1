/*
 * injectMembers resolves the TicketsDatabaseSource provider, then the UserRepository provider, and
 * stores each value in the view through the static inject methods. A component can also call those
 * methods with values it already has. The fields are assigned directly, so they must be visible
 * from this package, and every call replaces what the view held before.
 */
package com.fensanix.puffin.ui.view;

import com.fensanix.api.repository.UserRepository;
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of TicketAdvertView, each from its provider at injection time.
 */
public final class TicketAdvertView_MembersInjector implements MembersInjector<TicketAdvertView> {
  private final Provider<TicketsDatabaseSource> ticketsDbProvider;

  private final Provider<UserRepository> userRepoProvider;

  public TicketAdvertView_MembersInjector(Provider<TicketsDatabaseSource> ticketsDbProvider,
      Provider<UserRepository> userRepoProvider) {
    this.ticketsDbProvider = ticketsDbProvider;
    this.userRepoProvider = userRepoProvider;
  }

  public static MembersInjector<TicketAdvertView> create(Provider<TicketsDatabaseSource> ticketsDbProvider,
      Provider<UserRepository> userRepoProvider) {
    return new TicketAdvertView_MembersInjector(ticketsDbProvider, userRepoProvider);
  }

  @Override
  public void injectMembers(TicketAdvertView instance) {
    // The database source is fetched and set before the repository provider is even asked for a
    // value.
    injectTicketsDb(instance, ticketsDbProvider.get());
    injectUserRepo(instance, userRepoProvider.get());
  }

  public static void injectTicketsDb(TicketAdvertView instance, TicketsDatabaseSource ticketsDb) {
    // Plain field assignment: it has no null check, so whatever the provider gave is stored as is.
    instance.ticketsDb = ticketsDb;
  }

  public static void injectUserRepo(TicketAdvertView instance, UserRepository userRepo) {
    instance.userRepo = userRepo;
  }
}

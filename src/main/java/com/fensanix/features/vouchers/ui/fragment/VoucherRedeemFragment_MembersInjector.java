/*
 * Holds a VoucherHelper provider and a TicketsDatabaseSource provider. On each injectMembers call,
 * it fetches one value from each and assigns them in that order through the static inject methods.
 * Each of those methods is a single field write and needs no provider, so one field can be set on
 * its own. A failure in the second provider leaves the helper assigned and the store unset.
 */
package com.fensanix.features.vouchers.ui.fragment;

import com.fensanix.features.tickets.api.source.TicketsDatabaseSource;
import com.fensanix.features.vouchers.api.helpers.VoucherHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the helper that claims the code and the ticket store the claimed ticket is saved in.
 */
public final class VoucherRedeemFragment_MembersInjector implements MembersInjector<VoucherRedeemFragment> {
  private final Provider<VoucherHelper> voucherHelperProvider;

  private final Provider<TicketsDatabaseSource> ticketsDatabaseSourceProvider;

  /**
   * Only stores the providers; nothing is fetched here.
   */
  public VoucherRedeemFragment_MembersInjector(Provider<VoucherHelper> voucherHelperProvider, Provider<TicketsDatabaseSource> ticketsDatabaseSourceProvider) {
    this.voucherHelperProvider = voucherHelperProvider;
    this.ticketsDatabaseSourceProvider = ticketsDatabaseSourceProvider;
  }

  public static MembersInjector<VoucherRedeemFragment> create(Provider<VoucherHelper> voucherHelperProvider, Provider<TicketsDatabaseSource> ticketsDatabaseSourceProvider) {
    return new VoucherRedeemFragment_MembersInjector(voucherHelperProvider, ticketsDatabaseSourceProvider);
  }

  @Override
  public void injectMembers(VoucherRedeemFragment instance) {
    injectVoucherHelper(instance, voucherHelperProvider.get());
    injectTicketsDatabaseSource(instance, ticketsDatabaseSourceProvider.get());
  }

  public static void injectVoucherHelper(VoucherRedeemFragment instance, VoucherHelper voucherHelper) {
    instance.voucherHelper = voucherHelper;
  }

  /**
   * Plain assignment: the fragment's ticketsDatabaseSource field has to be reachable from this
   * package.
   */
  public static void injectTicketsDatabaseSource(VoucherRedeemFragment instance, TicketsDatabaseSource ticketsDatabaseSource) {
    instance.ticketsDatabaseSource = ticketsDatabaseSource;
  }
}

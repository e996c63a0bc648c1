/*
 * Keeps two providers. On each injectMembers call, it draws one VoucherHelper and one
 * TicketsDatabaseSource and writes them to the fragment's fields through the two static inject
 * methods. Those methods are plain field writes and can be called on their own. The two
 * assignments are independent. The helper is set first, so if the store's provider throws, the
 * helper field is already filled and the store field is not.
 */
package com.fensanix.features.vouchers.ui.fragment;

import com.fensanix.features.tickets.api.source.TicketsDatabaseSource;
import com.fensanix.features.vouchers.api.helpers.VoucherHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the helper that turns the ticket into a voucher and the ticket store the fragment looks
 * the ticket up in.
 */
public final class VoucherGiftFragment_MembersInjector implements MembersInjector<VoucherGiftFragment> {
  private final Provider<VoucherHelper> voucherHelperProvider;

  private final Provider<TicketsDatabaseSource> ticketsDatabaseSourceProvider;

  public VoucherGiftFragment_MembersInjector(Provider<VoucherHelper> voucherHelperProvider, Provider<TicketsDatabaseSource> ticketsDatabaseSourceProvider) {
    this.voucherHelperProvider = voucherHelperProvider;
    this.ticketsDatabaseSourceProvider = ticketsDatabaseSourceProvider;
  }

  /**
   * create and the constructor only keep the providers; nothing is requested until injectMembers.
   */
  public static MembersInjector<VoucherGiftFragment> create(Provider<VoucherHelper> voucherHelperProvider, Provider<TicketsDatabaseSource> ticketsDatabaseSourceProvider) {
    return new VoucherGiftFragment_MembersInjector(voucherHelperProvider, ticketsDatabaseSourceProvider);
  }

  @Override
  public void injectMembers(VoucherGiftFragment instance) {
    injectVoucherHelper(instance, voucherHelperProvider.get());
    injectTicketsDatabaseSource(instance, ticketsDatabaseSourceProvider.get());
  }

  public static void injectVoucherHelper(VoucherGiftFragment instance, VoucherHelper voucherHelper) {
    instance.voucherHelper = voucherHelper;
  }

  public static void injectTicketsDatabaseSource(VoucherGiftFragment instance, TicketsDatabaseSource ticketsDatabaseSource) {
    instance.ticketsDatabaseSource = ticketsDatabaseSource;
  }
}

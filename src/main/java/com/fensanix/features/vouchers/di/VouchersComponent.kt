package com.fensanix.features.vouchers.di

import com.fensanix.features.vouchers.ui.activity.VoucherRedeemActivity
import com.fensanix.features.vouchers.ui.fragment.VoucherGiftFragment
import com.fensanix.features.vouchers.ui.fragment.VoucherListFragment
import com.fensanix.features.vouchers.ui.fragment.VoucherRedeemFragment
import dagger.Subcomponent

/**
 * The voucher screens' graph: their helper, the ticket store and the user come from the puffin
 * component.
 */
@Subcomponent
interface VouchersComponent {

    fun inject(activity: VoucherRedeemActivity)

    fun inject(fragment: VoucherListFragment)

    fun inject(fragment: VoucherGiftFragment)

    fun inject(fragment: VoucherRedeemFragment)
}

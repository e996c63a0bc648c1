package com.fensanix.features.checkout.di

import android.content.Context
import com.fensanix.framework.di.UiModule

/**
 * Checkout's module: it has no menu entry, deep link or settings item, since checkout is only
 * reached from a topup's page.
 */
class CheckoutUiModule(context: Context) : UiModule(context)

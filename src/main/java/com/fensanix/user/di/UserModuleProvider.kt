package com.fensanix.user.di

import android.content.Context

/**
 * Requires the application object to implement UserModuleProvider with a non-null userComponent;
 * otherwise this throws.
 */
fun Context.userComponent(): UserComponent {
    return applicationContext.let {
        (it as UserModuleProvider).userComponent!!
    }
}

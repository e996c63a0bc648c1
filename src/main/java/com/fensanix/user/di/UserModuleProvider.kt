package com.fensanix.user.di

import android.content.Context

/**
 * Implemented by the application, which builds and holds the user component.
 */
interface UserModuleProvider {
    val userComponent: UserComponent?

    fun initUserComponent()

    fun initUserModule(): UserModule
}

/**
 * Requires the application object to implement UserModuleProvider with a non-null userComponent;
 * otherwise this throws.
 */
fun Context.userComponent(): UserComponent {
    return applicationContext.let {
        (it as UserModuleProvider).userComponent!!
    }
}

/** The same component, for callers that pass the context. */
@JvmName("userComponentOf")
fun userComponent(context: Context): UserComponent = context.userComponent()

/*
 * Dagger component for the user features, built once through its Builder from a Context and a
 * UserModule instance. Its provision methods hand out the user repository, terms preference, the
 * module itself and the four UI modules. Its remaining accessors return the account, login, terms
 * and preferences components.
 */
package com.fensanix.user.di

import android.content.Context
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.account.di.AccountComponent
import com.fensanix.features.account.di.AccountUiModule
import com.fensanix.features.login.di.LoginComponent
import com.fensanix.features.login.di.LoginUiModule
import com.fensanix.features.preferences.di.PreferencesComponent
import com.fensanix.features.preferences.di.PreferencesUiModule
import com.fensanix.features.terms.api.preference.TermsPreference
import com.fensanix.features.terms.di.TermsComponent
import com.fensanix.features.terms.di.TermsUiModule
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

/**
 * The user features: the signed-in user, terms acceptance, the login, account, preferences and
 * terms modules and the subcomponents that inject their screens.
 */
@Singleton
@Component(modules = [UserModule::class])
interface UserComponent {
    fun userRepository(): UserRepository

    fun termsPreference(): TermsPreference

    /**
     * Exposes the UserModule instance passed to the builder, so other code can read the same
     * module the factories below call.
     */
    fun userModule(): UserModule

    fun accountUiModule(): AccountUiModule

    fun loginUiModule(): LoginUiModule

    fun termsUiModule(): TermsUiModule

    fun preferencesUiModule(): PreferencesUiModule

    fun accountComponent(): AccountComponent

    fun loginComponent(): LoginComponent

    fun termsComponent(): TermsComponent

    fun preferencesComponent(): PreferencesComponent

    /**
     * Both the Context and the UserModule come from the caller; the UserModule_* factories call
     * methods on that one module instance.
     */
    @Component.Builder
    interface Builder {
        fun context(@BindsInstance context: Context): Builder

        fun userModule(userModule: UserModule): Builder

        /**
         * context must be set before build, or Dagger's builder throws IllegalStateException.
         */
        fun build(): UserComponent
    }
}

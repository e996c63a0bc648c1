/*
 * Dagger module that supplies the user feature's repository, its UI modules, the token and terms
 * preferences and the Retrofit service interfaces, and it pulls in the ApiModule and
 * FrameworkModule bindings. Constructing it also registers a preference-response adapter in
 * JsonConverter's shared map. The repository is cached in the companion object, so it outlives any
 * single component, and the account, login and preferences UI modules receive that same
 * repository.
 */
package com.fensanix.user.di

import android.content.Context
import com.fensanix.api.preference.OAuthTokenPreference
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.account.api.AccountApiService
import com.fensanix.features.account.di.AccountUiModule
import com.fensanix.features.login.api.helper.LoginApiService
import com.fensanix.features.login.di.LoginUiModule
import com.fensanix.features.preferences.api.PreferenceApiResponse
import com.fensanix.features.preferences.api.adapter.PreferenceResponseJsonAdapter
import com.fensanix.features.preferences.api.provider.OptInPreferenceProvider
import com.fensanix.features.preferences.api.service.UserPreferenceService
import com.fensanix.features.preferences.di.PreferencesUiModule
import com.fensanix.features.terms.api.helpers.TermsApiService
import com.fensanix.features.terms.api.preference.TermsPreference
import com.fensanix.features.terms.di.TermsUiModule
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.FrameworkModule
import com.fensanix.framework.util.serialiser.JsonConverter
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module(includes = [ApiModule::class, FrameworkModule::class])
open class UserModule {

    companion object {
        private var _userRepository: UserRepository? = null
    }

    init {
        // Runs on every construction and overwrites the entry keyed by PreferenceApiResponse's
        // class, so the map holds one adapter for that type however many modules are built.
        JsonConverter.typeAdapters[PreferenceApiResponse::class.java] = PreferenceResponseJsonAdapter()
    }

    @Singleton
    @Provides
    fun providesUserRepository(
        preferences: OAuthTokenPreference,
        apiService: LoginApiService,
        accountApiService: AccountApiService
    ): UserRepository {
        return _userRepository ?: UserRepository(preferences, apiService, accountApiService)
            .also { _userRepository = it }
    }

    @Singleton
    @Provides
    open fun providesAccountUiModule(
        context: Context,
        userRepository: UserRepository
    ): AccountUiModule {
        return AccountUiModule(context, userRepository)
    }

    @Singleton
    @Provides
    open fun providesLoginUiModule(
        context: Context,
        userRepository: UserRepository
    ): LoginUiModule {
        return LoginUiModule(context, userRepository)
    }


    @Singleton
    @Provides
    open fun providesTermsUiModule(
        context: Context
    ): TermsUiModule {
        return TermsUiModule(context)
    }

    @Singleton
    @Provides
    open fun providesPreferencesUiModule(
        context: Context,
        userRepository: UserRepository,
        prefsProvider: OptInPreferenceProvider
    ): PreferencesUiModule {
        return PreferencesUiModule(context, userRepository, prefsProvider)
    }

    @Singleton
    @Provides
    fun providesOAuthTokenPreferences(context: Context): OAuthTokenPreference {
        // The file name selects the stored data; changing it makes the app read a different, empty
        // file and lose previously saved values.
        return OAuthTokenPreference(context.getSharedPreferences("com.wearebase.puffin.userapi.shared_preferences", Context.MODE_PRIVATE))
    }

    @Singleton
    @Provides
    fun providesTermsPreferences(context: Context): TermsPreference {
        return TermsPreference(context.getSharedPreferences("com.wearebase.arctic.terms.terms_preferences", Context.MODE_PRIVATE))
    }

    @Singleton
    @Provides
    fun providesAccountApiService(retrofit: Retrofit): AccountApiService {
        // All four service interfaces are created from the one injected Retrofit, so they share
        // its base URL, HTTP client and converters.
        return retrofit.create(AccountApiService::class.java)
    }

    @Singleton
    @Provides
    fun providesTermsApiService(retrofit: Retrofit): TermsApiService {
        return retrofit.create(TermsApiService::class.java)
    }

    @Singleton
    @Provides
    fun providesLoginApiService(retrofit: Retrofit): LoginApiService {
        return retrofit.create(LoginApiService::class.java)
    }

    @Singleton
    @Provides
    fun providesUserPreferenceApiService(retrofit: Retrofit): UserPreferenceService {
        return retrofit.create(UserPreferenceService::class.java)
    }
}

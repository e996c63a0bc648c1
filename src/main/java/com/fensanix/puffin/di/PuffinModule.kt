/*
 * Configures a Dagger module that registers two JSON type adapters in JsonConverter's shared map
 * whenever an instance is constructed. It provides singleton UI modules built from the Context,
 * some of which also need UserRepository or a NotificationPreferencesProvider. It also provides
 * the tickets database source and Retrofit proxies for the feature API services. The included
 * modules add their bindings to the same graph, and the Retrofit and Context parameters here are
 * resolved from that graph.
 */
package com.fensanix.puffin.di

import android.content.Context

import com.fensanix.api.preference.HeartbeatPreferences
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.cards.api.helpers.CardsApiService
import com.fensanix.features.cards.di.CardsUiModule
import com.fensanix.features.checkout.api.CardType
import com.fensanix.features.checkout.api.helpers.PaymentsApiService
import com.fensanix.features.checkout.di.CheckoutUiModule
import com.fensanix.features.contactless.api.ContactlessApiService
import com.fensanix.features.coverage.api.helpers.CoverageApiService
import com.fensanix.features.coverage.di.CoverageUiModule
import com.fensanix.features.notifications.di.NotificationsUiModule
import com.fensanix.features.notifications.di.provider.NotificationPreferencesProvider
import com.fensanix.features.permits.di.PermitsUiModule
import com.fensanix.features.subscriptions.api.helpers.SubscriptionsApiService
import com.fensanix.features.subscriptions.di.SubscriptionsUiModule
import com.fensanix.features.tickets.api.UserTicketBarcode
import com.fensanix.features.tickets.api.helpers.TicketsApiService
import com.fensanix.features.tickets.api.helpers.TopupsApiService
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource
import com.fensanix.features.tickets.di.TicketsUiModule
import com.fensanix.features.verification.api.helpers.VerificationApiService
import com.fensanix.features.verification.di.VerificationUiModule
import com.fensanix.features.vouchers.api.helpers.VoucherApiService
import com.fensanix.features.vouchers.di.VouchersUiModule
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.FrameworkModule
import com.fensanix.framework.util.serialiser.JsonConverter
import com.fensanix.puffin.util.serialisers.UserTicketBarcodeJsonAdapter
import com.fensanix.user.di.UserModule
import com.squareup.moshi.adapters.EnumJsonAdapter

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module(includes = [
    ApiModule::class,
    FrameworkModule::class,
    UserModule::class
])
/**
 * Methods marked open can be replaced in a subclass. The TicketsDatabaseSource and Retrofit
 * service providers are final.
 */
open class PuffinModule {

    /**
     * Each construction writes into JsonConverter's shared typeAdapters map, so a later instance
     * replaces the entries for the same two keys.
     */
    init {
        JsonConverter.typeAdapters[UserTicketBarcode::class.java] = UserTicketBarcodeJsonAdapter()
        // Unknown card type strings decode as CardType.UNKNOWN instead of failing, and nullSafe
        // lets a JSON null pass through as null.
        JsonConverter.typeAdapters[CardType::class.java] =
            EnumJsonAdapter.create(CardType::class.java)
                .withUnknownFallback(CardType.UNKNOWN)
                .nullSafe()
    }

    @Provides
    @Singleton
    open fun providesHeartbeatPreferences(context: Context) = HeartbeatPreferences(context)

    @Provides
    @Singleton
    open fun providesCardsUiModule(context: Context) = CardsUiModule(context)

    @Provides
    @Singleton
    open fun providesCheckoutUiModule(context: Context) = CheckoutUiModule(context)

    @Provides
    @Singleton
    open fun providesCoverageUiModule(context: Context) = CoverageUiModule(context)

    @Provides
    @Singleton
    open fun providesPermitsUiModule(context: Context) = PermitsUiModule(context)

    @Provides
    @Singleton
    open fun providesTicketsUiModule(context: Context) = TicketsUiModule(context)

    /**
     * Besides the Context, this provider needs a NotificationPreferencesProvider bound elsewhere
     * in the graph.
     */
    @Provides
    @Singleton
    open fun providesNotificationsUiModule(
        context: Context,
        preferencesProvider: NotificationPreferencesProvider
    ) =
        NotificationsUiModule(context, preferencesProvider)

    @Provides
    @Singleton
    open fun providesVerificationUiModule(context: Context) = VerificationUiModule(context)

    /**
     * This provider and the subscriptions one also take the UserRepository binding.
     */
    @Provides
    @Singleton
    open fun providesVouchersUiModule(context: Context, userRepository: UserRepository) = VouchersUiModule(context, userRepository)

    @Provides
    @Singleton
    open fun providesSubscriptionsUiModule(context: Context, userRepository: UserRepository) = SubscriptionsUiModule(context, userRepository)

    @Provides
    @Singleton
    fun providesTicketsDataSource(context: Context): TicketsDatabaseSource =
        TicketsDatabaseSource.getInstance(context.filesDir.path)

    @Provides
    @Singleton
    fun providesPaymentsApiService(retrofit: Retrofit): PaymentsApiService =
        retrofit.create(PaymentsApiService::class.java)

    @Provides
    @Singleton
    fun providesCoverageApiService(retrofit: Retrofit): CoverageApiService =
        retrofit.create(CoverageApiService::class.java)

    @Provides
    @Singleton
    fun providesTopupsApiService(retrofit: Retrofit): TopupsApiService =
        retrofit.create(TopupsApiService::class.java)

    @Provides
    @Singleton
    fun providesVerificationApiService(retrofit: Retrofit): VerificationApiService =
        retrofit.create(VerificationApiService::class.java)

    @Provides
    @Singleton
    fun providesVoucherApiService(retrofit: Retrofit): VoucherApiService =
        retrofit.create(VoucherApiService::class.java)

    @Provides
    @Singleton
    fun providesTicketsApiService(retrofit: Retrofit): TicketsApiService =
        retrofit.create(TicketsApiService::class.java)

    @Provides
    @Singleton
    fun providesCardsApiService(retrofit: Retrofit): CardsApiService =
        retrofit.create(CardsApiService::class.java)

    @Provides
    @Singleton
    fun providesContactlessApiService(retrofit: Retrofit): ContactlessApiService =
        retrofit.create(ContactlessApiService::class.java)

    @Provides
    @Singleton
    fun providesSubscriptionsApiService(retrofit: Retrofit): SubscriptionsApiService =
        retrofit.create(SubscriptionsApiService::class.java)
}

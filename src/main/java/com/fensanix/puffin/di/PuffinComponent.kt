/*
 * Declares the app-wide Dagger singleton graph, whose bindings come from PuffinModule and the
 * modules it includes. Provision methods hand out the context, repository, preferences, feature
 * components and their UI modules to code outside the graph. The inject methods fill the members
 * of framework-created objects. The Builder must receive a Context and a PuffinModule before
 * build(), and each is bound as an instance of its own type.
 */
package com.fensanix.puffin.di

import android.content.Context

import com.fensanix.api.preference.HeartbeatPreferences
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.cards.di.CardsComponent
import com.fensanix.features.cards.di.CardsUiModule
import com.fensanix.features.checkout.di.CheckoutComponent
import com.fensanix.features.checkout.di.CheckoutUiModule
import com.fensanix.features.contactless.di.ContactlessComponent
import com.fensanix.features.contactless.di.ContactlessUiModule
import com.fensanix.features.coverage.di.CoverageComponent
import com.fensanix.features.coverage.di.CoverageUiModule
import com.fensanix.features.notifications.api.preferences.NotificationPreferences
import com.fensanix.features.notifications.api.service.TicketRefreshWorker
import com.fensanix.features.notifications.di.NotificationsUiModule
import com.fensanix.features.permits.di.PermitsComponent
import com.fensanix.features.permits.di.PermitsUiModule
import com.fensanix.features.subscriptions.di.SubscriptionsComponent
import com.fensanix.features.subscriptions.di.SubscriptionsUiModule
import com.fensanix.features.tickets.api.source.TicketsDatabaseSource
import com.fensanix.features.tickets.di.TicketsComponent
import com.fensanix.features.tickets.di.TicketsUiModule
import com.fensanix.features.verification.di.VerificationComponent
import com.fensanix.features.verification.di.VerificationUiModule
import com.fensanix.features.vouchers.di.VouchersComponent
import com.fensanix.features.vouchers.di.VouchersUiModule
import com.fensanix.puffin.ui.view.TicketAdvertView
import com.fensanix.puffin.ui.widget.tickets.TicketWidgetConfigureActivity
import com.fensanix.puffin.ui.widget.tickets.TicketWidgetProvider

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [PuffinModule::class])
interface PuffinComponent {
    fun context(): Context
    fun puffinModule(): PuffinModule
    fun userRepository(): UserRepository
    fun heartbeatPreferences(): HeartbeatPreferences
    fun checkoutComponent(): CheckoutComponent
    fun checkoutUiModule(): CheckoutUiModule
    fun verificationComponent(): VerificationComponent
    fun verificationUiModule(): VerificationUiModule
    fun coverageComponent(): CoverageComponent
    fun coverageUiModule(): CoverageUiModule
    fun cardsComponent(): CardsComponent
    fun cardsUiModule(): CardsUiModule
    fun contactlessComponent(): ContactlessComponent
    fun contactlessUiModule(): ContactlessUiModule
    fun permitsComponent(): PermitsComponent
    fun permitsUiModule(): PermitsUiModule
    fun ticketsDataSource(): TicketsDatabaseSource
    /**
     * Returns a builder rather than a built component, so callers configure and build each
     * TicketsComponent themselves.
     */
    fun getTicketsComponentBuilder(): TicketsComponent.Builder
    fun ticketsUiModule(): TicketsUiModule
    fun notificationPreferences(): NotificationPreferences
    fun notificationsUiModule(): NotificationsUiModule
    fun vouchersComponent(): VouchersComponent
    fun vouchersUiModule(): VouchersUiModule
    fun subscriptionsComponent(): SubscriptionsComponent
    fun subscriptionsUiModule(): SubscriptionsUiModule

    fun inject(job: TicketRefreshWorker)
    fun inject(view: TicketAdvertView)
    fun inject(widget: TicketWidgetProvider)
    fun inject(activity: TicketWidgetConfigureActivity)

    @Component.Builder
    interface Builder {
        fun build(): PuffinComponent
        fun context(@BindsInstance context: Context): Builder
        // Binds the passed object as a PuffinModule value, which puffinModule() returns.
        // @BindsInstance does not make it the module instance that supplies the @Provides methods.
        fun puffinModule(@BindsInstance puffinModule: PuffinModule): Builder
    }
}

/*
 * Declares a Dagger subcomponent that performs member injection into the ticket screens, fragments
 * and view holders, with its bindings taken from TicketsModule. Each instance is made through the
 * nested Builder, which takes a TicketsModule before build(). The functions below get that builder
 * from a PuffinComponent and hand it the module from context().ticketsModule(). Each class that
 * needs injection has its own inject overload, so a new injected class needs a new overload here.
 */
package com.fensanix.features.tickets.di

import com.fensanix.features.tickets.ui.activity.ExpiredTicketActivity
import com.fensanix.features.tickets.ui.activity.HeartbeatInfoActivity
import com.fensanix.features.tickets.ui.activity.TicketingActivity
import com.fensanix.features.tickets.ui.activity.TopupDetailsActivity
import com.fensanix.features.tickets.ui.activity.TopupsListActivity
import com.fensanix.features.tickets.ui.activity.ViewSingleTicketActivity
import com.fensanix.features.tickets.ui.activity.WrongDateTimeActivity
import com.fensanix.features.tickets.ui.adapter.viewholders.RedeemVoucherViewHolder
import com.fensanix.features.tickets.ui.fragment.TopupsListFragment
import com.fensanix.features.tickets.ui.fragment.UserTicketListFragment
import com.fensanix.features.verification.ui.adapter.viewholder.VerificationPictureViewHolder
import com.fensanix.framework.di.FeatureScope
import com.fensanix.puffin.di.PuffinComponent
import com.fensanix.puffin.di.ticketsModule
import dagger.Subcomponent

/**
 * FeatureScope bindings are shared only within one component instance, and each ticketsComponent()
 * call builds a new one, so scoped objects are not shared between separately built components.
 */
@FeatureScope
@Subcomponent(modules = [TicketsModule::class])
interface TicketsComponent {

    fun inject(fragment: TopupsListFragment)

    fun inject(activity: ViewSingleTicketActivity)

    fun inject(fragment: UserTicketListFragment)

    /**
     * A view holder from the verification feature is injected from this ticket component, so it
     * gets this component's bindings.
     */
    fun inject(viewHolder: VerificationPictureViewHolder)

    fun inject(viewHolder: RedeemVoucherViewHolder)

    fun inject(activity: TopupDetailsActivity)

    fun inject(activity: ExpiredTicketActivity)

    fun inject(activity: HeartbeatInfoActivity)

    fun inject(activity: WrongDateTimeActivity)

    fun inject(activity: TicketingActivity)

    fun inject(activity: TopupsListActivity)

    /**
     * The builder is Dagger-generated, and ticketsModule must be called before build so the
     * component uses the given module instance.
     */
    @Subcomponent.Builder
    interface Builder {

        fun ticketsModule(ticketsModule: TicketsModule): Builder

        fun build(): TicketsComponent

    }

}

/**
 * A new tickets subcomponent of this puffin component, with the application's tickets module.
 */
fun PuffinComponent.ticketsComponent(): TicketsComponent =
    getTicketsComponentBuilder().ticketsModule(context().ticketsModule()).build()

/**
 * The same, for callers that pass the puffin component as an argument.
 */
@JvmName("ticketsComponentOf")
fun ticketsComponent(puffinComponent: PuffinComponent): TicketsComponent = puffinComponent.ticketsComponent()

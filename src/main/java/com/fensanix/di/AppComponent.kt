/*
 * Root Dagger graph of the app: it combines the feature modules with AppModule, which pulls in the
 * framework, config and API modules. It exposes UI modules, feature components and the about items
 * to code that is not itself injected. The builder must be given a Context, bound as an instance,
 * and may be given an AppModule.
 */
package com.fensanix.di

import android.content.Context
import com.fensanix.LaunchActivity
import com.fensanix.api.model.AboutItem
import com.fensanix.events.di.EventsModule
import com.fensanix.features.about.di.AboutComponent
import com.fensanix.features.about.di.AboutUiModule
import com.fensanix.features.demo.di.DemoUiModule
import com.fensanix.features.licence.di.LicenceComponent
import com.fensanix.features.licence.di.LicenceUiModule
import com.fensanix.features.offboarding.di.DecommissionedUiModule
import com.fensanix.features.update.di.UpdateUiModule
import com.fensanix.features.whatsnew.di.WhatsNewComponent
import com.fensanix.features.whatsnew.di.WhatsNewUiModule
import com.fensanix.framework.di.AboutItems
import com.fensanix.moose.di.MooseModule
import com.fensanix.puffin.di.PuffinModule
import com.fensanix.user.di.UserModule
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    modules = [
        MooseModule::class,
        PuffinModule::class,
        UserModule::class,
        EventsModule::class,
        AppModule::class,
    ])
interface AppComponent {
    fun inject(activity: LaunchActivity)

    fun appUiModule(): AppUiModule

    fun decommissionedUiModule(): DecommissionedUiModule
    fun updateUiModule(): UpdateUiModule

    fun aboutUiModule(): AboutUiModule
    fun licenceUiModule(): LicenceUiModule
    fun whatsNewUiModule(): WhatsNewUiModule
    fun demoUiModule(): DemoUiModule

    fun aboutComponent(): AboutComponent
    fun licenceComponent(): LicenceComponent
    fun whatsNewComponent(): WhatsNewComponent

    @AboutItems
    fun aboutItems(): ArrayList<AboutItem>

    @Component.Builder
    interface Builder {
        @BindsInstance fun context(context: Context): Builder
        // Passing an AppModule instance, such as a subclass overriding its open providers, lets
        // the caller swap the UI modules the graph returns.
        fun appModule(appModule: AppModule): Builder

        fun build(): AppComponent
    }
}

/*
 * Dagger graph for the config layer: its builder binds a Context and a ConfigModule instance, and
 * the built component injects a ConfigRepository and hands back that module.
 */
package com.fensanix.config.di

import android.content.Context
import com.fensanix.config.api.repository.ConfigRepository
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [ConfigModule::class])
interface ConfigComponent {
    fun inject(configLoadRepository: ConfigRepository)

    fun configModule(): ConfigModule

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun context(context: Context): Builder

        @BindsInstance
        fun configModule(configModule: ConfigModule): Builder

        fun build(): ConfigComponent
    }
}

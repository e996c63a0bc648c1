/*
 * Dagger component joining the framework, API and config modules into one singleton graph,
 * exposing qualified collections, config, repository and preference objects; its builder takes the
 * Context and the module instances.
 */
package com.fensanix.framework.di

import android.content.Context
import android.content.pm.ShortcutInfo

import com.fensanix.config.api.Config
import com.fensanix.config.api.repository.ConfigRepository
import com.fensanix.config.di.ConfigModule
import com.fensanix.framework.api.preference.BaseFrameworkPreferences
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.framework.util.gps.LocationPermissionPreferences

import dagger.BindsInstance
import dagger.Component

import java.util.ArrayList

import javax.inject.Singleton

@Component(modules = [FrameworkModule::class, ApiModule::class, ConfigModule::class])
@Singleton
interface FrameworkComponent {
    @UiModules
    fun uiModules(): ArrayList<UiModule>

    /**
     * NavItems and NavOverlay both bind Map<Int, MenuItem>, so only the qualifier tells them
     * apart; the NavItems map is unscoped and rebuilt on every call.
     */
    @NavItems
    fun navigationItems(): Map<Int, MenuItem>

    @AppShortcut
    fun appShortcuts(): ArrayList<ShortcutInfo>

    @NavOverlay
    fun navigationOverlay(): MutableMap<Int, MenuItem>

    @AppConfig
    fun config(): Config

    fun configRepository(): ConfigRepository

    fun locationPrefs(): LocationPermissionPreferences
    fun frameworkPrefs(): BaseFrameworkPreferences

    @Component.Builder
    interface Builder {
        /**
         * This bound Context satisfies the Context parameters of the module providers.
         */
        fun context(@BindsInstance context: Context): Builder

        fun frameworkModule(@BindsInstance frameworkModule: FrameworkModule): Builder

        fun apiModule(@BindsInstance apiModule: ApiModule): Builder

        fun configModule(@BindsInstance configModule: ConfigModule): Builder

        fun build(): FrameworkComponent
    }
}

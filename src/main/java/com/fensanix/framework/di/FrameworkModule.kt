/*
 * Provides the framework's shared objects: navigation data, UI module and shortcut lists, an
 * application context, a location repository, an event bus and a coroutine scope. The drawer map
 * is derived from the singleton module list and overlay each time it is injected.
 */
package com.fensanix.framework.di

import android.content.Context
import android.content.pm.ShortcutInfo

import com.fensanix.framework.api.repository.LocationRepository
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.squareup.otto.Bus

import dagger.Module
import dagger.Provides

import java.util.ArrayList

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
class FrameworkModule {

    /**
     * Provides items that should be displayed in nav drawer
     */
    @NavItems
    @Provides
    fun providesNavigationItems(
        @UiModules uiModules : ArrayList<UiModule>,
        @NavOverlay overlay : Map<Int, MenuItem>
    )
    : Map<Int, MenuItem>{
        // Keyed by itemId, so when two modules give the same id the later module's item replaces
        // the earlier one.
        val list = mutableMapOf<Int, MenuItem>()
        // Null entries and modules whose navigationItems() returns null are skipped.
        uiModules.filterNotNull().forEach {module ->
            val items = module.navigationItems() ?: return@forEach
            items.forEach {
                list[it.itemId] = it
            }

        }

        // Overlay entries win on shared ids: modules {1:A, 2:B} plus overlay {2:C} give {1:A,
        // 2:C}, module keys keeping their order first.
        val total = (list + overlay )

        return total
    }

    /**
     * Provides Application context
     */
    @AppContext
    @Provides
    fun providesAppContext(context: Context): Context{
        return context.applicationContext
    }

    /**
     * Provides UI modules
     */
    @UiModules
    @Provides
    @Singleton
    fun providesUiModules()
    : ArrayList<UiModule>{
        // One mutable list per component, so anything added to it shows up in every later
        // navigation-items computation.
        return arrayListOf()
    }

    @AppShortcut
    @Provides
    @Singleton
    fun providesAppShortcuts()
    : ArrayList<ShortcutInfo>{
        return arrayListOf()
    }

    /**
     * Extra nav items, merged over the module items
     */
    @NavOverlay
    @Provides
    @Singleton
    fun providesNavigationOverlay()
    : Map<Int, MenuItem>{
        return hashMapOf()
    }

    /**
     * Provides location repository
     */
    @Provides
    @Singleton
    fun providesLocationRepository(context: Context): LocationRepository {
        return LocationRepository.getInstance(context)
    }

    /**
     * Provides event bus
     */
    @Singleton
    @Provides
    fun providesBus(): Bus {
        return Bus()
    }

    /**
     * Provides shared application coroutine scope
     */
    @SharedAppScope
    @Provides
    @Singleton
    fun providesSharedAppScope(): CoroutineScope {
        // SupervisorJob keeps one failed child coroutine from cancelling the scope or its
        // siblings; work runs on the Default dispatcher.
        return CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

}

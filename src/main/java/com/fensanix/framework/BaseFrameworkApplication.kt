package com.fensanix.framework

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.fensanix.api.model.AboutItem
import com.fensanix.config.di.ConfigModule
import com.fensanix.framework.di.ApiModule
import com.fensanix.framework.di.FrameworkComponent
import com.fensanix.framework.di.FrameworkModule
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.framework.util.darkMode

/**
 * Base application that also contains some utilities for app creation.
 * Simply lets you override base components.
 */
open class BaseFrameworkApplication : MultiDexApplication() {

    /**
     * `frameworkComponent` stays null until a subclass assigns it in `initFrameworkComponent`.
     * Accessors using `!!` throw before then.
     */
    companion object {

        /**
         * Holds a reference to our singleton component
         */
        var frameworkComponent: FrameworkComponent? = null

        /**
         * App context
         */
        lateinit var appContext: Context

        /*
         * Number of search fragment pages.
         */
        @JvmStatic
        var SEARCH_FRAGMENT_PAGES: Int = 2

    }

    /**
     * Override this method to set app modules configuration
     */
    open fun initFrameworkModule(): FrameworkModule {
        // By default this returns the module created when the application is constructed.
        return frameworkModule
    }


    protected val frameworkModule: FrameworkModule = FrameworkModule()

    protected val apiModule: ApiModule = ApiModule()

    protected val configModule: ConfigModule = ConfigModule()

    override fun onCreate() {
        // Set before `super.onCreate()` and component setup so that code run from them can already
        // use `appContext`.
        appContext = this
        super.onCreate()
        // The night mode chosen in About applies from the start.
        AppCompatDelegate.setDefaultNightMode(darkMode)
        // The component is built before `loadAppConfig` so that config loading can use it.
        initFrameworkComponent()
        loadAppConfig()
    }

    /**
     * Init framework component on this method
     */
    open fun initFrameworkComponent() {

    }

    open fun loadAppConfig() {

    }

    /**
     * Setup application state
     */
    open fun setup() {

    }

    /**
     * Override this method to perform least priority stuff
     */
    open fun postCreate() {

    }

    /**
     * Initializes all component instances, override this method for initializing
     * your custom components (if any)
     */
    open fun initComponents() {

    }

    /**
     * Use this call to override the about page content.
     */
    open fun setupAboutItems(items: MutableList<AboutItem>) {

    }

    /**
     * Override this method to configure the navigation menu
     */
    open fun setupNavigation(overlay: MutableMap<Int, MenuItem>) {

    }

    /**
     * Override this method to add the custom modules configuration you want to have
     */
    open fun setupModules(modules: MutableList<UiModule>) {

    }

    /**
     * Add shortcuts to this list
     */
    open fun setupAppShortcuts(shortcuts: MutableList<ShortcutInfo>) {

    }

    open fun updateAppShortcuts() {
        // The `ShortcutManager` API needs API 25 (N_MR1).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            // shortcuts not available for <25
            return
        }
        // The hook receives the component's shortcuts before they are published to the system.
        setupAppShortcuts(this.frameworkComponent().appShortcuts())
        getSystemService(ShortcutManager::class.java)?.run {
            val shortcuts = frameworkComponent!!.appShortcuts()
            // This replaces the whole dynamic shortcut set, then updates any shortcuts with
            // matching IDs.
            this.dynamicShortcuts = shortcuts
            this.updateShortcuts(shortcuts)
        }
    }

}

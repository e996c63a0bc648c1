package com.fensanix.framework

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.framework.di.UiModule

/**
 * Base app launch activity. To use this activity you just
 * must extend this class and set it as entry point.
 */
abstract class BaseFrameworkLaunchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as? BaseFrameworkApplication)?.run {
            fetchOperatorConfiguration()
            startLaunchActivity()
            updateAppShortcuts()
        } ?: throw IllegalStateException("Application must implement ${javaClass.name}")
    }

    @Deprecated("To be replaced")
    open fun fetchOperatorConfiguration() {

    }

    abstract fun startLaunchActivity()

    /**
     * Provides entry point for first UI module - it will take first according to order
     */
    protected val entryUiModule: UiModule? get() {
        val modules = frameworkComponent().uiModules()
        // An empty module list is treated as a configuration error, not as "no entry".
        if (modules.isEmpty()) {
            throw IllegalStateException("App needs at least one module!")
        }
        // Only displayable modules with an entry class qualify, and the lowest `order` wins.
        // Returns null when none qualify.
        return modules.filter { it.entryClass != null && it.shouldDisplay() }
                .minByOrNull { it.order }
    }

}

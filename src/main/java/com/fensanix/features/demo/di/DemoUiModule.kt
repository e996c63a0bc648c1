package com.fensanix.features.demo.di

import android.content.Context
import android.content.Intent
import com.fensanix.R
import com.fensanix.api.model.AboutItem
import com.fensanix.features.demo.ui.activity.DesignDemoActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.locales.str
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Offers the design demo on the about screen. It has no entry class, so the app never opens on it;
 * who may see the item is decided by the caller.
 */
@Singleton
class DemoUiModule @Inject constructor(context: Context) : UiModule(context) {

    override fun aboutItem(): List<AboutItem> = listOf(
        AboutItem(
            title = R.string.activity_demo_ui_title.str(),
            action = {
                with(Intent(context, DesignDemoActivity::class.java)) {
                    // The context may not be an Activity, so the screen needs a new task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(this)
                }
            }
        )
    )
}

package com.fensanix.features.whatsnew.di

import android.content.Context
import android.content.Intent
import com.fensanix.R
import com.fensanix.api.model.AboutItem
import com.fensanix.features.whatsnew.ui.activity.ReleasesActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.locales.str

/**
 * Adds the "What's new" entry, which opens the release notes, to the about screen; it has no
 * entry screen or menu item.
 */
open class WhatsNewUiModule(context: Context) : UiModule(context) {

    override fun aboutItem(): List<AboutItem> = listOf(
        AboutItem(
            title = R.string.whats_new_title.str(),
            action = {
                with(Intent(context, ReleasesActivity::class.java)) {
                    // The context may not be an Activity, so the screen needs a new task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(this)
                }
            }
        )
    )
}

package com.fensanix.features.licence.di

import android.content.Context
import android.content.Intent
import com.fensanix.R
import com.fensanix.api.model.AboutItem
import com.fensanix.features.licence.ui.activity.LicencesActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.locales.str

/**
 * Adds the licences entry to the about screen; it has no entry screen or menu item.
 */
open class LicenceUiModule(context: Context) : UiModule(context) {

    override fun aboutItem(): List<AboutItem> = listOf(
        AboutItem(
            title = R.string.licences_title.str(),
            action = {
                with(Intent(context, LicencesActivity::class.java)) {
                    // The context may not be an Activity, so the screen needs a new task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(this)
                }
            }
        )
    )
}

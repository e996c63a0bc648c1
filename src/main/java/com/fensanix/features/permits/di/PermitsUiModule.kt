package com.fensanix.features.permits.di

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.api.model.AboutItem
import com.fensanix.features.permits.ui.activity.PermitsActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.locales.str
import com.fensanix.puffin.R

/**
 * Permits uiModule: the settings entry that opens the user's permits (the application lists it
 * for a signed-in user only).
 */
class PermitsUiModule(context: Context) : UiModule(context) {

    override val entryClass: Class<out AppCompatActivity> = PermitsActivity::class.java

    override fun aboutItem(): List<AboutItem> = listOf(
        AboutItem(
            title = R.string.permit_settings_title.str(),
            onClick = {
                // Started from the module's context, which may not be an activity
                context.startActivity(Intent(it.context, entryClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        )
    )
}

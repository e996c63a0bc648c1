package com.fensanix.features.preferences.di

import android.content.Context
import android.content.Intent
import android.view.View
import com.fensanix.api.model.AboutItem
import com.fensanix.api.preference.ModulePreferenceProvider
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.preferences.api.provider.OptInPreferenceProvider
import com.fensanix.features.preferences.api.provider.PreferenceProvider
import com.fensanix.features.preferences.ui.activity.PreferencesActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.locales.str
import com.fensanix.user.R

/**
 * The preferences screen, reached from About and from the tickets menu, and the user's e-mail
 * opt-ins shown on it.
 */
open class PreferencesUiModule(
    context: Context,
    val userRepository: UserRepository,
    private val optInPreferenceProvider: OptInPreferenceProvider
) : UiModule(context), ModulePreferenceProvider {

    /** The opt-ins need a signed-in user; signed out they list nothing. */
    override fun preferenceProvider(): List<PreferenceProvider> = listOf(optInPreferenceProvider)

    override fun aboutItem(): List<AboutItem> = listOf(
        AboutItem(
            title = str(R.string.notification_settings_title),
            onClickListener = View.OnClickListener {
                it.context.startActivity(createPreferencesIntent(it.context))
            }
        )
    )

    fun createPreferencesIntent(context: Context): Intent = Intent(context, PreferencesActivity::class.java)
}

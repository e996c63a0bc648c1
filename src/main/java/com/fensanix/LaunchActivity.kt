/*
 * Entry screen that picks the first activity to open and checks for new release notes.
 * startLaunchActivity opens the screen whose activity simple name is stored under
 * "initial_screen", or else the entry module's class and bundle, then finishes itself.
 * fetchOperatorConfiguration fetches release notes in the background and sets the menu-icon
 * highlight flag.
 */
package com.fensanix

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.fensanix.api.ApiResponse
import com.fensanix.di.appComponent
import com.fensanix.features.whatsnew.api.helper.ReleaseRepository
import com.fensanix.features.whatsnew.utils.WhatsNewPreferences
import com.fensanix.framework.BaseFrameworkLaunchActivity
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.locales.str
import javax.inject.Inject
import kotlinx.coroutines.launch

class LaunchActivity : BaseFrameworkLaunchActivity() {
    @Inject
    lateinit var releaseRepository: ReleaseRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // LEAVE THIS ON TOP
        appComponent().inject(this)

        // Injection comes before this call so releaseRepository is set before the base class's
        // onCreate runs; reading an unset lateinit field throws.
        super.onCreate(savedInstanceState)
    }

    override fun startLaunchActivity() {
        val menuItems = frameworkComponent().navigationItems()
            .filterValues { it is FeatureMenuItem }
            .toList()
            .map { it.first to it.second as FeatureMenuItem }
            .sortedWith(StartLaunchComparator())

        // Set the screen based on the stored preference
        val startScreen = PreferenceManager.getDefaultSharedPreferences(this)
            .getString("initial_screen", null)
        // An empty or absent preference, or a name that matches no item, leaves the override null.
        // Unlike the settings row, this list keeps the feedback and settings items.
        val launchClassOverride: Class<*>? = if (!startScreen.isNullOrEmpty()) {
            menuItems.firstOrNull { it.second.activity?.simpleName == startScreen }?.second?.activity
        } else {
            null
        }

        // An overridden screen gets an empty bundle, so the entry module's extras only go to its
        // own class.
        val entryBundle: Bundle? = if (launchClassOverride == null) entryUiModule?.entryBundle else bundleOf()
        val entryClass: Class<*>? = launchClassOverride ?: entryUiModule?.entryClass

        startActivity(
            Intent(this, entryClass).apply {
                if (entryBundle != null) putExtras(entryBundle)
            },
        )

        finish()
    }

    override fun fetchOperatorConfiguration() {
        // The process's scope, not this screen's: startLaunchActivity finishes this screen at once,
        // which would cancel the fetch.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Any non-success response ends the coroutine and leaves the flag untouched.
            val operatorReleases = when (val response = releaseRepository.getReleaseNotes()) {
                is ApiResponse.Success -> response.data
                else -> {
                    return@launch
                }
            }
            val androidNotes = releaseRepository.process(
                str(com.fensanix.R.string.app_name),
                operatorReleases,
            )
            if (androidNotes.isEmpty()) return@launch
            val lastReleaseDate = androidNotes.first().date
            val whatsNewPrefs = WhatsNewPreferences(applicationContext)

            // The first processed note's date is compared with the last one seen; true highlights
            // the icon, false clears it.
            FrameworkConstants.highlightMenuIcon = (lastReleaseDate.isAfter(whatsNewPrefs.lastReleaseSeen()))
        }
    }
}

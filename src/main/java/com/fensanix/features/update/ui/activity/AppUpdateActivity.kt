/*
 * Shows the forced-update screen. It takes an update URL from its arguments, offers a button that
 * opens that URL in whichever app handles it, and resets AppVersionInterceptor's launched flag
 * once the UI is bound.
 */
package com.fensanix.features.update.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.view.isVisible
import com.fensanix.databinding.ActivityAppUpdateBinding
import com.fensanix.features.update.api.interceptors.AppVersionInterceptor
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.tracking.Tracker

class AppUpdateActivity : BaseActivity() {

    override val binding: ActivityAppUpdateBinding by ViewBindingPropertyDelegate(this, ActivityAppUpdateBinding::inflate)

    companion object {
        const val KEY_FORCED_UPDATE_URL = "forced_update_url"
    }

    /**
     * Stays empty when no URL was passed, which hides the update button.
     */
    private var updateUrl = ""

    override fun onResume() {
        super.onResume()
        Tracker.currentPage(this)
    }

    override fun bindArguments(args: Bundle?) {
        updateUrl = args?.getString(KEY_FORCED_UPDATE_URL) ?: ""
    }

    override fun bindUi() {
        // Hidden for empty or whitespace-only URLs, so the click handler below only runs with a
        // non-blank value to parse.
        binding.updateButton.isVisible = updateUrl.isNotBlank()
        binding.updateButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(updateUrl)
            }
            startActivity(intent)
        }

        // The update screen is showing, so clear the launched flag
        AppVersionInterceptor.hasLaunchedUpdateActivity = false
    }
}

/*
 * Shows a full-screen notice with the action bar hidden and a heading formatted with the app name.
 * Only when a website URL is configured does it show a button that opens that URL.
 */
package com.fensanix.features.offboarding.ui.activity

import android.content.Intent
import android.net.Uri
import com.fensanix.R
import com.fensanix.databinding.ActivityDecommissionedBinding
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.setVisible
import com.fensanix.locales.str

class DecommissionedActivity : BaseActivity() {
    override val binding by ViewBindingPropertyDelegate(this, ActivityDecommissionedBinding::inflate)

    override fun bindUi() {
        supportActionBar?.hide()

        val config = this.frameworkComponent().config()

        binding.heading.text = str(R.string.decommissioned_title, str(R.string.app_name))

        // A blank URL leaves the body and the button in their layout state.
        if (config.api.websiteUrl.toString().isNotBlank()) {
            // The body needs the moose module flag as well as a URL.
            if (config.modules.moose) binding.body.setVisible(true)
            binding.action.setVisible(true)
            binding.action.setOnClickListener {
                // ACTION_VIEW lets the system choose an app for the URL. If no app can handle it,
                // startActivity throws ActivityNotFoundException.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(config.api.websiteUrl.toString())
                startActivity(intent)
            }
        }
    }
}

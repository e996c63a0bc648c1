/*
 * Routes an incoming deep link and then closes. The URI is read from the intent data, or else
 * parsed from the EXTRA_URI string extra. Once the terms are accepted, the UI modules are asked
 * for an intent; otherwise the terms screen starts, carrying this class name and the URI under
 * EXTRA_URI.
 */
package com.fensanix.features.deeplink.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.parseAsUri
import com.fensanix.user.di.userComponent

class DeepLinkRouterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get the Intent that started this activity and extract the string
        val uri = intent?.data ?: intent?.extras?.getString(EXTRA_URI)?.parseAsUri()

        if (uri != null) {
            uri.scheme
            uri.host
            uri.path

            if (userComponent().termsPreference().accepted) {
                var intent: Intent? = null
                frameworkComponent().uiModules().forEach { module ->
                    if (intent == null) {
                        intent = module.handleDeepLink(this, uri)
                    }
                }
                intent?.let { startActivity(it) }
            } else {
                val intent = Intent(this, userComponent().termsUiModule().entryClass)
                intent.putExtra("intent.forward", this::class.java.name)
                intent.putExtra("intent.bundle", bundleOf(EXTRA_URI to uri.toString()))
                startActivity(intent)
            }
        }
        // Runs on every path, including when there is no URI or no module matches.
        finish()
    }

    companion object {

        const val EXTRA_URI = "router.uri"
    }
}

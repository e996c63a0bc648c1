/*
 * Builds a feedback form link from the configured Android feedback address and opens it.
 * createFeedbackUrl adds the referral text and device details as query parameters, and
 * openFeedbackForm hands the resulting string to openUrl.
 */
package com.fensanix.framework.util.feedback

import android.content.Context
import android.net.Uri
import android.os.Build
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.getDeviceId as androidDeviceId
import com.fensanix.framework.util.openUrl

object FeedbackUtils {
    private const val GOOGLE_PLAY_URL = "market://details?id="
    private const val GOOGLE_PLAY_URL_FALLBACK = "https://play.google.com/store/apps/details?id="

    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        // The check is case-sensitive, so "Acme" with model "Acme X1" gives "Acme X1", while
        // "Acme" with "X1" becomes "Acme X1" by joining the two.
        return if (model.startsWith(manufacturer)) {
            model.capitalize()
        } else {
            manufacturer.capitalize() + " " + model

        }
    }

    @JvmStatic
    @Suppress("unused")
    fun openFeedbackForm(
        context: Context,
        referral: String,
        additional: String = ""
    ) {
        val url = createFeedbackUrl(context, referral, additional)
        url.openUrl(context)
    }

    @JvmStatic
    @Suppress("UsePropertyAccessSyntax")
    fun createFeedbackUrl(context: Context, referral: String, additional: String = "") =
        Uri.parse(frameworkComponent().config().api.feedbackUrl.android)
            .buildUpon()
            .apply {
                // Keys set here replace any entries of the same name taken from feedbackMap.
                val params = FrameworkConstants.feedbackMap()
                    .apply {
                        set("referral", referral)
                        set("additional", additional)
                        set("os_type", "Android")
                        set("os_version", Build.VERSION.RELEASE)
                        set("timestamp", "${System.currentTimeMillis() / 1000L}")
                        set("device_name", getDeviceName())
                        set("device_id", context.androidDeviceId())
                    }
                // If appending fails, the stack trace is printed and the link keeps only the
                // parameters added before the failure.
                try {
                    params.forEach { (key, value) -> appendQueryParameter(key, value) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            .toString()
}

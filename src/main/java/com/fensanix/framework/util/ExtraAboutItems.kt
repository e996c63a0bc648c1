/*
 * Builds extra AboutItem entries for the app version, app package and config version. The version
 * item computes its coloured text in invalidate. The config item sets its text when created, and
 * on click turns the current Config into indented JSON with a Moshi built through addAdapters,
 * then shows that JSON in an AlertDialog.
 */
package com.fensanix.framework.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AlertDialog
import com.fensanix.api.model.AboutItem
import com.fensanix.config.api.Config
import com.fensanix.framework.R
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.util.serialiser.JsonConverter.addAdapters
import com.fensanix.locales.str
import com.squareup.moshi.Moshi

object ExtraAboutItems {

    fun getAppVersionAboutItem(context: Context, buildName: String) : AboutItem {
        return object : AboutItem(type = AboutItem.AboutItemType.Item, title = str(R.string.app_version_title)) {
            /**
             * The text is rebuilt on each invalidate call, using the context passed at that time
             * rather than the one given to the factory.
             */
            override fun invalidate(context: Context) {
                additionalInfo = getColouredAppVersion(context, buildName)
            }
        }
    }

    fun getAppPackageAboutItem(context: Context) : AboutItem {
        return AppPackageAboutItem(AboutItem.AboutItemType.Item, str(R.string.app_package_title))
    }

    fun getConfigAboutItem(context: Context) : AboutItem {
        return AboutItem().apply {
            title = "Config version"
            additionalInfo = SpannableString(frameworkComponent(this).config().version.toString())
            listener = android.view.View.OnClickListener {
                // A new Moshi instance and adapter are built on every click rather than being
                // cached.
                val configJson = addAdapters(Moshi.Builder()).build()
                    .adapter(Config::class.java).indent("    ")
                    .toJson(frameworkComponent(this).config())
                AlertDialog.Builder(it.context).setMessage(configJson).show()
            }
        }
    }

    internal fun getColouredAppVersion(c : Context, buildName: String): SpannableString {
        val versionText = buildName
        // The prefix runs through the last dot. For example, buildName "1.2.3" gives the prefix
        // "1.2." (length 4), and with config version 7 the text "1.2.3-7" shows its first 4
        // characters in the tertiary colour and "3-7" in the primary colour. With no dot,
        // lastIndexOf returns -1, so the prefix is empty and all of the text is primary.
        val versionPrefix = versionText.substring(0, versionText.lastIndexOf(".") + 1)
        val versionPostfix = "-${frameworkComponent(this).config().version}"
        val spannable = SpannableString("$versionText$versionPostfix")

        spannable.setSpan(ForegroundColorSpan(resolveColor(R.attr.text_base1_tertiary,c)), 0, versionPrefix.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(resolveColor(com.fensanix.R.attr.text_base1_primary,c)), versionPrefix.length,
            spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannable
    }
}

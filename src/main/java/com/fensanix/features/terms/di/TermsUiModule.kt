/*
 * Registers the terms screen as a UI module that opens TermsActivity. Its bundle passes the launch
 * activity's class name, which TermsActivity turns into the intent it starts after acceptance. It
 * asks to be shown only while the stored preference says the terms are not accepted. It also adds
 * an about-screen entry that opens ViewTermsActivity for reading the terms.
 */
package com.fensanix.features.terms.di

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf

import com.fensanix.api.model.AboutItem
import com.fensanix.features.terms.ui.activity.TermsActivity
import com.fensanix.features.terms.ui.activity.ViewTermsActivity
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.di.UiModule
import com.fensanix.locales.str
import com.fensanix.user.R
import com.fensanix.user.di.userComponent

open class TermsUiModule(
    context: Context,
) : UiModule(context) {

    override var order = 0
    override val entryClass = TermsActivity::class.java
    /**
     * TermsActivity reads this class name under EXTRA_FORWARD and builds an intent from it with
     * Class.forName, so it must be a fully qualified activity class name.
     */
    override val entryBundle: Bundle = bundleOf(
        TermsActivity.EXTRA_FORWARD to FrameworkConstants.launchActivity.name
    )

    /**
     * Once the preference reports acceptance, this module stops being displayed.
     */
    override fun shouldDisplay(): Boolean =
        !context.userComponent().termsPreference().accepted

    override fun aboutItem(): List<AboutItem> = listOf(
        AboutItem(
            title = R.string.terms_and_conditions.str(),
            action = {
                with(Intent(context, ViewTermsActivity::class.java)) {
                    // Required because context is a plain Context rather than an Activity, and
                    // Android requires this flag when starting an activity from a non-Activity
                    // context.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(this)
                }
            }
        )
    )
}

/*
 * Adds one clickable item to an about list that opens the verification screen when tapped.
 */
package com.fensanix.features.verification.di

import android.content.Context
import android.content.Intent
import com.fensanix.api.model.AboutItem
import com.fensanix.features.verification.ui.activity.VerificationActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.locales.str
import com.fensanix.puffin.R

class VerificationUiModule(context: Context) : UiModule(context) {
    override fun aboutItem() = listOf(
        AboutItem(
            type = AboutItem.AboutItemType.Item,
            title = str(R.string.verification_title),
            onClick = {
                val intent = Intent(it.context, VerificationActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.context.startActivity(intent)
            }
        ))
}

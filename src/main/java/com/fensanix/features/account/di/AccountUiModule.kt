/*
 * Adds an account-details entry to the About list, and only while a user is signed in.
 */
package com.fensanix.features.account.di

import android.content.Context
import android.content.Intent
import android.view.View
import com.fensanix.api.model.AboutItem
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.account.ui.activity.AccountActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.locales.str
import com.fensanix.user.R

/**
 * Account management (change the e-mail, reset the password, delete the account), offered in
 * About to a signed-in user.
 */
open class AccountUiModule(context: Context, val userRepository: UserRepository) : UiModule(context) {

    /**
     * Login state is read on each call rather than stored, so the list reflects the moment it is
     * asked for: one entry when signed in, an empty list when signed out.
     */
    override fun aboutItem(): List<AboutItem> =
        if (userRepository.isLoggedIn()) {
            listOf(
                AboutItem(
                    title = str(R.string.account_details_title),
                    onClickListener = View.OnClickListener {
                        // Uses the clicked view's context to start AccountActivity, so the
                        // listener holds no Context of its own.
                        it.context.startActivity(Intent(it.context, AccountActivity::class.java))
                    }
                )
            )
        } else {
            emptyList()
        }
}

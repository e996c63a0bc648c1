/*
 * Plugs the subscriptions feature into the UI framework. It names SubscriptionsActivity as the
 * entry screen and contributes one about-screen item, but only while a user is logged in and the
 * subscriptions flag is on in the framework config.
 */
package com.fensanix.features.subscriptions.di

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.api.model.AboutItem
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.subscriptions.ui.activity.SubscriptionsActivity
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.di.UiModule
import com.fensanix.locales.str
import com.fensanix.puffin.R

/**
 * Subscriptions uiModule. Adds a subscriptions entry to the about screen when the user is
 * logged in and the subscriptions feature is enabled.
 */
class SubscriptionsUiModule(
    context: Context,
    val userRepository: UserRepository,
) : UiModule(context) {

    override val entryClass: Class<out AppCompatActivity> = SubscriptionsActivity::class.java

    /**
     * Both conditions are checked on every call, so the item follows the current login and config
     * state; otherwise the empty list adds nothing.
     */
    override fun aboutItem(): List<AboutItem> = if (userRepository.isLoggedIn() &&
        frameworkComponent().config().features.subscriptions
    ) {
        listOf(
            AboutItem(
                title = R.string.subscriptions_title.str(),
                onClick = {
                    val intent = Intent(it.context, entryClass).apply {
                        // Android needs this flag to start an activity from a context that may not
                        // be an activity.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    context.startActivity(intent)
                }
            )
        )
    } else emptyList()
}

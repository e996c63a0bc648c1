/*
 * Adds the Twitter disruptions screen to the navigation drawer as a UiModule. Creating the module
 * checks the Twitter settings in resources and throws IllegalStateException if any is missing, so
 * a build that is set up wrongly fails at once. After that it gives DisruptionsActivity as the
 * entry screen and builds its drawer item.
 */
package com.fensanix.module.twitterdisruptions.module

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.fensanix.framework.di.UiModule
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.module.twitterdisruptions.DisruptionsActivity
import com.fensanix.twitter.R

open class TwitterDisruptionsUiModule(
        val useTwitterIcon: Boolean = false,
        context: Context) : UiModule(context) {

    /**
     * All five credential strings must be non-empty, or the constructor throws.
     */
    init {
        val consumerKey = context.getString(R.string.twitter_consumer_key)
        val consumerSecret = context.getString(R.string.twitter_consumer_secret)
        val oauthAccessToken = context.getString(R.string.twitter_access_token)
        val oauthAccessTokenSecret = context.getString(R.string.twitter_access_token_secret)
        val twitterUsername = context.getString(R.string.twitter_username)

        if (consumerKey.isEmpty() || consumerSecret.isEmpty() || oauthAccessToken.isEmpty() || oauthAccessTokenSecret.isEmpty() || twitterUsername.isEmpty()) {
            throw IllegalStateException("Set up twitter credentials in strings.xml when using twitter module")
        }

        // An hour limit of -1 is rejected only when time filtering is switched on. With filtering
        // off, the limit is never checked.
        if (context.resources.getBoolean(R.bool.twitter_filter_by_time) && context.resources.getInteger(R.integer.twitter_time_limit_hours) == -1)
            throw IllegalStateException("Set up tweet hours to show when using filter by time option")
    }

    override var order: Int = 30

    override val entryClass: Class<out AppCompatActivity> = DisruptionsActivity::class.java

    override fun navigationItem(): MenuItem {
        // The item's order is the literal 30, not the overridable order property, so changing
        // order alone leaves this item at 30.
        return FeatureMenuItem(
                order = 30,
                id = R.id.menu_twitter_disruptions,
                title = context.getString(R.string.activity_twitter_disruptions_title),
                iconId = if (useTwitterIcon) R.drawable.ic_nav_live_disruptions else R.drawable.ic_nav_planned_disruptions,
                activityClass = entryClass
        )
    }
}

package com.fensanix.features.rewards.di

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.events.R
import com.fensanix.features.rewards.ui.activity.RewardsActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.locales.str

/**
 * The entry to rewards: a drawer item that opens the rewards list. The application adds this
 * module only when the rewards feature is on.
 */
open class RewardsUiModule(context: Context) : UiModule(context) {

    override val entryClass: Class<out AppCompatActivity> = RewardsActivity::class.java

    override fun navigationItem(): MenuItem = FeatureMenuItem(
        order = 61,
        itemId = R.id.menu_rewards,
        title = str(R.string.rewards_title),
        icon = R.drawable.ic_nav_rewards,
        clazz = entryClass
    )
}

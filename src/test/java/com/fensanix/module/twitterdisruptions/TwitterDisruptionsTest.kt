package com.fensanix.module.twitterdisruptions

import android.content.Intent
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.module.twitterdisruptions.module.TwitterDisruptionsUiModule
import com.fensanix.twitter.R
import com.fensanix.twitter.databinding.ActivityTwitterDisruptionsBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TwitterDisruptionsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theDrawerItemOpensTheAccountsServiceUpdates() {
        val module = TwitterDisruptionsUiModule(useTwitterIcon = true, context = app)
        val item = module.navigationItem() as FeatureMenuItem

        assertEquals(R.id.menu_twitter_disruptions, item.itemId)
        assertEquals(R.drawable.ic_nav_live_disruptions, item.iconRes)
        assertEquals(DisruptionsActivity::class.java, item.activity)

        val controller = Robolectric.buildActivity(DisruptionsActivity::class.java, Intent(app, item.activity)).setup()
        val activity = controller.get()
        val binding = activity.binding as ActivityTwitterDisruptionsBinding
        assertEquals("@fensanix", binding.twitterAccount.text.toString())
        binding.twitterOpen.performClick()
        assertEquals("https://twitter.com/fensanix", shadowOf(activity).nextStartedActivity.dataString)
        controller.pause().stop().destroy()
    }
}

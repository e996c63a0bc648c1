package com.fensanix.module.twitterdisruptions

import com.fensanix.framework.ui.BaseActivity
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.openUrl
import com.fensanix.twitter.R
import com.fensanix.twitter.databinding.ActivityTwitterDisruptionsBinding

/**
 * The operator's service updates as posted on its Twitter account (twitter_username): the account
 * and a button that opens its posts.
 */
class DisruptionsActivity : BaseActivity() {

    override val binding: ActivityTwitterDisruptionsBinding by ViewBindingPropertyDelegate(
        this,
        ActivityTwitterDisruptionsBinding::inflate
    )

    override fun bindUi() {
        setDisplayUp(true)
        title = getString(R.string.activity_twitter_disruptions_title)
        val username = getString(R.string.twitter_username)
        binding.twitterAccount.text = "@$username"
        binding.twitterOpen.setOnClickListener { "$TWITTER_URL$username".openUrl(this) }
    }

    companion object {
        private const val TWITTER_URL = "https://twitter.com/"
    }
}

/*
 * Opens voucher redemption for a logged-in user, passing the optional EXTRA_CODE to
 * VoucherRedeemFragment. A logged-out user is sent to the login screen with this activity's class
 * name, a notice and the code attached, and this activity then finishes. The vouchers component
 * fills in userRepository through injector, and onCreate reads it.
 */
package com.fensanix.features.vouchers.ui.activity

import android.content.Context
import android.os.Bundle

import androidx.core.os.bundleOf

import com.fensanix.api.repository.UserRepository
import com.fensanix.features.vouchers.ui.fragment.VoucherRedeemFragment
import com.fensanix.framework.ui.BaseActivity
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.di.puffinComponent
import com.fensanix.puffin.util.PuffinTracker
import com.fensanix.user.di.userComponent

import javax.inject.Inject

class VoucherRedeemActivity : BaseActivity() {
    override val injector = { _: Context ->
        puffinComponent().vouchersComponent().inject(this)
    }

    @Inject
    internal lateinit var userRepository: UserRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDisplayUp(true)

        // A missing extra becomes "", so the fragment and the forward args always get a non-null
        // code.
        val code = intent.getStringExtra(EXTRA_CODE).orEmpty()

        // Login is checked on every creation, including recreation, before the saved-state check.
        if (userRepository.isLoggedIn()) {
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().replace(
                    R.id.fragment_holder,
                    VoucherRedeemFragment.newInstance(code)
                ).commit()
            }
        } else {
            val loginIntent = userComponent().loginUiModule().createLoginIntent(
                this, newTask = true
            )
            loginIntent.putExtra(
                "extra.forward_intent_class",
                VoucherRedeemActivity::class.java.name
            )
            loginIntent.putExtra(
                "extra.notice",
                str(R.string.voucher_redeem_requires_login)
            )
            // Unlike createRedeemVoucherIntent, the code is attached here even when it is empty.
            loginIntent.putExtra("extra.forward_intent_args", bundleOf(EXTRA_CODE to code))
            startActivity(loginIntent)
            // Closes this activity so it does not stay beneath the login screen.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        PuffinTracker.currentPage(this)
    }

    companion object {
        /**
         * Same key is used by createRedeemVoucherIntent and inside the forward args bundle.
         */
        const val EXTRA_CODE = "extra_voucher_code"
    }
}

/*
 * Adds the voucher feature's menu entries, redeem intent and deep-link handling to the app's UI
 * module framework. aboutItem and handleDeepLink both go through createRedeemVoucherIntent. That
 * method reads login state from userRepository on every call. It returns either a redeem intent or
 * a login intent that carries the redeem target. entryClass names the voucher list screen.
 */
package com.fensanix.features.vouchers.di

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.fensanix.api.model.AboutItem
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.vouchers.ui.activity.VoucherListActivity
import com.fensanix.features.vouchers.ui.activity.VoucherRedeemActivity
import com.fensanix.framework.di.UiModule
import com.fensanix.locales.str
import com.fensanix.puffin.R
import com.fensanix.puffin.util.PuffinTracker
import com.fensanix.user.di.userComponent
import androidx.core.os.bundleOf

class VouchersUiModule(
    context: Context,
    val userRepository: UserRepository
) : UiModule(context) {
    override val entryClass: Class<out AppCompatActivity>
        get() = VoucherListActivity::class.java

    /**
     * Builds a fresh list on each call, so login state is read at that moment: logged in gives two
     * items (list, then redeem), logged out gives only the redeem item.
     */
    override fun aboutItem(): MutableList<AboutItem> {
        val aboutItems = mutableListOf<AboutItem>()

        if (userRepository.isLoggedIn()) {
            aboutItems.add(
                AboutItem(type = AboutItem.AboutItemType.Item, title = str(R.string.vouchers_title), onClick = { view ->
                    view.context.startActivity(Intent(view.context, entryClass).apply {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when view.context
                        // is not an Activity.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                })
            )
        }

        aboutItems.add(
            AboutItem(type = AboutItem.AboutItemType.Item, title = str(R.string.vouchers_redeem), onClick = { view ->
                view.context.startActivity(createRedeemVoucherIntent(view.context))
            })
        )

        return aboutItems
    }

    /**
     * Logged in: returns an intent for VoucherRedeemActivity, with the code as an extra when one
     * is given. Logged out: returns a login intent that carries the redeem activity's class name,
     * a notice and the code.
     */
    fun createRedeemVoucherIntent(
        context: Context,
        code: String? = null
    ): Intent {
        return Intent(context, VoucherRedeemActivity::class.java).also {
            if (userRepository.isLoggedIn()) {
                // The redeem tap is tracked only on the logged-in path.
                PuffinTracker.tappedRedeemVoucher(context)
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (code != null) it.putExtra(VoucherRedeemActivity.EXTRA_CODE, code)
            } else {
                val loginIntent = context.userComponent()
                    .loginUiModule()
                    .createLoginIntent(context, newTask = true)
                loginIntent.putExtra(
                    "extra.forward_intent_class",
                    VoucherRedeemActivity::class.java.name
                )
                loginIntent.putExtra(
                    "extra.notice",
                    str(R.string.voucher_redeem_requires_login)
                )
                // A null code adds no forward args at all, so the login intent carries no code
                // key.
                if (code != null) loginIntent.putExtra(
                    "extra.forward_intent_args",
                    bundleOf(VoucherRedeemActivity.EXTRA_CODE to code)
                )
                // Because also is inline, this return leaves createRedeemVoucherIntent itself, and
                // the redeem intent built above is discarded.
                return loginIntent
            }
        }
    }

    /**
     * Returns null unless the path contains "redeem-voucher" and has at least three segments. For
     * example, /x/redeem-voucher/ABCD-12ef-9XYZ gives three segments and a code, and
     * /redeem-voucher gives null.
     */
    override fun handleDeepLink(context: Context, uri: Uri): Intent? {
        val path = uri.path.orEmpty()

        var intent: Intent? = null
        if (path.contains("redeem-voucher")) {
            if (uri.pathSegments.size >= 3) {
                PuffinTracker.voucherRedeemFromDeepLink(context)

                // Only pass the last segment on when it looks like a voucher code
                val code = uri.lastPathSegment
                // Accepts three groups of four ASCII letters or digits joined by hyphens.
                // "ABCD-12ef-9XYZ" matches, and "abcd" or a null segment (checked as "") gives a
                // redeem intent with no code.
                val isValid = "^[0-9A-Za-z]{4}-[0-9A-Za-z]{4}-[0-9A-Za-z]{4}$".toRegex()
                    .matches(code.orEmpty())
                intent = createRedeemVoucherIntent(context, if (isValid) code else null)
            }
        }

        return intent
    }
}

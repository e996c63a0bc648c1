/*
 * Plugs the login feature into the framework's UI module hooks, choosing by UserRepository login
 * state between a sign-out and a sign-in about entry, and showing a user drawer item only when
 * logged in. Confirmed sign-out calls tearDown on every framework module, which here logs out and
 * wipes the cache directory, then recreates the activity. The intent builders all open
 * UserAuthenticationActivity and differ only in the flow string they attach.
 */
package com.fensanix.features.login.di

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.fensanix.api.model.AboutItem
import com.fensanix.api.repository.UserRepository
import com.fensanix.features.login.ui.activity.UserAuthenticationActivity
import com.fensanix.features.login.ui.view.UserMenuItem
import com.fensanix.framework.di.FrameworkConstants
import com.fensanix.framework.di.UiModule
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.navigationdrawer.model.MenuItem
import com.fensanix.locales.str
import com.fensanix.user.R
import java.io.File

/**
 * The UiModule of the login system.
 */
open class LoginUiModule(context: Context, val userRepository: UserRepository) : UiModule(context) {
    override val entryClass: Class<out AppCompatActivity> = UserAuthenticationActivity::class.java

    /**
     * Always returns exactly one entry, and login state is read on each call, so a new call is
     * needed to see a change.
     */
    override fun aboutItem(): List<AboutItem> {
        val result = ArrayList<AboutItem>()
        if (userRepository.isLoggedIn()) {
            result.add(getLogoutAboutItem())
        } else {
            result.add(getLoginAboutItem())
        }
        return result
    }

    override fun navigationItem(): MenuItem? =
        if (userRepository.isLoggedIn()) {
            UserMenuItem()
        } else {
            null
        }

    /**
     * Logout runs first, so the session ends even if cache deletion stops partway; the whole cache
     * directory is removed, not only files chosen per user.
     */
    override fun tearDown() {
        // Logout user
        userRepository.logout()
        // Remove all cached data by this user
        val dir = context.cacheDir
        deleteRecursive(dir)
    }

    /**
     * Depth-first: children are deleted before their parent because File.delete removes only an
     * empty directory. When listFiles returns null, only the directory itself is tried. Results of
     * delete are not checked.
     */
    private fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory)
            fileOrDirectory.listFiles()?.let { children ->
                for (child in children)
                    deleteRecursive(child)
            }
        fileOrDirectory.delete()
    }

    private fun getLogoutAboutItem(): AboutItem {
        return AboutItem(
            id = R.id.about_sign_out,
            title = str(R.string.ll_log_out_of, userRepository.getLastUser()?.username!!),
            onClickListener = View.OnClickListener { view ->
                AlertDialog.Builder(view.context).setTitle(R.string.ll_logout_are_you_sure)
                    .setMessage(R.string.ll_logout_description)
                    .setPositiveButton(R.string.ll_logout_log_out) { _, _ ->

                        val framework = context.frameworkComponent()
                        // Every registered module is torn down, this one included; after recreate,
                        // aboutItem returns the sign-in entry.
                        framework.uiModules().forEach { it.tearDown() }
                        (view.context as? Activity)?.recreate()
                    }
                    .setNegativeButton(R.string.ll_logout_stay_in, null).show()
            }
        )
    }

    private fun getLoginAboutItem(): AboutItem {
        return AboutItem(
            id = R.id.about_sign_in,
            title = str(R.string.login_title),
            onClickListener = View.OnClickListener {
                val context = it.context
                context.startActivity(createLoginIntent(context, true))
            }
        )
    }

    private fun getResetPasswordAboutItem(): AboutItem {
        return AboutItem(
            id = R.id.about_reset_password,
            title = str(R.string.user_password_reset_title),
            onClickListener = View.OnClickListener {
                val context = it.context
                context.startActivity(createRecoveryIntent(context, true))
            }
        )
    }

    fun logoutAndRestart() {
        userRepository.logout()
        // NEW_TASK with CLEAR_TASK drops the back stack so the launch activity starts fresh;
        // unlike tearDown, the cache is kept.
        val intent = Intent(context, FrameworkConstants.launchActivity)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity; the about entries pass
     * true.
     */
    fun createLoginIntent(context: Context, newTask: Boolean = false): Intent {
        val intent = Intent(context, UserAuthenticationActivity::class.java)
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra("extra.intent", "intent.login")
        return intent
    }

    fun createRegisterIntent(context: Context, newTask: Boolean = false): Intent {
        val intent = Intent(context, UserAuthenticationActivity::class.java)
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra("extra.intent", "intent.register")
        return intent
    }

    fun createRecoveryIntent(context: Context, newTask: Boolean = false): Intent {
        val intent = Intent(context, UserAuthenticationActivity::class.java)
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra("extra.intent", "intent.reset")
        // Sends the last user's name, or null when there is none.
        intent.putExtra(
            "extra.username",
            userRepository.getLastUser()?.username
        )
        return intent
    }
}

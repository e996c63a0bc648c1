package com.fensanix.framework.api.preference

import android.content.Context
import com.fensanix.framework.util.SnackbarUtils

/**
 * One-off notices for the next drawer screen: the logged-out prompt and a launch toast.
 */
class BaseFrameworkPreferences(context: Context) {

    private val preferences =
        context.getSharedPreferences("com.fensanix.framework.preferences", Context.MODE_PRIVATE)

    val launchToastText: String?
        get() = preferences.getString(LAUNCH_TOAST_TEXT, null)

    val launchToastStyle: SnackbarUtils.Style
        get() = SnackbarUtils.Style.values()
            .firstOrNull { it.name == preferences.getString(LAUNCH_TOAST_STYLE, null) }
            ?: SnackbarUtils.Style.Neutral

    fun shouldShowLogoutPrompt(): Boolean = preferences.getBoolean(LOGOUT_PROMPT, false)

    fun shouldShowLaunchToast(): Boolean = !launchToastText.isNullOrEmpty()

    fun addLogoutPrompt() {
        preferences.edit().putBoolean(LOGOUT_PROMPT, true).apply()
    }

    /** A message for the next drawer screen to show once, in the given style. */
    fun addLaunchToast(text: String, style: SnackbarUtils.Style) {
        preferences.edit().putString(LAUNCH_TOAST_TEXT, text).putString(LAUNCH_TOAST_STYLE, style.name).apply()
    }

    /** Forgets the pending notices once shown. */
    fun clear() {
        preferences.edit().clear().apply()
    }

    private companion object {
        const val LOGOUT_PROMPT = "logout_prompt"
        const val LAUNCH_TOAST_TEXT = "launch_toast_text"
        const val LAUNCH_TOAST_STYLE = "launch_toast_style"
    }
}

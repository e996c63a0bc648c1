/*
 * Shows the app's night-mode setting as a row and lets the user change it. invalidate reads the
 * int stored under "dark_mode", using follow-system when it is absent, and shows its label in bold
 * accent color. onClick offers the three modes in a dialog. On Done it stores the chosen mode,
 * applies it app-wide and restarts the hosting activity. preferences is only assigned in
 * invalidate, so invalidate must run before any click.
 */
package com.fensanix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.fensanix.api.model.AboutItem
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str
import android.content.SharedPreferences

class DarkThemeAboutItem :
    AboutItem(
        type = AboutItem.AboutItemType.Item,
    ),
    View.OnClickListener {

    private lateinit var preferences: SharedPreferences

    init {
        // Registers this item as its own click handler, so taps on the row reach onClick.
        setListener(this)
    }

    override fun invalidate(context: Context) {
        setTitle(str(R.string.dark_mode_screen_choose))

        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Any stored value other than follow-system or yes, including MODE_NIGHT_NO, falls to the
        // else branch and reads as off.
        val darkMode = preferences.getInt("dark_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        setAdditionalInfo(
            SpannableString(
                when (darkMode) {
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
                    -> str(R.string.settings_system_default)

                    AppCompatDelegate.MODE_NIGHT_YES,
                    -> str(R.string.settings_on)

                    else
                    -> str(R.string.settings_off)
                },
            ).apply {
                // Both spans run from 0 to length, so they cover the whole label.
                setSpan(
                    ForegroundColorSpan(resolveColor(R.attr.alt_accent_primary, context)),
                    0,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            },
        )
    }

    override fun onClick(v: View) {
        val options = arrayOf(
            str(R.string.settings_system_default),
            str(R.string.settings_on),
            str(R.string.settings_off),
        )
        // values lines up with options by index: choosing index 1, the on label, stores
        // MODE_NIGHT_YES.
        val values = intArrayOf(
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
            AppCompatDelegate.MODE_NIGHT_YES,
            AppCompatDelegate.MODE_NIGHT_NO,
        )
        // This is -1 when the stored mode is none of these three, and the dialog then opens with
        // no item checked; Done then changes nothing.
        var currentIndex = values.indexOf(
            preferences.getInt(
                "dark_mode",
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
            ),
        )

        AlertDialog.Builder(v.context)
            .setTitle(R.string.dark_mode_screen_choose)
            .setSingleChoiceItems(options, currentIndex) { _, which ->
                currentIndex = which
            }.setPositiveButton(R.string.start_screen_done) { _, _ ->
                // With nothing checked there is nothing to store.
                val mode = values.getOrNull(currentIndex) ?: return@setPositiveButton
                invalidate(v.context)
                preferences.edit().putInt("dark_mode", mode).apply()
                // Applies the mode to the running app; the stored int is what invalidate and the
                // next click read back.
                AppCompatDelegate.setDefaultNightMode(mode)

                // Restart the activity so the theme change takes effect.
                val intent: Intent = (v.context as Activity).intent
                // v.context must be an Activity for the cast. The same intent is reused, so the
                // restarted screen gets its original extras, and the no-animation flag hides the
                // restart.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                (v.context as Activity).finish()
                v.context.startActivity(intent)

                // currentIndex is in range here, since getOrNull found a mode for it.
                Tracker.tappedChangeTheme(v.context, options[currentIndex].toString())
            }.show()
    }
}

/*
 * Lets the user choose which feature screen the app opens on, and shows that choice as the row's
 * detail text. Both invalidate and onClick build the candidate list from the navigation items that
 * are FeatureMenuItem, minus feedback and settings. The choice is stored under "initial_screen" as
 * the chosen activity's simple class name. invalidate also assigns preferences, so it must run
 * before onClick. The two methods sort with different comparators, so one index can name different
 * items in each.
 */
package com.fensanix

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.fensanix.api.model.AboutItem
import com.fensanix.features.about.ui.activity.AboutActivity
import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.ui.navigationdrawer.model.FeatureMenuItem
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str

class InitialScreenAboutItem :
    AboutItem(
        type = AboutItem.AboutItemType.Item,
    ),
    View.OnClickListener {

    private lateinit var preferences: SharedPreferences

    init {
        setListener(this)
    }

    override fun invalidate(context: Context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        setTitle(str(R.string.start_screen_title))

        // Filtering after sorting keeps the comparator's order, and that order alone decides which
        // item is the default at index 0.
        val menuItems = context.frameworkComponent().navigationItems()
            .filterValues { it is FeatureMenuItem }
            .toList()
            .map { it.first to it.second as FeatureMenuItem }
            .sortedWith(InitialScreenInvalidateComparator())
            .filter { it.first != R.id.menu_feedback && it.first != R.id.menu_settings }

        if (menuItems.isEmpty()) return
        // With nothing stored, the first item's activity is the default; the !! throws if that
        // item has no activity.
        val selectedClassName =
            preferences.getString("initial_screen", menuItems.first().second.activity!!.simpleName)
        val selectedIndex =
            menuItems.indexOfFirst { it.second.activity?.simpleName == selectedClassName }

        // When the stored name matches no item, the detail text is left as it was. Example: with
        // items A, B, C and B stored, the index is 1 and B's title is shown.
        if (selectedIndex > -1) {
            setCurrentScreen(context, menuItems.map { it.second.title }[selectedIndex].toString())
        }
    }

    private fun setCurrentScreen(
        context: Context,
        title: String,
    ) {
        setAdditionalInfo(
            SpannableString(title).apply {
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
        val menuItems = v.context.frameworkComponent().navigationItems()
            .filterValues { it is FeatureMenuItem }
            .toList()
            .map { it.first to it.second as FeatureMenuItem }
            .sortedWith(InitialScreenClickComparator())
            .filter { it.first != R.id.menu_feedback && it.first != R.id.menu_settings }

        // With no candidates the click does nothing and no dialog opens.
        if (menuItems.isEmpty()) return

        val selectedClassName =
            preferences.getString("initial_screen", menuItems.first().second.activity!!.simpleName)
        var selectedIndex =
            menuItems.indexOfFirst { it.second.activity?.simpleName == selectedClassName }
        // An unmatched stored name preselects the first item rather than leaving nothing checked.
        if (selectedIndex < 0) selectedIndex = 0
        val options = menuItems.map { it.second.title }.toTypedArray()

        AlertDialog.Builder(v.context)
            .setTitle(R.string.start_screen_choose)
            .setSingleChoiceItems(options, selectedIndex) { _, which ->
                selectedIndex = which
            }.setPositiveButton(R.string.start_screen_done) { _, _ ->
                if (selectedIndex > -1) {
                    // The index refers to this click's list, so the stored name is the activity
                    // shown at that dialog position.
                    preferences.edit()
                        .putString("initial_screen", menuItems[selectedIndex].second.activity?.simpleName).apply()
                    setCurrentScreen(v.context, options[selectedIndex].toString())
                    Tracker.tappedChangeInitialScreen(v.context, options[selectedIndex]?.toString() ?: "")

                    // The item list is refreshed only when the host is an AboutActivity.
                    if (v.context is AboutActivity) {
                        (v.context as AboutActivity).refreshItems()
                    }
                }
            }.show()
    }
}

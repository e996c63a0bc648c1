/*
 * Feeds a ViewPager with one or two tabs. The tab count comes from the JourneyPlannerProperties
 * extra on the hosting activity's intent, read once when the adapter is made. Each position maps
 * to a new fragment and a tab title. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible
 * tab is resumed, and SearchPageFragment registers on the bus only while resumed, so only that tab
 * hears search terms.
 */
package com.fensanix.features.search.ui.adapter

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.core.content.IntentCompat
import com.fensanix.features.journeyplanner.ui.fragment.JourneyPlannerProperties
import com.fensanix.features.search.ui.activity.SearchActivity
import com.fensanix.features.search.ui.fragment.LinesFragment
import com.fensanix.features.search.ui.fragment.SearchFragment
import com.fensanix.locales.str
import com.fensanix.moose.R

/**
 * The search screen's pages: places and stops, then lines, unless the journey planner opened the
 * screen to pick a point, when lines are left out.
 */
class SearchFragmentAdapter(fragmentManager: FragmentManager, context: Context) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Any missing link falls back to true: a context that is not an Activity, no intent, or no
     * extra. So a plain search shows both tabs, and only an extra whose showLines is false hides
     * lines.
     */
    private val showLines = (context as? Activity)?.intent
        ?.let { IntentCompat.getParcelableExtra(it, SearchActivity.EXTRA_PROPERTIES, JourneyPlannerProperties::class.java) }
        ?.showLines ?: true

    /**
     * With a count of 1 only position 0 is requested, so the else branches below serve lines only
     * when that tab exists.
     */
    override fun getCount(): Int = if (showLines) 2 else 1

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> SearchFragment()
        else -> LinesFragment()
    }

    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> str(R.string.tab_title_locations)
        else -> str(R.string.timetables_title)
    }
}

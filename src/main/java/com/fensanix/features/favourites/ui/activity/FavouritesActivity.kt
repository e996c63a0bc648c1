package com.fensanix.features.favourites.ui.activity

import android.os.Bundle
import com.fensanix.features.favourites.ui.fragment.FavouritesFragment
import com.fensanix.framework.ui.navigationdrawer.activity.NavigationDrawerBaseActivity
import com.fensanix.framework.util.tracking.Tracker
import com.fensanix.locales.str
import com.fensanix.moose.R

/** The favourite timetables, stops and journeys, opened from the drawer or the app shortcut. */
class FavouritesActivity : NavigationDrawerBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = str(R.string.fav_stops_title)
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_holder, FavouritesFragment())
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        Tracker.currentPage(this)
    }
}

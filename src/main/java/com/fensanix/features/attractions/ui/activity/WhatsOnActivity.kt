/*
 * Hosts a two-page pager of event and attraction lists and connects it to the rest of the app
 * through FlowBus. The activity publishes the user's location once GPS reports it, and it
 * publishes the search text whenever the user types or submits. It also collects error events from
 * the bus and shows them as error snackbars. GPS is connected in onResume and disconnected in
 * onStop, so location updates only run between those callbacks.
 */
package com.fensanix.features.attractions.ui.activity

import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope

import com.fensanix.api.model.ErrorEvent
import com.fensanix.api.model.NetworkErrorEvent
import com.fensanix.api.model.SearchTermChangedEvent
import com.fensanix.api.model.UserLocationRetrievedEvent
import com.fensanix.events.R
import com.fensanix.events.databinding.ActivityWhatsOnBinding
import com.fensanix.events.di.eventsComponent
import com.fensanix.events.util.EventsTracker
import com.fensanix.features.attractions.ui.fragment.AttractionsListFragment
import com.fensanix.features.attractions.ui.fragment.EventsListFragment
import com.fensanix.framework.ui.navigationdrawer.activity.NavigationDrawerBaseActivity
import com.fensanix.framework.util.FlowBus
import com.fensanix.framework.util.SnackbarUtils
import com.fensanix.framework.util.ViewBindingPropertyDelegate
import com.fensanix.framework.util.findChildrenByClass
import com.fensanix.framework.util.getDrawable
import com.fensanix.framework.util.resolveColor
import com.fensanix.framework.util.resolveInt
import com.fensanix.framework.util.setupToolbar
import com.fensanix.framework.util.helper.GpsHelper
import com.fensanix.locales.str

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class WhatsOnActivity : NavigationDrawerBaseActivity() {

  /**
   * Holds the latest search text. It is null until the search view first reports a query, and
   * search() turns that null into an empty string.
   */
  private var searchTerm: String? = null

  override val binding by ViewBindingPropertyDelegate(this, ActivityWhatsOnBinding::inflate)

  val gpsHelper = GpsHelper()

  /**
   * Publishes every non-null location on FlowBus, so bus listeners receive it. Assigning null
   * clears the field without publishing anything.
   */
  private var userLocation: Location? = null
    set(value) {
      field = value
      value?.let { location ->
        FlowBus.publish(UserLocationRetrievedEvent(location))
      }
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    eventsComponent().attractionsComponent().inject(this)

    // Position 0 is the events page and position 1 is the attractions page. getCount returns 2, so
    // only these positions are requested; getItem throws and getPageTitle returns an empty title
    // for any other position.
    val fragmentAdapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
      override fun getItem(position: Int): Fragment {
        return when (position) {
          0 -> EventsListFragment()
          1 -> AttractionsListFragment()
          else -> throw IndexOutOfBoundsException()
        }
      }

      override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
          0 -> str(R.string.events_title)
          1 -> str(R.string.attractions_title)
          else -> ""
        }
      }

      override fun getCount(): Int {
        return 2
      }
    }

    // Two separate collectors read the same publisher, and each one reacts to a single event type.
    // collectLatest cancels a handler that is still running when a newer event arrives. An
    // ErrorEvent with a null error falls back to the generic server error text.
    lifecycleScope.launch {
      FlowBus.publisher.collectLatest { event ->
        when (event) {
          is ErrorEvent -> {
            SnackbarUtils.queueSnackbar(
              snackbar,
              event.error ?: str(R.string.Error_Generic_Server_Error),
              SnackbarUtils.Style.Error
            )
          }
        }
      }
    }

    lifecycleScope.launch {
      FlowBus.publisher.collectLatest { event ->
        when (event) {
          is NetworkErrorEvent -> {
            SnackbarUtils.queueSnackbar(
              snackbar,
              R.string.generic_network_error,
              style = SnackbarUtils.Style.Error
            )
          }
        }
      }
    }

    binding.pager.setTabPagerAdapter(fragmentAdapter)
  }

  override fun onResume() {
    super.onResume()
    EventsTracker.currentPage(this)
    setupToolbar(null)

    // The hasPermission flag is ignored. Each reported coordinate builds a Location carrying only
    // latitude and longitude, and assigning it to userLocation publishes it through the setter.
    gpsHelper.connect(this, true) { latLng, hasPermission ->
      userLocation = Location("").apply {
        latitude = latLng.latitude
        longitude = latLng.longitude
      }
    }
  }

  override fun onPause() {
    super.onPause()
  }

  override fun onStop() {
    super.onStop()
    gpsHelper.disconnect()
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.search, menu)
    val menuItem = menu.findItem(R.id.action_search)
    // Set main menu item tint color
    menuItem.apply {
      // Tints the search icon with the theme's primary text colour.
      icon = getDrawable(
        R.drawable.ic_search,
        resolveColor(R.attr.text_primary_primary, this@WhatsOnActivity)
      )
    }
    val searchView = menuItem.actionView as SearchView
    searchView.queryHint = str(R.string.events_and_attractions_search_placeholder)
    searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

      // Both callbacks store the text and publish it, then return false so SearchView keeps its
      // default handling. A submit therefore republishes text already sent by the last change.
      override fun onQueryTextSubmit(query: String): Boolean {
        searchTerm = query
        search()
        return false
      }

      override fun onQueryTextChange(newText: String): Boolean {
        searchTerm = newText
        search()
        return false
      }
    })
    // Restyles every TextView inside the search view, including the query field, with the theme's
    // text and hint colours and the regular font.
    searchView.findChildrenByClass(TextView::class.java).forEach { textView ->
      textView.setTextColor(resolveInt(R.attr.text_primary_primary, this))
      textView.setHintTextColor(resolveInt(R.attr.text_primary_tertiary, this))
      textView.typeface = ResourcesCompat.getFont(this, R.font.regular)
    }
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    val id = item.itemId
    // Reports the search item as handled, so this selection never reaches the drawer base
    // activity's handler.
    if (id == R.id.action_search) {
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  private fun search() {
    // Sends an empty string when no term is set, so receivers always get non-null text.
    FlowBus.publish(SearchTermChangedEvent(searchTerm ?: ""))
  }
}

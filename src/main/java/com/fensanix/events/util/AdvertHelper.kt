/*
 * Shows a horizontal, advert-mode list of attractions inside a given item view, and lets callers
 * filter it afterwards. Call setUp first: it injects attractionsHelper, attaches the adapter and
 * layout manager, then starts a fetch in this helper's main-thread scope; search then adjusts the
 * adapter, and destroy stops pending work.
 */
package com.fensanix.events.util

import android.app.Application
import android.location.Location
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fensanix.events.R
import com.fensanix.events.di.eventsComponent
import com.fensanix.features.attractions.api.Attraction
import com.fensanix.features.attractions.api.helper.AttractionsHelper
import com.fensanix.features.common.adapter.WhatsOnAdapter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

/**
 * Make the Helper a [CoroutineScope] so it can provide a scope to the Helper classes within
 */

class AdvertHelper : CoroutineScope by MainScope()
{
	@Inject lateinit var attractionsHelper: AttractionsHelper

	private lateinit var attractionsList: RecyclerView
	private val adapter = WhatsOnAdapter<Attraction>()

	fun setUp(application: Application, itemView: View)
	{
		// Injection must happen before getAttractions below, because attractionsHelper is lateinit
		// and reading it unset throws.
		application.eventsComponent().inject(this)
		adapter.setAdvertMode(true)

		attractionsList = itemView.findViewById(R.id.attractions)
		attractionsList.adapter = adapter
		attractionsList.itemAnimator = DefaultItemAnimator()
		attractionsList.setHasFixedSize(false)
		val manager = LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false).apply {
			isAutoMeasureEnabled = true
			isMeasurementCacheEnabled = false
		}
		attractionsList.layoutManager = manager

		// The first callback shows the list and fills it; either failure callback hides the list
		// instead.
		attractionsHelper.getAttractions(
							  this,
							  {
								  attractionsList.setVisibility(View.VISIBLE)
								  adapter.setItems(it)
							  },
							  { _, _ -> attractionsList.setVisibility(View.GONE) },
							  { attractionsList.setVisibility(View.GONE) }
							 )
	}

	fun destroy()
	{
		// This cancels only child jobs and leaves the scope's Job active, so setUp can start
		// another fetch later.
		coroutineContext[Job]?.cancelChildren()
	}

	fun search(searchTerm: String?, location: Location?)
	{
		// A null term becomes an empty filter, and a null location leaves the previous one in
		// place.
		adapter.setFilter(searchTerm ?: "")
		if(null != location) adapter.setUserLocation(location)
	}
}

/*
 * Shows one tappable view per pinned line journey in the explore map's middle container. connect
 * must run first: it creates the helper that shouldDisplay and render read, finds the container
 * and subscribes to NotificationSelectedEvent. display rebuilds the views from allJourneys, while
 * notification events add or remove single views matched by their href tag. clear removes the
 * views once no journeys remain. The container's parent is shown only while the container has
 * children.
 */
package com.fensanix.features.explore.ui.banners

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.fensanix.features.linejourney.api.NotificationSelectedEvent
import com.fensanix.features.linejourney.api.PinnedLineJourney
import com.fensanix.features.linejourney.ui.activity.LineJourneyActivity
import com.fensanix.framework.util.FlowBus
import com.fensanix.framework.util.parentView
import com.fensanix.framework.util.inflate
import com.fensanix.framework.util.setVisible
import com.fensanix.moose.R
import com.fensanix.moose.ui.helper.PinnedLineJourneyHelper
import com.fensanix.moose.util.MooseTracker
import com.google.android.gms.maps.GoogleMap

import java.lang.ref.WeakReference

class PinnedJourneyBanner : MapBanner() {
    private var _isDisplayed: Boolean = false
    /**
     * Weak references keep this list from holding detached views alive, and cleared references are
     * skipped wherever the list is walked.
     */
    private val journeyViews = arrayListOf<WeakReference<View>>()
    /**
     * Set in connect, so calling shouldDisplay before connect throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var journeyHelper: PinnedLineJourneyHelper

    override fun shouldDisplay(): Boolean {
        return journeyHelper.allJourneys.isNotEmpty()
    }

    override fun isDisplayed(): Boolean {
        return _isDisplayed
    }

    override fun connect(map: GoogleMap, activity: Activity) {
        super.connect(map, activity)
        journeyHelper = PinnedLineJourneyHelper(activity)

        bannerContainer = activity.findViewById(R.id.middle_container)

        // The cast requires an AppCompatActivity and throws for any other Activity. The
        // subscription is tied to that activity's lifecycleScope.
        FlowBus.subscribe<NotificationSelectedEvent>((activity as AppCompatActivity).lifecycleScope) { event ->
            onNotificationSelected(event)
        }
    }

    override fun disconnect() {
        super.disconnect()
        journeyViews.clear()
    }

    fun onNotificationSelected(event: NotificationSelectedEvent) {
        if (activity == null) {
            return
        }

        val journey = event.journey

        if (journey == null) {
            return
        }

        _isDisplayed = false

        if (event.isAddNotification) {
            createJourneyView(journey)
        } else {
            journeyViews.forEach { wr ->
                val view = wr.get() ?: return@forEach

                // Views are matched by the href tag set in createJourneyView, so every tracked
                // view for that journey is removed.
                if (view.tag == journey.href) {
                    bannerContainer?.removeView(view)
                }
            }
        }

        // Visibility is recomputed from the actual child count. For example, removing the only
        // view leaves 0 children, so _isDisplayed becomes false and the parent is hidden.
        _isDisplayed = (bannerContainer?.childCount ?: 0) > 0
        bannerContainer?.parentView?.setVisible(_isDisplayed)
    }

    override fun clear() {
        bannerContainer?.takeIf { shouldDisplay() == false }?.run {
            journeyViews.forEach { wr ->
                val view = wr.get() ?: return@forEach
                this.removeView(view)
            }

            journeyViews.clear()

            // The container can hold children not tracked here, so visibility follows the real
            // child count.
            this.parentView.setVisible(childCount > 0)

            _isDisplayed = false
        }
    }

    override fun display() {
        bannerContainer?.takeIf { _isDisplayed == false }?.run {
            render()
            this.parentView.setVisible(childCount > 0)
            _isDisplayed = true
        }
    }

    private fun render() {
        bannerContainer?.run {
            // Removes every tracked view before recreating one per journey, so repeated renders do
            // not duplicate views.
            val journeys = journeyHelper.allJourneys;
            journeyViews.forEach { wr ->
                val view = wr.get() ?: return@forEach
                this.removeView(view)
            }

            journeyViews.clear();

            for (journey in journeys) {
                createJourneyView(journey)
            }
        }
    }

    private fun createJourneyView(journey: PinnedLineJourney) {
        bannerContainer?.run {
            val view = inflate(R.layout.banner_pinned_journeys)
            view.findViewById<TextView>(R.id.line_button).text = journey.lineTitle
            view.setOnClickListener {
                MooseTracker.tappedJourneySearch(it.context, "", journey.lineTitle, false)

                val intent = LineJourneyActivity.getIntent(it.context, journey.journeyLink, journey.lineTitle, journey.href);
                // NEW_TASK lets startActivity succeed when the view's context is not an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                it.context.startActivity(intent)
            }

            view.tag = journey.href
            addView(view)
            journeyViews.add(WeakReference(view))
        }
    }
}

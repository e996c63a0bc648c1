/*
 * Shows a network disruption banner in the explore map's top container. For an AppCompatActivity,
 * connect injects the repository and collects networkDisruptionFlow while the activity is resumed.
 * Each successful result stores its alert list and sets _shouldDisplay when the list has alerts.
 * display inflates the banner only when the container is empty and alerts exist. clear removes it
 * only after shouldDisplay has turned false, so both depend on state the flow updates between
 * calls.
 */
package com.fensanix.features.explore.ui.banners

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.get
import androidx.lifecycle.lifecycleScope

import com.fensanix.features.disruptions.api.DisruptionAlert
import com.fensanix.features.disruptions.api.repository.DisruptionsRepository
import com.fensanix.features.disruptions.ui.activity.DisruptionDetailActivity
import com.fensanix.features.disruptions.ui.activity.DisruptionsActivity
import com.fensanix.features.explore.di.exploreComponent
import com.fensanix.framework.util.parentView
import com.fensanix.framework.util.inflate
import com.fensanix.framework.util.resolveRes
import com.fensanix.locales.str
import com.fensanix.moose.R
import com.fensanix.moose.util.MooseTracker
import com.google.android.gms.maps.GoogleMap

import javax.inject.Inject

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

open class NetworkAlertBanner : MapBanner() {

    internal var _shouldDisplay = false
    internal var networkAlerts: List<DisruptionAlert> = listOf()
    private var _isDisplayed = false

    @Inject lateinit var disruptionsRepository: DisruptionsRepository

    override fun shouldDisplay(): Boolean {
        return _shouldDisplay
    }

    override fun isDisplayed(): Boolean {
        return _isDisplayed
    }

    override fun connect(map: GoogleMap, activity: Activity) {
        super.connect(map, activity)
        // Injection happens here, so disruptionsRepository is unset until connect has run.
        activity.exploreComponent().inject(this)

        bannerContainer = activity.findViewById(R.id.top_banner_container)

        if (activity is AppCompatActivity) {
            // The collector started with launchIn(this) is a child of the launchWhenResumed
            // coroutine, so it shares that lifecycle-bound scope.
            activity.lifecycleScope.launchWhenResumed {
                disruptionsRepository.networkDisruptionFlow
                        .onEach { result ->
                            val alerts = (result as? DisruptionsRepository.Result.Success)?.disruptions ?: return@onEach
                            networkAlerts = alerts
                            _shouldDisplay = alerts.isNotEmpty()
                        }
                        .launchIn(this)
            }
        }
    }

    override fun clear() {
        // While alerts remain, clear does nothing, so the banner stays up when the other banners
        // clear.
        bannerContainer?.takeIf { shouldDisplay() == false }?.run {
            removeAllViews()
            visibility = View.GONE
            parentView.background = null
            _isDisplayed = false
        }
    }

    override fun display() {
        // The childCount check stops a second copy from being inflated. With one alert the text is
        // that alert's header; with three it is the shared multiple-alerts string.
        bannerContainer?.takeIf { it.childCount == 0 && !isDisplayed() && networkAlerts.size > 0 }?.run {
            inflate(R.layout.banner_network_alert, true)
            // Clears the inflated root's own background so the caution background set on the
            // parent below shows through.
            this[0].background = null
            findViewById<TextView>(R.id.alert_details_text).text = if (networkAlerts.size == 1) {
                networkAlerts[0].header
            } else {
                str(R.string.alerts_multiple_network)
            }

            findViewById<View>(R.id.alert_container).setOnClickListener { view ->
                var intent = Intent(view.context, DisruptionsActivity::class.java)
                // networkAlerts is read at tap time, so an update after display changes the
                // target. One alert opens its detail screen by id; two or more open the list
                // screen with all ids.
                if (networkAlerts.size == 1) {
                    intent = Intent(view.context, DisruptionDetailActivity::class.java)
                    intent.putExtra("extra_disruption", networkAlerts[0].id)
                } else {
                    intent.putExtra("disruptions", ArrayList(networkAlerts.map { it.id }))
                }
                view.context.startActivity(intent)
                MooseTracker.tappedServiceAlert(activity, networkAlerts)
            }

            visibility = View.VISIBLE
            parentView.setBackgroundResource(resolveRes(R.attr.caution, context))

            _isDisplayed = true
        }
    }
}

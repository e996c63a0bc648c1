/*
 * Opens disruption details when the network alert is tapped, logging the tap through MooseTracker
 * and starting the activity from the clicked view's context. Exactly one alert opens
 * DisruptionDetailActivity for its id, and any other count opens DisruptionsActivity with every
 * alert id.
 */
package com.fensanix.features.lines.ui.fragment

import android.content.Intent
import android.view.View
import com.fensanix.features.disruptions.api.DisruptionAlert
import com.fensanix.features.disruptions.ui.activity.DisruptionDetailActivity
import com.fensanix.features.disruptions.ui.activity.DisruptionsActivity
import com.fensanix.moose.util.MooseTracker

class NetworkAlertClickListener(
    private val networkAlerts: ArrayList<DisruptionAlert>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val intent: Intent
        // An empty list also takes the else branch and opens the list screen with no ids.
        if (networkAlerts.size == 1) {
            intent = Intent(v.context, DisruptionDetailActivity::class.java)
            intent.putExtra("extra_disruption", networkAlerts[0].id)
        } else {
            intent = Intent(v.context, DisruptionsActivity::class.java)
            val ids = networkAlerts.map { it.id }
            // Wrapping in ArrayList gives putExtra a Serializable value, and a plain List has no
            // matching overload.
            intent.putExtra("disruptions", ArrayList(ids))
        }
        MooseTracker.tappedServiceAlert(v.context, networkAlerts)
        v.context.startActivity(intent)
    }
}

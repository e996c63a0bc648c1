/*
 * Shows a disruption banner only when the given alerts include active ones, filling it with a
 * pluralised count of those alerts. Tapping the banner records the tap, then opens the detail
 * screen for a single active alert or the list screen with the ids of all active alerts.
 */
package com.fensanix.moose.ui.helper

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.fensanix.features.disruptions.api.DisruptionAlert
import com.fensanix.features.disruptions.ui.activity.DisruptionDetailActivity
import com.fensanix.features.disruptions.ui.activity.DisruptionsActivity
import com.fensanix.locales.plu
import com.fensanix.moose.R
import com.fensanix.moose.util.MooseTracker
import com.fensanix.moose.util.filterActive
import kotlin.jvm.JvmStatic

@Deprecated(message = "To be replaced")
object DisruptionAlertHelper {
    @JvmStatic
    fun populateAlert(alertContainer: View, alerts: List<DisruptionAlert>) {
        // Hide the banner first so that an empty or fully inactive list leaves it gone, even if an
        // earlier call had made it visible.
        alertContainer.visibility = View.GONE

        // find only the alerts that are active
        val activeAlerts = alerts.filterActive()
        val context = alertContainer.context

        if (activeAlerts.size > 0) {
            alertContainer.visibility = View.VISIBLE
            val alertText = alertContainer.findViewById<TextView>(R.id.alert_details_text)
            alertText.text = plu(R.plurals.disruption_updates, activeAlerts.size, activeAlerts.size)
            // The listener keeps the alerts that were active when this method ran, so a tap after
            // one expires still uses that set until populateAlert is called again.
            alertContainer.setOnClickListener { v ->
                var intentAlert = Intent(v.context, DisruptionsActivity::class.java)
                if(activeAlerts.size == 1) {
                    //we want to open the detail if possible
                    intentAlert = Intent(v.context, DisruptionDetailActivity::class.java)
                    intentAlert.putExtra("extra_disruption", activeAlerts.first().id)
                } else {
                    //we want to pass through the list of active alerts to show all or the right one
                    intentAlert.putExtra("disruptions", ArrayList(activeAlerts.map{it.id}) as java.io.Serializable)
                }
                // The tracker gets the full, unfiltered list, so inactive alerts are included.
                MooseTracker.tappedServiceAlert(v.context, alerts)
                v.context.startActivity(intentAlert)
            }
        }
    }
}

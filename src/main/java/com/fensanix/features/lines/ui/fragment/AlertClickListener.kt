package com.fensanix.features.lines.ui.fragment

import android.view.View
import com.fensanix.features.disruptions.api.DisruptionAlert

/**
 * The banner's click: one alert opens its detail, several open the list limited to them.
 */
internal fun alertClickListener(alerts: Collection<DisruptionAlert>): View.OnClickListener =
    NetworkAlertClickListener(ArrayList(alerts))

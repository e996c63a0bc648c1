/*
 * Checks Google Play services against a minimum version before a map is shown, and on failure
 * swaps the layout's content for an error view whose button launches the resolution intent,
 * logging and toasting if that fails.
 */
package com.fensanix.framework.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Toast

import com.fensanix.framework.R
import com.fensanix.framework.databinding.IncludeNoPlayServicesErrorBinding
import com.fensanix.framework.di.FrameworkConstants
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * FrameLayout that replaces its content with an error view when Google Play services are unavailable,
 * offering a button to resolve the problem.
 */
class MapHolderView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr)

    /**
     * The required version comes from the google_play_services_version integer resource; returns
     * true only for ConnectionResult.SUCCESS.
     */
    fun checkForServices(): Boolean {
        val resultCode = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context, context.resources
                .getInteger(R.integer.google_play_services_version))

        if (resultCode != ConnectionResult.SUCCESS) {
            // Every existing child, including any map view, is discarded so the error layout is
            // the only content.
            removeAllViews()
            val noServicesView = IncludeNoPlayServicesErrorBinding.inflate(LayoutInflater.from(context), this, true)
            noServicesView.googlePlayServicesErrorButton.setOnClickListener {
                try {
                    // A null resolution intent is turned into an exception so it takes the same
                    // path as a failed send: logged, then a toast.
                    val errorResult = GoogleApiAvailability.getInstance()
                        .getErrorResolutionPendingIntent(context, resultCode,
                                                         CONNECTION_FAILURE_RESOLUTION_REQUEST)
                        ?: throw Exception()

                    errorResult.send()

                } catch (e: Exception) {
                    // With no default tracker the logging is skipped but the toast still shows.
                    FrameworkConstants.defaultTracker?.logException(e)
                    Toast.makeText(context, R.string.generic_google_play_open_error, Toast.LENGTH_LONG).show()
                }

            }

            return false

        }

        return true
    }

    companion object {

        /**
         * Request code attached to the resolution PendingIntent.
         */
        const val CONNECTION_FAILURE_RESOLUTION_REQUEST = 9002

    }

}

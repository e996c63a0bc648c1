/*
 * Wraps Firebase Analytics and Crashlytics behind one shared tracker. init copies the user id,
 * user group and config version into both services. trackEvent and the currentPage overloads turn
 * calls into Analytics events. The companion keeps a single lazily created instance, so
 * getInstance(context) must run before the argument-free getInstance().
 */
package com.fensanix.framework.util.tracking

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.fensanix.framework.frameworkComponent
import com.fensanix.framework.di.FrameworkConstants
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseTracker(private val context: Context) {
    /**
     * Bound once to the context given at construction.
     */
    private var tracker: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    // Crashlytics may be unavailable, in which case crash reporting is skipped
    private val crasher: FirebaseCrashlytics?
        get() {
            // The getter runs on every access, so each crasher?. call makes its own getInstance
            // lookup; a swallowed exception leaves null.
            var crashlytics: FirebaseCrashlytics? = null

            try {
                crashlytics = FirebaseCrashlytics.getInstance()
            } catch (e: Exception) {
            }

            return crashlytics
        }

    fun init() {
        val userId = FrameworkConstants.userId() ?: ""
        val userGroup = FrameworkConstants.userGroup() ?: ""

        // Clears any earlier identity first, so an empty userId ends with no Analytics user id and
        // an empty UID key rather than the previous user's values.
        tracker.setUserId(null)
        crasher?.setCustomKey(Param.UID, "")

        if (userId.isNotEmpty()) {
            tracker.setUserId(userId)
            tracker.setUserProperty(Param.UID, userId)
            crasher?.setCustomKey(Param.UID, userId)
        }

        if (userGroup.isNotEmpty()) {
            tracker.setUserProperty("ugrp", userGroup)
        }

        // A failing config lookup is swallowed, leaving the user properties set above in place.
        try {
            tracker.setUserProperty("config_version", frameworkComponent().config().version.toString())
            crasher?.setCustomKey("config_version", frameworkComponent().config().version.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * Yields null when Crashlytics could not be obtained.
     */
    fun logException(e: Exception) = crasher?.recordException(e)

    /**
     * Only Double, String and Int values reach the Bundle; nulls, empty strings and other types
     * such as Long or Boolean are dropped, e.g. mapOf("a" to 1L, "b" to "x") logs only b.
     */
    fun trackEvent(eventType: String, eventProperties: Map<String, Any?>) {
        val bundle = Bundle()

        eventProperties.forEach {
            val value = it.value

            if (value != null) {
                // return@forEach skips just this entry, not the whole event.
                if (value is String && value.isEmpty()) return@forEach

                // For current_page the literal text "null" is also discarded.
                if (it.key == Param.CURRENT_PAGE && (value == "null"|| value == "")) return@forEach

                when(value) {
                    is Double -> bundle.putDouble(it.key, value)
                    is String -> bundle.putString(it.key, value)
                    is Int -> bundle.putInt(it.key, value)
                }

            }
        }

        tracker.logEvent(eventType, bundle)
    }

    fun currentPage(activity: Activity, pageName: String?) {
        // Blank names and the literal "null" log nothing.
        if (pageName.isNullOrBlank() || pageName == "null") return

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, pageName)
        // The screen class is always the activity's simple class name, even when reached through
        // the Fragment overload.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.javaClass.simpleName)
        tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    fun currentPage(activity: Activity) {
        // A null title logs nothing.
        activity.title?.let { currentPage(activity, it.toString()) }
    }

    /**
     * Reports the host activity's title; requireActivity throws if the fragment is not attached.
     */
    fun currentPage(fragment: Fragment) = currentPage(fragment.requireActivity())

    object Event {
        const val GRANT_PERMISSION = "grant_permission"
        const val SHOWED_CONTENT = "showed_content"
        const val REMOVED_PAYMENT_INFO = "removed_payment_info"
        const val SHOWED_NOTIFICATION = "showed_notification"
    }

    object Param {
        const val HREF = "href"
        const val UID = "uid"
        const val LINE_ID = "line_id"
        const val TICKET_ID = "ticket_id"
        const val TICKET_NAME = "ticket_name"
        const val ACTION = "action"
        const val CURRENT_PAGE = "current_page"
        const val SELECTED_ITEM = "selected_item"
        const val SELECTED_ITEM_POSITION = "selected_item_position"
        const val SELECTED_DATE = "selected_date"
        const val FROM_LOCATION = "from_location"
        const val TO_LOCATION = "to_location"
        const val DATE = "date"
        const val FROM_FAVOURITE = "from_favourite"
        const val ENABLED = "enabled"
        const val TIMEZONE = "timezone"
        const val TIME_OFFSET = "time_offset"
        const val LANG_CODE = "lang_code"
        const val ERROR = "error"
        const val WIDGET_TYPE = "widget_type"
        const val DISRUPTION_ID = "disruption_id"
        const val STATUS = "status"
        const val STOP_NAME = "stop_name"
        const val STOP_ATCO = "stop_atco"
    }

    companion object {
        /**
         * The first context passed creates the instance; contexts passed later are ignored.
         */
        private var _instance: FirebaseTracker? = null

        @JvmStatic
        fun getInstance(arg: Context): FirebaseTracker {
            if (_instance == null) {
                _instance = FirebaseTracker(arg)
            }

            return _instance!!
        }

        /**
         * Throws NullPointerException if getInstance(context) has not yet run.
         */
        @JvmStatic
        fun getInstance() = _instance!!
    }
}

/*
 * Holds mutable process-wide framework settings: URLs, the launch activity, provider lambdas for
 * user and feedback data, OkHttp interceptors, an optional tracker and a menu-highlight flag.
 */
package com.fensanix.framework.di

import android.app.Activity
import com.fensanix.framework.util.tracking.FirebaseTracker
import okhttp3.Interceptor

object FrameworkConstants {
    @JvmStatic
    var apiUrl = ""

    @JvmStatic
    var configUrl = ""

    /**
     * Reading this or buildName before assignment throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var launchActivity : Class<out Activity>

    var userId: () -> String = UserIdProvider
    var userGroup: () -> String = UserGroupProvider
    var otherInfo: () -> String = OtherInfoProvider
    var feedbackMap: () -> HashMap<String, String?> = FeedbackMapProvider

    val interceptors = ArrayList<Interceptor>()

    @JvmStatic
    var defaultTracker: FirebaseTracker? = null

    @JvmStatic
    var highlightMenuIcon: Boolean = false
        set(value) {
            field = value
            // Each assignment, even of an unchanged value, notifies the observer if one is set.
            highlightObserver?.invoke(value)
        }

    @JvmStatic
    var highlightObserver : ((Boolean) -> Unit)? = null

    @JvmStatic
    lateinit var buildName : String
}

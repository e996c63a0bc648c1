/*
 * Sends analytics events through FirebaseTracker, gated on the user's acceptance of the terms.
 * There is one helper per tracked button press, plus a login result event. Every helper except
 * currentPage routes through checkAndSend.
 */
package com.fensanix.user.util

import android.app.Activity
import android.content.Context
import com.fensanix.framework.util.tracking.FirebaseTracker
import com.fensanix.user.di.userComponent

object UserTracker {
    fun checkAndSend(context: Context?, type: String, properties: Map<String, Any>) {
        // Events are dropped only when accepted is exactly false; a null context or a null result
        // anywhere along the chain lets the event through. A non-null context needs an application
        // that implements UserModuleProvider with its component already set, or else the cast or
        // the !! throws.
        if (context?.userComponent()?.termsPreference()?.accepted != false) {
            FirebaseTracker.getInstance().trackEvent(type, properties)
        }
    }
    @JvmStatic
    fun currentPage(activity: Activity) = FirebaseTracker.getInstance().currentPage(activity)

    @JvmStatic
    fun tappedExistingAccount(activity: Activity) {
        checkAndSend(activity, "select_content", mapOf(
            "content_type" to "Button press",
            "item_id" to "Existing account",
            "current_page" to activity.title
        ))
    }

    @JvmStatic
    fun tappedForgotPassword(activity: Activity?) {
        checkAndSend(activity, "select_content", mapOf(
            "content_type" to "Button press",
            "item_id" to "Forgot password",
            "current_page" to (activity?.title ?: "")
        ))
    }

    @JvmStatic
    fun tappedPasswordReset(activity: Activity?) {
        checkAndSend(activity, "select_content", mapOf(
            "content_type" to "Button press",
            "item_id" to "Password reset request",
            "current_page" to (activity?.title ?: "")
        ))
    }

    @JvmStatic
    fun tappedCreateAccount(activity: Activity?) {
        checkAndSend(activity, "select_content", mapOf(
            "content_type" to "Button press",
            "item_id" to "Create account",
            "current_page" to (activity?.title ?: "")
        ))
    }

    @JvmStatic
    fun tappedTermsAccepted(activity: Activity) {
        checkAndSend(activity, "select_content", mapOf(
            "content_type" to "Button press",
            "item_id" to "Accepted terms",
            "current_page" to activity.title
        ))

    }

    @JvmStatic
    fun trackLoginAttempt(success: Boolean, userId: String) {
        // With a null context the consent check is skipped, so trackLoginAttempt(false, id) always
        // sends "login" with method "Failure".
        checkAndSend(null, "login", mapOf(
            "method" to (if (success) "Success" else "Failure"),
            "uid" to userId
        ))
    }

    @JvmStatic
    fun accountDeletionRequested(activity: Activity) {
        checkAndSend(activity, "select_content", mapOf(
            "content_type" to "Button press",
            "item_id" to "Delete account request",
            "current_page" to activity.title
        ))

    }

    @JvmStatic
    fun updateEmailRequested(activity: Activity) {
        checkAndSend(activity, "select_content", mapOf(
            "content_type" to "Button press",
            "item_id" to "Update email request",
            "current_page" to activity.title
        ))

    }
}

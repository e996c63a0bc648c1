/*
 * Builds the event names and property maps for ticketing, voucher, permission and notification
 * analytics, then passes them to FirebaseTracker.trackEvent. Button taps go through tapped, which
 * adds a fixed content_type, the item_id and the Activity title as the current page, then merges
 * in any extras. Purchase, cart and purchase-error events start from topupProperties. Methods
 * taking a Context get the tracker from it, while the four notification methods call getInstance
 * with no arguments.
 */
package com.fensanix.puffin.util

import android.app.Activity
import android.content.Context
import com.fensanix.features.subscriptions.api.Subscription
import com.fensanix.features.tickets.api.Topup
import com.fensanix.features.tickets.api.TopupCategory
import com.fensanix.features.tickets.api.UserTicket
import com.fensanix.framework.util.tracking.FirebaseTracker

/**
 * The ticketing analytics events, sent through FirebaseTracker. Taps are "select_content" events
 * naming the button and the screen, as the framework's Tracker sends them.
 */
object PuffinTracker {

    private fun track(context: Context, event: String, properties: Map<String, Any?>) =
        FirebaseTracker.getInstance(context).trackEvent(event, properties)

    /**
     * If the context is not an Activity, or its title is null, the page value is null. Maps joined
     * with + keep the right-hand entry, so an extra item_id would replace the button name.
     */
    private fun tapped(context: Context, itemId: String, extra: Map<String, Any?> = emptyMap()) =
        track(
            context, "select_content", mapOf(
                "content_type" to "Button press",
                "item_id" to itemId,
                FirebaseTracker.Param.CURRENT_PAGE to (context as? Activity)?.title?.toString()
            ) + extra
        )

    /**
     * Price is divided by 100.0, so 1250 becomes 12.5. The currency is fixed to GBP for every
     * topup.
     */
    private fun topupProperties(topup: Topup): Map<String, Any?> = mapOf(
        "item_id" to topup.id,
        "item_name" to topup.title,
        "price" to topup.price / 100.0,
        "currency" to "GBP"
    )

    /**
     * Delegates to the tracker's own currentPage with the given activity.
     */
    @JvmStatic
    fun currentPage(activity: Activity) = FirebaseTracker.getInstance(activity).currentPage(activity)

    @JvmStatic
    fun tappedInlineFeedback(context: Context) = tapped(context, "Inline feedback")

    @JvmStatic
    fun loginFromReference(context: Context) = tapped(context, "Login")

    @JvmStatic
    fun newAccountFromReference(context: Context) = tapped(context, "Create account")

    @JvmStatic
    fun tappedHeartbeatRefresh(context: Context) = tapped(context, "Heartbeat refresh")

    @JvmStatic
    fun tappedRedeemVoucher(context: Context) = tapped(context, "Redeem voucher")

    @JvmStatic
    fun tappedTicketAdvert(context: Context) = tapped(context, "Ticket advert")

    /**
     * A separate redeem_voucher event, not select_content, carrying only the current page.
     */
    @JvmStatic
    fun voucherRedeemed(context: Context) =
        track(context, "redeem_voucher", mapOf(FirebaseTracker.Param.CURRENT_PAGE to (context as? Activity)?.title?.toString()))

    /**
     * Both voucher and ticket deep links share the deep_link name and differ only in content_type.
     */
    @JvmStatic
    fun voucherRedeemFromDeepLink(context: Context) =
        track(context, "deep_link", mapOf("content_type" to "Voucher redeem"))

    @JvmStatic
    fun paymentMethodSetAsDefault(context: Context) = tapped(context, "Set default payment method")

    @JvmStatic
    fun tappedChangePaymentMethod(context: Context) = tapped(context, "Change payment method")

    @JvmStatic
    fun tappedShareVoucher(context: Context) = tapped(context, "Share voucher")

    @JvmStatic
    fun tappedTakePhoto(context: Context) = tapped(context, "Take photo")

    @JvmStatic
    fun tappedChoosePhoto(context: Context) = tapped(context, "Choose photo")

    @JvmStatic
    fun tappedGetMeHere(context: Context) = tapped(context, "Get me here")

    /**
     * granted is sent as the string "true" or "false", not as a boolean.
     */
    @JvmStatic
    fun cameraPermissionStatus(context: Context, granted: Boolean) =
        track(context, FirebaseTracker.Event.GRANT_PERMISSION, mapOf("content_type" to "Camera", FirebaseTracker.Param.STATUS to granted.toString()))

    @JvmStatic
    fun storagePermissionStatus(context: Context, granted: Boolean) =
        track(context, FirebaseTracker.Event.GRANT_PERMISSION, mapOf("content_type" to "Storage", FirebaseTracker.Param.STATUS to granted.toString()))

    /**
     * The link is sent under the HREF parameter, with content_type telling category links from
     * details links.
     */
    @JvmStatic
    fun categoryFromDeepLink(context: Context, link: String) =
        track(context, "deep_link", mapOf("content_type" to "Ticket category", FirebaseTracker.Param.HREF to link))

    @JvmStatic
    fun topupDetailsFromDeepLink(context: Context, link: String) =
        track(context, "deep_link", mapOf("content_type" to "Ticket details", FirebaseTracker.Param.HREF to link))

    /**
     * The category's title and href describe the list that was viewed.
     */
    @JvmStatic
    fun viewedTicketList(context: Context, category: TopupCategory) =
        track(context, "view_item_list", mapOf("item_category" to category.title, FirebaseTracker.Param.HREF to category.href))

    /**
     * A tap on a disabled ticket, with the ticket id added to the usual tap properties.
     */
    @JvmStatic
    fun selectedDisabledTicket(context: Context, ticket: UserTicket) =
        tapped(context, "Disabled ticket", mapOf(FirebaseTracker.Param.TICKET_ID to ticket.id))

    /**
     * minutes is sent as an Int, unlike the permission and setting flags, which are sent as
     * strings.
     */
    @JvmStatic
    fun showedHeartbeatWarning(context: Context, minutesSinceRefresh: Int) =
        track(context, FirebaseTracker.Event.SHOWED_CONTENT, mapOf("content_type" to "Heartbeat warning", "minutes" to minutesSinceRefresh))

    /**
     * The pair is added to the topup map, so plan_index sits beside item_id, price and currency.
     */
    @JvmStatic
    fun addTicketToCart(context: Context, topup: Topup, planIndex: Int) =
        track(context, "add_to_cart", topupProperties(topup) + ("plan_index" to planIndex))

    /**
     * With no subscription, the map holds a null value under subscription instead of leaving the
     * key out.
     */
    @JvmStatic
    fun ticketPurchaseCompleted(context: Context, ticket: UserTicket, subscription: Subscription?) =
        track(
            context, "purchase",
            topupProperties(ticket.topup) + mapOf(
                FirebaseTracker.Param.TICKET_ID to ticket.id,
                "subscription" to subscription?.id
            )
        )

    /**
     * This is the same purchase event as for a ticket. It is told apart by content_type Voucher
     * and has no ticket id.
     */
    @JvmStatic
    fun voucherPurchaseCompleted(context: Context, topup: Topup, subscription: Subscription?) =
        track(context, "purchase", topupProperties(topup) + mapOf("content_type" to "Voucher", "subscription" to subscription?.id))

    /**
     * The caller's type fills content_type here, and error goes under the ERROR parameter.
     */
    @JvmStatic
    fun ticketPurchaseError(context: Context, topup: Topup, error: String, type: String) =
        track(context, "purchase_error", topupProperties(topup) + mapOf(FirebaseTracker.Param.ERROR to error, "content_type" to type))

    /**
     * Called without a context, so the tracker is fetched through the parameterless getInstance.
     */
    @JvmStatic
    fun showedHeartbeatNotification() =
        FirebaseTracker.getInstance().trackEvent(FirebaseTracker.Event.SHOWED_NOTIFICATION, mapOf("content_type" to "Heartbeat"))

    @JvmStatic
    fun showedTicketExpiryNotification() =
        FirebaseTracker.getInstance().trackEvent(FirebaseTracker.Event.SHOWED_NOTIFICATION, mapOf("content_type" to "Ticket expiry"))

    /**
     * enabled is sent as a string, and content_type names which setting changed.
     */
    @JvmStatic
    fun ticketExpiryNotificationSetting(enabled: Boolean) =
        FirebaseTracker.getInstance().trackEvent("notification_setting", mapOf("content_type" to "Ticket expiry", FirebaseTracker.Param.ENABLED to enabled.toString()))

    @JvmStatic
    fun heartbeatNotificationSetting(enabled: Boolean) =
        FirebaseTracker.getInstance().trackEvent("notification_setting", mapOf("content_type" to "Heartbeat", FirebaseTracker.Param.ENABLED to enabled.toString()))
}

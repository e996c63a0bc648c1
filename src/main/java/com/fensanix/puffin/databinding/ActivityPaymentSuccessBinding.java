/*
 * Wraps an inflated activity_payment_success tree whose root is a ScrollView and exposes its
 * twenty-five id-bearing views as final fields. These are detail texts, a code container and code
 * text, operator, frequency and amount groups with their detail texts, a warning container, three
 * LinearLayout button rows and eight buttons. inflate creates the tree and passes it to bind,
 * which takes the root itself as scrollContainer and then looks up the other twenty-four ids in
 * field order. A binding is built only when every lookup succeeds; otherwise bind throws a
 * NullPointerException naming the first missing id. The binding sets no text or visibility, so
 * which rows show is left to callers.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of activity_payment_success that have an id.
 */
public final class ActivityPaymentSuccessBinding implements ViewBinding {
  /**
   * The same object as scrollContainer: bind passes the cast root for both, so getRoot() and
   * scrollContainer refer to one view.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Not found by an id lookup. It is the root itself, because findChildViewById searches only
   * below rootView and could never return it.
   */
  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final TextView detailsHeader;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final LinearLayout codeContainer;

  @NonNull
  public final TextView code;

  @NonNull
  public final Button shareTicket;

  @NonNull
  public final LinearLayout operatorGroup;

  @NonNull
  public final TextView operatorDetails;

  @NonNull
  public final TextView ticketDetails;

  @NonNull
  public final LinearLayout frequencyGroup;

  @NonNull
  public final TextView frequencyDetails;

  @NonNull
  public final LinearLayout amountGroup;

  @NonNull
  public final TextView amountDetails;

  @NonNull
  public final TextView receiptDetails;

  @NonNull
  public final LinearLayout warningContainer;

  @NonNull
  public final LinearLayout successButtonLayoutNormal;

  @NonNull
  public final Button ticketActivateNow;

  @NonNull
  public final Button viewTickets;

  /**
   * One of three button-row containers. Each is a required field, so the layout must contain all
   * three even if callers show only one.
   */
  @NonNull
  public final LinearLayout successButtonLayoutVerification;

  @NonNull
  public final Button verificationButton;

  @NonNull
  public final Button viewTicketsUnverified;

  @NonNull
  public final LinearLayout voucherButtonLayoutNormal;

  @NonNull
  public final Button viewGiftedTickets;

  /**
   * A second button held in its own field under its own id; bind requires both this one and
   * viewGiftedTickets.
   */
  @NonNull
  public final Button viewGiftedTickets2;

  @NonNull
  public final Button giftedReturn;

  /**
   * Takes the root twice, once as rootView and once as scrollContainer, and takes the rest in
   * bind's lookup order. Many arguments share a type, so a reordering would still compile but
   * would bind the wrong views.
   */
  private ActivityPaymentSuccessBinding(@NonNull ScrollView rootView, @NonNull ScrollView scrollContainer, @NonNull TextView detailsHeader, @NonNull TextView detailsText, @NonNull LinearLayout codeContainer, @NonNull TextView code, @NonNull Button shareTicket, @NonNull LinearLayout operatorGroup, @NonNull TextView operatorDetails, @NonNull TextView ticketDetails, @NonNull LinearLayout frequencyGroup, @NonNull TextView frequencyDetails, @NonNull LinearLayout amountGroup, @NonNull TextView amountDetails, @NonNull TextView receiptDetails, @NonNull LinearLayout warningContainer, @NonNull LinearLayout successButtonLayoutNormal, @NonNull Button ticketActivateNow, @NonNull Button viewTickets, @NonNull LinearLayout successButtonLayoutVerification, @NonNull Button verificationButton, @NonNull Button viewTicketsUnverified, @NonNull LinearLayout voucherButtonLayoutNormal, @NonNull Button viewGiftedTickets, @NonNull Button viewGiftedTickets2, @NonNull Button giftedReturn) {
    this.rootView = rootView;
    this.scrollContainer = scrollContainer;
    this.detailsHeader = detailsHeader;
    this.detailsText = detailsText;
    this.codeContainer = codeContainer;
    this.code = code;
    this.shareTicket = shareTicket;
    this.operatorGroup = operatorGroup;
    this.operatorDetails = operatorDetails;
    this.ticketDetails = ticketDetails;
    this.frequencyGroup = frequencyGroup;
    this.frequencyDetails = frequencyDetails;
    this.amountGroup = amountGroup;
    this.amountDetails = amountDetails;
    this.receiptDetails = receiptDetails;
    this.warningContainer = warningContainer;
    this.successButtonLayoutNormal = successButtonLayoutNormal;
    this.ticketActivateNow = ticketActivateNow;
    this.viewTickets = viewTickets;
    this.successButtonLayoutVerification = successButtonLayoutVerification;
    this.verificationButton = verificationButton;
    this.viewTicketsUnverified = viewTicketsUnverified;
    this.voucherButtonLayoutNormal = voucherButtonLayoutNormal;
    this.viewGiftedTickets = viewGiftedTickets;
    this.viewGiftedTickets2 = viewGiftedTickets2;
    this.giftedReturn = giftedReturn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no LayoutParams and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params; addView applies attachToParent after
    // inflation, and attaching needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_payment_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentSuccessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast is the first step here, so a root that is not a ScrollView raises
      // ClassCastException before any lookup runs.
      ScrollView scrollContainer = (ScrollView) rootView;

      // From here on, each id is set before its search, so a break leaves id on the first view not
      // found.
      id = R.id.details_header;
      TextView detailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailsHeader == null) {
        break missingId;
      }

      id = R.id.details_text;
      TextView detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.code_container;
      LinearLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.share_ticket;
      Button shareTicket = ViewBindings.findChildViewById(rootView, id);
      if (shareTicket == null) {
        break missingId;
      }

      id = R.id.operator_group;
      LinearLayout operatorGroup = ViewBindings.findChildViewById(rootView, id);
      if (operatorGroup == null) {
        break missingId;
      }

      id = R.id.operator_details;
      TextView operatorDetails = ViewBindings.findChildViewById(rootView, id);
      if (operatorDetails == null) {
        break missingId;
      }

      id = R.id.ticket_details;
      TextView ticketDetails = ViewBindings.findChildViewById(rootView, id);
      if (ticketDetails == null) {
        break missingId;
      }

      id = R.id.frequency_group;
      LinearLayout frequencyGroup = ViewBindings.findChildViewById(rootView, id);
      if (frequencyGroup == null) {
        break missingId;
      }

      id = R.id.frequency_details;
      TextView frequencyDetails = ViewBindings.findChildViewById(rootView, id);
      if (frequencyDetails == null) {
        break missingId;
      }

      id = R.id.amount_group;
      LinearLayout amountGroup = ViewBindings.findChildViewById(rootView, id);
      if (amountGroup == null) {
        break missingId;
      }

      id = R.id.amount_details;
      TextView amountDetails = ViewBindings.findChildViewById(rootView, id);
      if (amountDetails == null) {
        break missingId;
      }

      id = R.id.receipt_details;
      TextView receiptDetails = ViewBindings.findChildViewById(rootView, id);
      if (receiptDetails == null) {
        break missingId;
      }

      id = R.id.warning_container;
      LinearLayout warningContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningContainer == null) {
        break missingId;
      }

      id = R.id.success_button_layout_normal;
      LinearLayout successButtonLayoutNormal = ViewBindings.findChildViewById(rootView, id);
      if (successButtonLayoutNormal == null) {
        break missingId;
      }

      id = R.id.ticket_activate_now;
      Button ticketActivateNow = ViewBindings.findChildViewById(rootView, id);
      if (ticketActivateNow == null) {
        break missingId;
      }

      // R.id.view_tickets is the same app-wide constant used in other layouts, but the search
      // covers only this tree.
      id = R.id.view_tickets;
      Button viewTickets = ViewBindings.findChildViewById(rootView, id);
      if (viewTickets == null) {
        break missingId;
      }

      // For a layout lacking success_button_layout_verification, the first seventeen lookups pass,
      // and this id is the one reported in the exception.
      id = R.id.success_button_layout_verification;
      LinearLayout successButtonLayoutVerification = ViewBindings.findChildViewById(rootView, id);
      if (successButtonLayoutVerification == null) {
        break missingId;
      }

      id = R.id.verification_button;
      Button verificationButton = ViewBindings.findChildViewById(rootView, id);
      if (verificationButton == null) {
        break missingId;
      }

      id = R.id.view_tickets_unverified;
      Button viewTicketsUnverified = ViewBindings.findChildViewById(rootView, id);
      if (viewTicketsUnverified == null) {
        break missingId;
      }

      id = R.id.voucher_button_layout_normal;
      LinearLayout voucherButtonLayoutNormal = ViewBindings.findChildViewById(rootView, id);
      if (voucherButtonLayoutNormal == null) {
        break missingId;
      }

      id = R.id.view_gifted_tickets;
      Button viewGiftedTickets = ViewBindings.findChildViewById(rootView, id);
      if (viewGiftedTickets == null) {
        break missingId;
      }

      // A separate id from view_gifted_tickets, so both buttons must exist for the binding to be
      // built.
      id = R.id.view_gifted_tickets2;
      Button viewGiftedTickets2 = ViewBindings.findChildViewById(rootView, id);
      if (viewGiftedTickets2 == null) {
        break missingId;
      }

      id = R.id.gifted_return;
      Button giftedReturn = ViewBindings.findChildViewById(rootView, id);
      if (giftedReturn == null) {
        break missingId;
      }

      // Passes the root twice, as the typed root and as scrollContainer. This cast repeats the one
      // at the top of the block, so it cannot fail here.
      return new ActivityPaymentSuccessBinding((ScrollView) rootView, scrollContainer, detailsHeader, detailsText, codeContainer, code, shareTicket, operatorGroup, operatorDetails, ticketDetails, frequencyGroup, frequencyDetails, amountGroup, amountDetails, receiptDetails, warningContainer, successButtonLayoutNormal, ticketActivateNow, viewTickets, successButtonLayoutVerification, verificationButton, viewTicketsUnverified, voucherButtonLayoutNormal, viewGiftedTickets, viewGiftedTickets2, giftedReturn);
    }
    // Reached only through a break, so id always holds an id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated activity_expired_ticket tree with a LinearLayout root and exposes its two
 * buttons, ticketBuy and viewTickets. inflate delegates to bind, which requires both buttons and
 * otherwise throws a NullPointerException naming the missing id.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of activity_expired_ticket that have an id.
 */
public final class ActivityExpiredTicketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button ticketBuy;

  @NonNull
  public final Button viewTickets;

  private ActivityExpiredTicketBinding(@NonNull LinearLayout rootView, @NonNull Button ticketBuy, @NonNull Button viewTickets) {
    this.rootView = rootView;
    this.ticketBuy = ticketBuy;
    this.viewTickets = viewTickets;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpiredTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpiredTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_expired_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpiredTicketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so when both buttons are missing the message names ticket_buy,
      // the first one checked.
      id = R.id.ticket_buy;
      Button ticketBuy = ViewBindings.findChildViewById(rootView, id);
      if (ticketBuy == null) {
        break missingId;
      }

      // R.id.view_tickets is one app-wide constant, shared by every layout that declares that id.
      // The search covers only the descendants of rootView, so only this tree's button can be
      // returned.
      id = R.id.view_tickets;
      Button viewTickets = ViewBindings.findChildViewById(rootView, id);
      if (viewTickets == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityExpiredTicketBinding((LinearLayout) rootView, ticketBuy, viewTickets);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

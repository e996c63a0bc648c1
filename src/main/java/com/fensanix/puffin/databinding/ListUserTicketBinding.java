/*
 * Wraps the list_user_ticket layout so that its nine child views can be reached as typed final
 * fields on a RelativeLayout root. The inflate overloads inflate the layout and hand the result to
 * bind. bind checks each child id in order and either builds the instance through the private
 * constructor or throws a NullPointerException naming the first id it could not find.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.puffin.R;
import com.fensanix.puffin.ui.view.CarnetView;
import com.fensanix.puffin.ui.view.PassengerClassesView;

public final class ListUserTicketBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * CarnetView and PassengerClassesView are this app's own view classes; the binding only holds
   * them and calls nothing on them.
   */
  @NonNull
  public final CarnetView carnetLayout;

  @NonNull
  public final TextView overlay;

  @NonNull
  public final PassengerClassesView passengerClasses;

  @NonNull
  public final ImageView ticketArrow;

  /**
   * A second RelativeLayout, distinct from the root view; getRoot returns the root, not this one.
   */
  @NonNull
  public final RelativeLayout ticketContainer;

  @NonNull
  public final LinearLayout ticketLayout;

  @NonNull
  public final TextView ticketStatus;

  @NonNull
  public final TextView ticketTitle;

  @NonNull
  public final TextView ticketValidity;

  private ListUserTicketBinding(@NonNull RelativeLayout rootView, @NonNull CarnetView carnetLayout,
      @NonNull TextView overlay, @NonNull PassengerClassesView passengerClasses,
      @NonNull ImageView ticketArrow, @NonNull RelativeLayout ticketContainer,
      @NonNull LinearLayout ticketLayout, @NonNull TextView ticketStatus,
      @NonNull TextView ticketTitle, @NonNull TextView ticketValidity) {
    this.rootView = rootView;
    this.carnetLayout = carnetLayout;
    this.overlay = overlay;
    this.passengerClasses = passengerClasses;
    this.ticketArrow = ticketArrow;
    this.ticketContainer = ticketContainer;
    this.ticketLayout = ticketLayout;
    this.ticketStatus = ticketStatus;
    this.ticketTitle = ticketTitle;
    this.ticketValidity = ticketValidity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListUserTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it without a
   * check.
   */
  @NonNull
  public static ListUserTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that inflate returns the new root rather than parent; the
    // addView below then attaches it if asked.
    View root = inflater.inflate(R.layout.list_user_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListUserTicketBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each break leaves the block with id set to the lookup that failed, which the code after the
    // block turns into the error message; later lookups are skipped.
    missingId: {
      id = R.id.carnet_layout;
      // The generic lookup casts to the declared type, so a view with this id of another class
      // throws ClassCastException instead of the missing-view error.
      CarnetView carnetLayout = ViewBindings.findChildViewById(rootView, id);
      if (carnetLayout == null) {
        break missingId;
      }

      id = R.id.overlay;
      TextView overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.passenger_classes;
      PassengerClassesView passengerClasses = ViewBindings.findChildViewById(rootView, id);
      if (passengerClasses == null) {
        break missingId;
      }

      id = R.id.ticket_arrow;
      ImageView ticketArrow = ViewBindings.findChildViewById(rootView, id);
      if (ticketArrow == null) {
        break missingId;
      }

      id = R.id.ticket_container;
      RelativeLayout ticketContainer = ViewBindings.findChildViewById(rootView, id);
      if (ticketContainer == null) {
        break missingId;
      }

      id = R.id.ticket_layout;
      LinearLayout ticketLayout = ViewBindings.findChildViewById(rootView, id);
      if (ticketLayout == null) {
        break missingId;
      }

      id = R.id.ticket_status;
      TextView ticketStatus = ViewBindings.findChildViewById(rootView, id);
      if (ticketStatus == null) {
        break missingId;
      }

      id = R.id.ticket_title;
      TextView ticketTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitle == null) {
        break missingId;
      }

      id = R.id.ticket_validity;
      TextView ticketValidity = ViewBindings.findChildViewById(rootView, id);
      if (ticketValidity == null) {
        break missingId;
      }

      // The cast needs the layout root itself to be a RelativeLayout.
      return new ListUserTicketBinding((RelativeLayout) rootView, carnetLayout, overlay,
          passengerClasses, ticketArrow, ticketContainer, ticketLayout, ticketStatus, ticketTitle,
          ticketValidity);
    }
    // Example: if ticket_status is absent, the six earlier lookups pass and the message names
    // ticket_status, even when ticket_title is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the fragment_list_user_tickets layout and holds typed references to eleven of
 * its child views plus the ConstraintLayout root. Both inflate overloads end in bind. bind looks
 * up each child by id in a fixed order and builds the binding only when every lookup succeeds. The
 * first id that is not found stops the search and is reported in a NullPointerException. The
 * references are final and set once in the private constructor, so a binding stays tied to the
 * view tree it was bound from.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.puffin.R;
import com.google.android.material.button.MaterialButton;

/**
 * bind is the only shown caller of the private constructor, and it passes only lookups already
 * checked for null, so every public field is non-null once an instance exists.
 */
public final class FragmentListUserTicketsBinding implements ViewBinding {
  @NonNull
  public final MaterialButton addTicket;

  @NonNull
  public final Button buttonHeartbeatInformation;

  @NonNull
  public final Button buttonHeartbeatRefresh;

  @NonNull
  public final RelativeLayout heartbeatDisabledLayout;

  @NonNull
  public final TextView heartbeatDisabledText;

  @NonNull
  public final TextView heartbeatDisabledTitle;

  @NonNull
  public final RelativeLayout heartbeatLayout;

  @NonNull
  public final ImageView heartbeatStatusIcon;

  @NonNull
  public final TextView heartbeatStatusText;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialButton redeemButton;

  /**
   * Kept private and handed out through getRoot, as ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentListUserTicketsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addTicket, @NonNull Button buttonHeartbeatInformation,
      @NonNull Button buttonHeartbeatRefresh, @NonNull RelativeLayout heartbeatDisabledLayout,
      @NonNull TextView heartbeatDisabledText, @NonNull TextView heartbeatDisabledTitle,
      @NonNull RelativeLayout heartbeatLayout, @NonNull ImageView heartbeatStatusIcon,
      @NonNull TextView heartbeatStatusText, @NonNull RecyclerView recycler,
      @NonNull MaterialButton redeemButton) {
    this.rootView = rootView;
    this.addTicket = addTicket;
    this.buttonHeartbeatInformation = buttonHeartbeatInformation;
    this.buttonHeartbeatRefresh = buttonHeartbeatRefresh;
    this.heartbeatDisabledLayout = heartbeatDisabledLayout;
    this.heartbeatDisabledText = heartbeatDisabledText;
    this.heartbeatDisabledTitle = heartbeatDisabledTitle;
    this.heartbeatLayout = heartbeatLayout;
    this.heartbeatStatusIcon = heartbeatStatusIcon;
    this.heartbeatStatusText = heartbeatStatusText;
    this.recycler = recycler;
    this.redeemButton = redeemButton;
  }

  /**
   * Narrows the interface's View return type to ConstraintLayout, so callers need no cast to use
   * layout-specific methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build the root's layout params against, so the
   * root's layout_ attributes from the XML are dropped until it is added to a container.
   */
  @NonNull
  public static FragmentListUserTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used only to build the root's layout params; attaching is a separate
   * step. parent must be non-null whenever attachToParent is true, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentListUserTicketsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root. With true,
    // LayoutInflater would return the parent, and bind would search and cast the wrong tree.
    View root = inflater.inflate(R.layout.fragment_list_user_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all eleven ids. The root itself must be a
   * ConstraintLayout, but that cast runs only after every lookup has succeeded.
   */
  @NonNull
  public static FragmentListUserTicketsBinding bind(@NonNull View rootView) {
    // The id of the current lookup is kept so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the failing id.
    // Only a full pass reaches the return inside, so the code after the block runs solely on
    // failure.
    missingId: {
      id = R.id.add_ticket;
      MaterialButton addTicket = ViewBindings.findChildViewById(rootView, id);
      if (addTicket == null) {
        break missingId;
      }

      id = R.id.button_heartbeat_information;
      Button buttonHeartbeatInformation = ViewBindings.findChildViewById(rootView, id);
      if (buttonHeartbeatInformation == null) {
        break missingId;
      }

      id = R.id.button_heartbeat_refresh;
      Button buttonHeartbeatRefresh = ViewBindings.findChildViewById(rootView, id);
      if (buttonHeartbeatRefresh == null) {
        break missingId;
      }

      id = R.id.heartbeat_disabled_layout;
      RelativeLayout heartbeatDisabledLayout = ViewBindings.findChildViewById(rootView, id);
      if (heartbeatDisabledLayout == null) {
        break missingId;
      }

      id = R.id.heartbeat_disabled_text;
      TextView heartbeatDisabledText = ViewBindings.findChildViewById(rootView, id);
      if (heartbeatDisabledText == null) {
        break missingId;
      }

      id = R.id.heartbeat_disabled_title;
      TextView heartbeatDisabledTitle = ViewBindings.findChildViewById(rootView, id);
      if (heartbeatDisabledTitle == null) {
        break missingId;
      }

      id = R.id.heartbeat_layout;
      RelativeLayout heartbeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (heartbeatLayout == null) {
        break missingId;
      }

      id = R.id.heartbeat_status_icon;
      ImageView heartbeatStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (heartbeatStatusIcon == null) {
        break missingId;
      }

      id = R.id.heartbeat_status_text;
      TextView heartbeatStatusText = ViewBindings.findChildViewById(rootView, id);
      if (heartbeatStatusText == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.redeem_button;
      MaterialButton redeemButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemButton == null) {
        break missingId;
      }

      // Reached only when all eleven views were found. For example, if recycler is absent, the
      // block is left at that check, this cast never runs, and the error names recycler's id.
      return new FragmentListUserTicketsBinding((ConstraintLayout) rootView, addTicket,
          buttonHeartbeatInformation, buttonHeartbeatRefresh, heartbeatDisabledLayout,
          heartbeatDisabledText, heartbeatDisabledTitle, heartbeatLayout, heartbeatStatusIcon,
          heartbeatStatusText, recycler, redeemButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

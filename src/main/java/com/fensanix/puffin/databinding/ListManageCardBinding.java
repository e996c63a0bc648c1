/*
 * Binds one list_manage_card row by inflating the layout and then resolving the card icon, the
 * card details, the status bubble and the default and delete TextViews. The rest of the app fills
 * these views and wires them up through the public final fields. Inflation always passes through
 * bind, which either returns a binding with every view set or throws, so a binding never holds a
 * null view. The root is held as a LinearLayout and is handed out by getRoot.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of list_manage_card that have an id.
 */
public final class ListManageCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardDetails;

  @NonNull
  public final TextView statusBubble;

  @NonNull
  public final TextView defaultButton;

  @NonNull
  public final TextView deleteButton;

  /**
   * Called only from bind, after each argument has been checked for null.
   */
  private ListManageCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView cardIcon, @NonNull TextView cardDetails, @NonNull TextView statusBubble, @NonNull TextView defaultButton, @NonNull TextView deleteButton) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardDetails = cardDetails;
    this.statusBubble = statusBubble;
    this.defaultButton = defaultButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListManageCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container until one is given later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListManageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching is turned off still lets the root's layout attributes be read
    // against that parent. The addView that follows is the only attach step.
    View root = inflater.inflate(R.layout.list_manage_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListManageCardBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in order and stop at the first null. For example, if status_bubble is
    // absent, id still holds R.id.status_bubble when the block exits, the message names that id,
    // and default_button and delete_button are never searched.
    missingId: {
      id = R.id.card_icon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.card_details;
      TextView cardDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardDetails == null) {
        break missingId;
      }

      id = R.id.status_bubble;
      TextView statusBubble = ViewBindings.findChildViewById(rootView, id);
      if (statusBubble == null) {
        break missingId;
      }

      id = R.id.default_button;
      TextView defaultButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ListManageCardBinding((LinearLayout) rootView, cardIcon, cardDetails, statusBubble, defaultButton, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

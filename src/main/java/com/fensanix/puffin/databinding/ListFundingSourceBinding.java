/*
 * Binds the list_funding_source layout, a ConstraintLayout root with an image, two TextViews and
 * two buttons exposed as final fields. bind resolves the five views in declared order. It either
 * builds the binding through the private constructor or throws with the resource name of the first
 * missing id. Both inflate overloads end in bind.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of list_funding_source that have an id.
 */
public final class ListFundingSourceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardDetails;

  @NonNull
  public final TextView statusBubble;

  @NonNull
  public final Button defaultButton;

  @NonNull
  public final Button deleteButton;

  private ListFundingSourceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cardIcon, @NonNull TextView cardDetails, @NonNull TextView statusBubble, @NonNull Button defaultButton, @NonNull Button deleteButton) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardDetails = cardDetails;
    this.statusBubble = statusBubble;
    this.defaultButton = defaultButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFundingSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater creates no layout parameters for the root from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFundingSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's result the inflated root, which bind needs; parent is
    // still passed so the root's layout parameters are made for it.
    View root = inflater.inflate(R.layout.list_funding_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFundingSourceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run card_icon, card_details, status_bubble, default_button, delete_button; the first
    // null one breaks out with its id kept in id.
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
      Button defaultButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      return new ListFundingSourceBinding((ConstraintLayout) rootView, cardIcon, cardDetails, statusBubble, defaultButton, deleteButton);
    }
    // Only reached through a break, so id is always the id of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the list_select_card row, which shows the card icon, card details and status bubble with
 * no action buttons. inflate creates the view tree, and bind then finds the three children by id
 * inside that root and passes them to the private constructor. A binding is only ever created with
 * every field non-null, because a missing child makes bind throw instead. getRoot exposes the row
 * as a LinearLayout.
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
 * Holds the views of list_select_card that have an id.
 */
public final class ListSelectCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardDetails;

  @NonNull
  public final TextView statusBubble;

  /**
   * Reached only from bind, once all three views have been found.
   */
  private ListSelectCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView cardIcon, @NonNull TextView cardDetails, @NonNull TextView statusBubble) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardDetails = cardDetails;
    this.statusBubble = statusBubble;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSelectCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller must add the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSelectCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, and then attaches manually when asked, so attaching with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.list_select_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSelectCardBinding bind(@NonNull View rootView) {
    int id;
    // These ids are searched only under this rootView, so views with the same ids elsewhere are
    // not picked up. The first one missing, in the order card_icon, card_details, status_bubble,
    // ends the block.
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

      return new ListSelectCardBinding((LinearLayout) rootView, cardIcon, cardDetails, statusBubble);
    }
    // id is left at the id that failed, and its resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

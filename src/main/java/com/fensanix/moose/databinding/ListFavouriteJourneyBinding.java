/*
 * Binds a list_favourite_journey row: from and to names in TextViews plus a delete ImageView,
 * under a LinearLayout root. Inflation and binding are separate, so a view created elsewhere can
 * be wrapped through bind alone. Either way, bind checks the three children in a fixed order and
 * fails fast on the first missing one.
 */
package com.fensanix.moose.databinding;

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
import com.fensanix.moose.R;

/**
 * Holds the views of list_favourite_journey that have an id.
 */
public final class ListFavouriteJourneyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fromName;

  @NonNull
  public final TextView toName;

  /**
   * The id delete_button is also looked up by the list_favorite_stops binding. Each binding
   * searches only under the root it is given, so the two do not clash.
   */
  @NonNull
  public final ImageView deleteButton;

  private ListFavouriteJourneyBinding(@NonNull LinearLayout rootView, @NonNull TextView fromName, @NonNull TextView toName, @NonNull ImageView deleteButton) {
    this.rootView = rootView;
    this.fromName = fromName;
    this.toName = toName;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFavouriteJourneyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFavouriteJourneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root matching layout params without adding
    // it; attaching is done below.
    View root = inflater.inflate(R.layout.list_favourite_journey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFavouriteJourneyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A failed lookup leaves id at that view's id and exits the block before the binding is
      // built. For example, id stays at R.id.to_name when only from_name is present.
      id = R.id.from_name;
      TextView fromName = ViewBindings.findChildViewById(rootView, id);
      if (fromName == null) {
        break missingId;
      }

      id = R.id.to_name;
      TextView toName = ViewBindings.findChildViewById(rootView, id);
      if (toName == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      return new ListFavouriteJourneyBinding((LinearLayout) rootView, fromName, toName, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

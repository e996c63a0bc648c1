/*
 * Binds the list_journey_charges layout: a LinearLayout root with two TextViews, date and charge,
 * and a LinearLayout chargesContainer, each a final field. bind resolves them in that order and
 * either builds the binding or throws with the resource name of the first missing id.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of list_journey_charges that have an id.
 */
public final class ListJourneyChargesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView charge;

  @NonNull
  public final LinearLayout chargesContainer;

  private ListJourneyChargesBinding(@NonNull LinearLayout rootView, @NonNull TextView date, @NonNull TextView charge, @NonNull LinearLayout chargesContainer) {
    this.rootView = rootView;
    this.date = date;
    this.charge = charge;
    this.chargesContainer = chargesContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListJourneyChargesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListJourneyChargesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root rather than parent; addView needs parent
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_journey_charges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListJourneyChargesBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out here, skipping the return, with id still naming the view that
    // was not found.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.charge;
      TextView charge = ViewBindings.findChildViewById(rootView, id);
      if (charge == null) {
        break missingId;
      }

      id = R.id.charges_container;
      LinearLayout chargesContainer = ViewBindings.findChildViewById(rootView, id);
      if (chargesContainer == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other type fails the cast.
      return new ListJourneyChargesBinding((LinearLayout) rootView, date, charge, chargesContainer);
    }
    // Reached only through a break, this maps the failing id to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

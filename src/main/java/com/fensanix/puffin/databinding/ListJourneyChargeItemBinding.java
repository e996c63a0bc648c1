/*
 * Binds the list_journey_charge_item layout: a LinearLayout root with two TextViews, label and
 * dataValue, as final fields. bind looks them up in that order and throws with the first missing
 * id's resource name. Both inflate overloads end in bind.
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
 * Holds the views of list_journey_charge_item that have an id.
 */
public final class ListJourneyChargeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView dataValue;

  private ListJourneyChargeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView label, @NonNull TextView dataValue) {
    this.rootView = rootView;
    this.label = label;
    this.dataValue = dataValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListJourneyChargeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListJourneyChargeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is this layout's root; addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.list_journey_charge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListJourneyChargeItemBinding bind(@NonNull View rootView) {
    int id;
    // A break here skips the return below and reaches the throw with id set to the missing view's
    // id.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.data_value;
      TextView dataValue = ViewBindings.findChildViewById(rootView, id);
      if (dataValue == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new ListJourneyChargeItemBinding((LinearLayout) rootView, label, dataValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds include_stop_information, a LinearLayout root with a stop name and a stop indicator
 * TextView. inflate builds the tree and passes it to bind, which finds stop_name then
 * stop_indicator and throws NullPointerException naming the first missing one.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of include_stop_information that have an id.
 */
public final class IncludeStopInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stopName;

  @NonNull
  public final TextView stopIndicator;

  private IncludeStopInformationBinding(@NonNull LinearLayout rootView, @NonNull TextView stopName, @NonNull TextView stopIndicator) {
    this.rootView = rootView;
    this.stopName = stopName;
    this.stopIndicator = stopIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeStopInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeStopInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflated root, not parent, comes back and goes to bind; parent gives layout
    // params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.include_stop_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeStopInformationBinding bind(@NonNull View rootView) {
    int id;
    // The block exits early on the first missing view, with id still set to it; the statements
    // after the block build the error from that id.
    missingId: {
      id = R.id.stop_name;
      TextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      id = R.id.stop_indicator;
      TextView stopIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stopIndicator == null) {
        break missingId;
      }

      // Both views are non-null here, matching their @NonNull fields.
      return new IncludeStopInformationBinding((LinearLayout) rootView, stopName, stopIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

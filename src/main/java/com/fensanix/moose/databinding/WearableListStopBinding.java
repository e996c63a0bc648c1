/*
 * Binds the wearable_list_stop layout, a LinearLayout with three text views: a stand indicator, a
 * stop name and a stop detail. inflate creates the view tree and passes its root to bind. bind
 * finds each child by id in a fixed order and stops at the first one missing, throwing an
 * exception that names it.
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
 * Holds the views of wearable_list_stop that have an id.
 */
public final class WearableListStopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView standIndicator;

  @NonNull
  public final TextView stopName;

  @NonNull
  public final TextView stopDetail;

  private WearableListStopBinding(@NonNull LinearLayout rootView, @NonNull TextView standIndicator, @NonNull TextView stopName, @NonNull TextView stopDetail) {
    this.rootView = rootView;
    this.standIndicator = standIndicator;
    this.stopName = stopName;
    this.stopDetail = stopDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WearableListStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WearableListStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that suit parent.
    // The following addView needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.wearable_list_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WearableListStopBinding bind(@NonNull View rootView) {
    int id;
    // The search order is stand_indicator, stop_name, stop_detail. Because id is assigned before
    // each search, leaving the block early keeps the failing id; if stop_name is absent, that is
    // the name reported and stop_detail is never looked up.
    missingId: {
      id = R.id.stand_indicator;
      TextView standIndicator = ViewBindings.findChildViewById(rootView, id);
      if (standIndicator == null) {
        break missingId;
      }

      id = R.id.stop_name;
      TextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      id = R.id.stop_detail;
      TextView stopDetail = ViewBindings.findChildViewById(rootView, id);
      if (stopDetail == null) {
        break missingId;
      }

      // The root cast is the last step, so it runs only once all three children have been found.
      return new WearableListStopBinding((LinearLayout) rootView, standIndicator, stopName, stopDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

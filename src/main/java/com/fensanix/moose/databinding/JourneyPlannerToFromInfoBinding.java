/*
 * Wraps a journey_planner_to_from_info layout whose root is itself a TextView, so there is no
 * child lookup and no missing-id failure path. label and the root are one and the same view
 * object.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fensanix.moose.R;

/**
 * Holds the views of journey_planner_to_from_info that have an id.
 */
public final class JourneyPlannerToFromInfoBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView label;

  private JourneyPlannerToFromInfoBinding(@NonNull TextView rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static JourneyPlannerToFromInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JourneyPlannerToFromInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.journey_planner_to_from_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JourneyPlannerToFromInfoBinding bind(@NonNull View rootView) {
    // A root that is not a TextView throws ClassCastException here rather than a missing-view
    // error.
    TextView label = (TextView) rootView;
    return new JourneyPlannerToFromInfoBinding((TextView) rootView, label);
  }
}

/*
 * Binds fragment_journey_list's destination_alert MaterialButton and visits RecyclerView to final
 * fields under a LinearLayout root. inflate produces the view tree and hands its root to bind,
 * which either finds both children or throws naming the first one missing.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of fragment_journey_list that have an id.
 */
public final class FragmentJourneyListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton destinationAlert;

  @NonNull
  public final RecyclerView visits;

  private FragmentJourneyListBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton destinationAlert, @NonNull RecyclerView visits) {
    this.rootView = rootView;
    this.destinationAlert = destinationAlert;
    this.visits = visits;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJourneyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJourneyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters only; attaching happens below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_journey_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJourneyListBinding bind(@NonNull View rootView) {
    int id;
    // destination_alert is checked before visits, so when both are missing the error names
    // destination_alert.
    missingId: {
      id = R.id.destination_alert;
      MaterialButton destinationAlert = ViewBindings.findChildViewById(rootView, id);
      if (destinationAlert == null) {
        break missingId;
      }

      id = R.id.visits;
      RecyclerView visits = ViewBindings.findChildViewById(rootView, id);
      if (visits == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the view passed to bind is the layout's root; any other
      // view type throws ClassCastException.
      return new FragmentJourneyListBinding((LinearLayout) rootView, destinationAlert, visits);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

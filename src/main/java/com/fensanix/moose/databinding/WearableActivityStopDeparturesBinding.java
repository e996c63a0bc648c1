/*
 * Binds the wearable_activity_stop_departures screen: a LinearLayout root with a stop-name text
 * view, a timer progress bar, a RecyclerView and an included common block. bind looks these up in
 * a fixed order and binds the include through WearableIncludeCommonBinding, which checks its own
 * progress, error and retry children. The first view that cannot be found stops the search and is
 * named in the thrown exception. The public fields are final and set once, so they always refer to
 * the views of this one inflated layout.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of wearable_activity_stop_departures that have an id.
 */
public final class WearableActivityStopDeparturesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stopName;

  @NonNull
  public final ProgressBar timerProgress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final WearableIncludeCommonBinding common;

  private WearableActivityStopDeparturesBinding(@NonNull LinearLayout rootView, @NonNull TextView stopName, @NonNull ProgressBar timerProgress, @NonNull RecyclerView recycler, @NonNull WearableIncludeCommonBinding common) {
    this.rootView = rootView;
    this.stopName = stopName;
    this.timerProgress = timerProgress;
    this.recycler = recycler;
    this.common = common;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WearableActivityStopDeparturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WearableActivityStopDeparturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView is called on it.
    View root = inflater.inflate(R.layout.wearable_activity_stop_departures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WearableActivityStopDeparturesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go stop_name, timer_progress, recycler, common. If timer_progress is absent, id
    // still holds it when the block is left, the message names it, and recycler and common are
    // never searched.
    missingId: {
      id = R.id.stop_name;
      TextView stopName = ViewBindings.findChildViewById(rootView, id);
      if (stopName == null) {
        break missingId;
      }

      id = R.id.timer_progress;
      ProgressBar timerProgress = ViewBindings.findChildViewById(rootView, id);
      if (timerProgress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.common;
      View commonView = ViewBindings.findChildViewById(rootView, id);
      if (commonView == null) {
        break missingId;
      }
      // A lookup failure inside the include surfaces from this call with the inner id rather than
      // common.
      WearableIncludeCommonBinding common = WearableIncludeCommonBinding.bind(commonView);

      // The LinearLayout cast happens only once all four views are in hand, so a root of another
      // type gives a ClassCastException.
      return new WearableActivityStopDeparturesBinding((LinearLayout) rootView, stopName, timerProgress, recycler, common);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

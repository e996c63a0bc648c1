/*
 * Binds the wearable_activity_nearby_stops screen, whose FrameLayout root carries a RecyclerView
 * and an included common block. bind first finds the recycler, then finds the include's root and
 * hands it to WearableIncludeCommonBinding.bind, which checks the inner progress, error and retry
 * views. A missing view at either level ends in an exception naming the id that was not found.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of wearable_activity_nearby_stops that have an id.
 */
public final class WearableActivityNearbyStopsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final WearableIncludeCommonBinding common;

  private WearableActivityNearbyStopsBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recycler, @NonNull WearableIncludeCommonBinding common) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.common = common;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WearableActivityNearbyStopsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WearableActivityNearbyStopsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching lets the root take layout params that fit
    // parent; the separate addView then attaches it only on request.
    View root = inflater.inflate(R.layout.wearable_activity_nearby_stops, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WearableActivityNearbyStopsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path. id always holds
    // the most recent id tried, so with recycler present and common absent, the message names
    // common.
    missingId: {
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
      // Any id missing inside the included layout throws from this call, before this binding is
      // built.
      WearableIncludeCommonBinding common = WearableIncludeCommonBinding.bind(commonView);

      return new WearableActivityNearbyStopsBinding((FrameLayout) rootView, recycler, common);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

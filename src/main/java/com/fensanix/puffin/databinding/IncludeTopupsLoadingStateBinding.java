/*
 * Wraps the include_topups_loading_state layout, whose FrameLayout root has no child views with
 * ids, so the binding holds only that root.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.fensanix.puffin.R;

/**
 * Holds the views of include_topups_loading_state that have an id.
 */
public final class IncludeTopupsLoadingStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private IncludeTopupsLoadingStateBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTopupsLoadingStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTopupsLoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand keeps root as the inflated view rather than parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.include_topups_loading_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTopupsLoadingStateBinding bind(@NonNull View rootView) {
    // With no ids to resolve, nothing can be missing, so bind only casts; a root that is not a
    // FrameLayout throws ClassCastException.
    return new IncludeTopupsLoadingStateBinding((FrameLayout) rootView);
  }
}

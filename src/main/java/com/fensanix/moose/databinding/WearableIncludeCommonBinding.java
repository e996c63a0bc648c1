/*
 * Binds the wearable_include_common layout, a FrameLayout holding a progress bar, an error text
 * view and a retry button. The three wearable activity bindings pass the root of their included
 * common view to bind, so that root must itself be a FrameLayout that contains all three ids. bind
 * checks them in order and throws, naming the first id it cannot find.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of wearable_include_common that have an id.
 */
public final class WearableIncludeCommonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView error;

  @NonNull
  public final Button retry;

  private WearableIncludeCommonBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progress, @NonNull TextView error, @NonNull Button retry) {
    this.rootView = rootView;
    this.progress = progress;
    this.error = error;
    this.retry = retry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WearableIncludeCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WearableIncludeCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root receive layout params suited to parent, then
    // addView attaches it only when asked.
    View root = inflater.inflate(R.layout.wearable_include_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WearableIncludeCommonBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its id first, so a failed lookup leaves the block with the id that was
    // missing. For example, with progress present and error absent, the message names error and
    // retry is not searched.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // The cast runs after all three children are found. When reached through an include, a root
      // that is not a FrameLayout gives a ClassCastException here.
      return new WearableIncludeCommonBinding((FrameLayout) rootView, progress, error, retry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the list_topups_location_permission row, which holds a location Button and a ProgressBar.
 * inflate creates the view tree and passes it to bind, which resolves location_button and then
 * location_progress under the root. A binding is returned only when both views are found.
 * Otherwise bind throws a NullPointerException naming the first one missing, and getRoot gives the
 * row as a LinearLayout.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of list_topups_location_permission that have an id.
 */
public final class ListTopupsLocationPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button locationButton;

  /**
   * Found and typed as a ProgressBar. If the view with this id is some other class, the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressBar locationProgress;

  private ListTopupsLocationPermissionBinding(@NonNull LinearLayout rootView, @NonNull Button locationButton, @NonNull ProgressBar locationProgress) {
    this.rootView = rootView;
    this.locationButton = locationButton;
    this.locationProgress = locationProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTopupsLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTopupsLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then calls addView itself when asked. This needs a non-null
    // parent in that case.
    View root = inflater.inflate(R.layout.list_topups_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTopupsLocationPermissionBinding bind(@NonNull View rootView) {
    int id;
    // If location_button is absent, the block exits at once with id still R.id.location_button,
    // and location_progress is never looked up.
    missingId: {
      id = R.id.location_button;
      Button locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.location_progress;
      ProgressBar locationProgress = ViewBindings.findChildViewById(rootView, id);
      if (locationProgress == null) {
        break missingId;
      }

      return new ListTopupsLocationPermissionBinding((LinearLayout) rootView, locationButton, locationProgress);
    }
    // Turns the numeric id into a resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

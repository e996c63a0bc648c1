/*
 * Binds include_no_play_services_error and exposes its one button through a typed field. inflate
 * inflates detached, attaches if asked and calls bind, which needs the button present and the root
 * to be a LinearLayout, else it throws.
 */
package com.fensanix.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.R;

/**
 * Holds the views of include_no_play_services_error that have an id.
 */
public final class IncludeNoPlayServicesErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button googlePlayServicesErrorButton;

  private IncludeNoPlayServicesErrorBinding(@NonNull LinearLayout rootView, @NonNull Button googlePlayServicesErrorButton) {
    this.rootView = rootView;
    this.googlePlayServicesErrorButton = googlePlayServicesErrorButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeNoPlayServicesErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeNoPlayServicesErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it supply layout parameters without inflate returning the
    // parent.
    View root = inflater.inflate(R.layout.include_no_play_services_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeNoPlayServicesErrorBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup the block has one exit; if the button is absent, the break skips
    // construction.
    missingId: {
      id = R.id.google_play_services_error_button;
      Button googlePlayServicesErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (googlePlayServicesErrorButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new IncludeNoPlayServicesErrorBinding((LinearLayout) rootView, googlePlayServicesErrorButton);
    }
    // Only reached through the break, so id is google_play_services_error_button and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds activity_verification_locations: a scroll view, a linear container, a progress bar and an
 * included error-state layout. bind resolves the four ids under the root in a fixed order and
 * hands the include's children to IncludeErrorStateBinding.bind. It builds the holder only when
 * every lookup succeeds. Both inflate overloads end in bind, so every instance has all four fields
 * set.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.framework.databinding.IncludeErrorStateBinding;
import com.fensanix.puffin.R;

/**
 * Holds the views of activity_verification_locations that have an id.
 */
public final class ActivityVerificationLocationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView listContainer;

  @NonNull
  public final LinearLayout locationsContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final IncludeErrorStateBinding errorState;

  private ActivityVerificationLocationsBinding(@NonNull LinearLayout rootView, @NonNull ScrollView listContainer, @NonNull LinearLayout locationsContainer, @NonNull ProgressBar progressBar, @NonNull IncludeErrorStateBinding errorState) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.locationsContainer = locationsContainer;
    this.progressBar = progressBar;
    this.errorState = errorState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with a null parent the root's XML layout parameters are not resolved and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root comes back, and addView below attaches it;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_verification_locations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationLocationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_container;
      ScrollView listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.locations_container;
      // findChildViewById returns a generic type. If the view with this id is not a LinearLayout,
      // the assignment throws ClassCastException instead of reaching the missing-id path.
      LinearLayout locationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationsContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.error_state;
      // The include is found as a plain View by its id; its inner views are checked by the nested
      // bind that follows.
      View errorStateView = ViewBindings.findChildViewById(rootView, id);
      if (errorStateView == null) {
        break missingId;
      }
      // A child missing inside the include makes this nested call throw its own exception, which
      // is not reported through the missingId path.
      IncludeErrorStateBinding errorState = IncludeErrorStateBinding.bind(errorStateView);

      return new ActivityVerificationLocationsBinding((LinearLayout) rootView, listContainer, locationsContainer, progressBar, errorState);
    }
    // id names the first of list_container, locations_container, progress_bar or error_state that
    // was absent. For example, a missing progress bar stops the lookups before error_state is
    // examined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

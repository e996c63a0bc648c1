/*
 * Binds the activity_licences layout, a LinearLayout root holding a toolbar and a text view. bind
 * looks both up by id, toolbar first, and returns a binding only when both exist. Otherwise it
 * throws a NullPointerException with the resource name of the first id not found.
 */
package com.fensanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.R;

/**
 * Holds the views of activity_licences that have an id.
 */
public final class ActivityLicencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final TextView licensesText;

  private ActivityLicencesBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull TextView licensesText) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.licensesText = licensesText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLicencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLicencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that parent's layout
    // parameters, and the check below decides whether it is added.
    View root = inflater.inflate(R.layout.activity_licences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLicencesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      // id is updated before each lookup so the error path below reports the view that was
      // actually missing; with both views absent, only the toolbar's id is named, because the
      // first failure stops the search.
      id = R.id.licenses_text;
      TextView licensesText = ViewBindings.findChildViewById(rootView, id);
      if (licensesText == null) {
        break missingId;
      }

      return new ActivityLicencesBinding((LinearLayout) rootView, defaultToolbar, licensesText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

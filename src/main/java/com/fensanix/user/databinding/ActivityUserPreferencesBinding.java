/*
 * Binds activity_user_preferences: a LinearLayout root holding a Toolbar, a ProgressBar and a
 * nested LinearLayout. inflate creates the tree and calls bind, which resolves the three ids under
 * the root in order. It returns a fully populated binding or throws naming the first id not found.
 */
package com.fensanix.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.user.R;

/**
 * Holds the views of activity_user_preferences that have an id.
 */
public final class ActivityUserPreferencesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final ProgressBar progress;

  /**
   * A LinearLayout inside the root, separate from rootView; the two share a type but are different
   * views.
   */
  @NonNull
  public final LinearLayout preferenceContainer;

  private ActivityUserPreferencesBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull ProgressBar progress, @NonNull LinearLayout preferenceContainer) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.progress = progress;
    this.preferenceContainer = preferenceContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout's own root, which
    // bind expects. Attaching, if requested, happens next through addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_user_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserPreferencesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Looked up last, so it is reported as missing only when the toolbar and progress were both
      // found.
      id = R.id.preference_container;
      LinearLayout preferenceContainer = ViewBindings.findChildViewById(rootView, id);
      if (preferenceContainer == null) {
        break missingId;
      }

      return new ActivityUserPreferencesBinding((LinearLayout) rootView, defaultToolbar, progress, preferenceContainer);
    }
    // Resolves the int id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

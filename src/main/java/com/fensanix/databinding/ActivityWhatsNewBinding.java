/*
 * Binds the activity_whats_new layout: a LinearLayout root with a toolbar and the releases
 * RecyclerView. inflate builds the tree and passes it to bind, which checks for each view by id in
 * turn. The binding is built only once both views are found.
 */
package com.fensanix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.R;

/**
 * Holds the views of activity_whats_new that have an id.
 */
public final class ActivityWhatsNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final RecyclerView releases;

  private ActivityWhatsNewBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull RecyclerView releases) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.releases = releases;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root that parent's layout parameters;
    // whether it is added is decided just below.
    View root = inflater.inflate(R.layout.activity_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWhatsNewBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that finds nothing breaks out here, so control skips the return and reaches the
    // throw; since the toolbar is checked first, a layout missing both views reports only
    // default_toolbar.
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.releases;
      RecyclerView releases = ViewBindings.findChildViewById(rootView, id);
      if (releases == null) {
        break missingId;
      }

      return new ActivityWhatsNewBinding((LinearLayout) rootView, defaultToolbar, releases);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

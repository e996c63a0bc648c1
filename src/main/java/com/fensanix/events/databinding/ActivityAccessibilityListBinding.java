/*
 * Binds the views of the accessibility list layout to typed fields, so callers skip repeated id
 * lookups. Both inflate variants inflate the layout and pass its root to bind. bind looks up the
 * toolbar, the list container and the header title by id, and it builds the binding only if all
 * three exist. A missing view ends in a NullPointerException that names the absent id, and a root
 * that is not a LinearLayout fails the cast.
 */
package com.fensanix.events.databinding;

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
import com.fensanix.events.R;

/**
 * Holds the views of activity_accessibility_list that have an id.
 */
public final class ActivityAccessibilityListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar defaultToolbar;

  @NonNull
  public final LinearLayout accessibilityListContainer;

  @NonNull
  public final TextView headerTitle;

  private ActivityAccessibilityListBinding(@NonNull LinearLayout rootView, @NonNull Toolbar defaultToolbar, @NonNull LinearLayout accessibilityListContainer, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.defaultToolbar = defaultToolbar;
    this.accessibilityListContainer = accessibilityListContainer;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccessibilityListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccessibilityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets a non-null parent give the root its layout
    // params. Attaching is then done by addView, so parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_accessibility_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccessibilityListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break from this block leaves id holding the view that was
    // missing. For example, a layout without header_title reaches the throw with id set to
    // R.id.header_title.
    missingId: {
      id = R.id.default_toolbar;
      Toolbar defaultToolbar = ViewBindings.findChildViewById(rootView, id);
      if (defaultToolbar == null) {
        break missingId;
      }

      id = R.id.accessibility_list_container;
      LinearLayout accessibilityListContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityListContainer == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      return new ActivityAccessibilityListBinding((LinearLayout) rootView, defaultToolbar, accessibilityListContainer, headerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

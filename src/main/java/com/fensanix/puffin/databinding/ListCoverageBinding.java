/*
 * Binds the list_coverage layout: a LinearLayout root with a plain View and two TextViews, each
 * exposed as a final field. inflate feeds the new tree to bind, which looks the three up in order
 * and throws naming the first one absent.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of list_coverage that have an id.
 */
public final class ListCoverageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View coveragesColor;

  @NonNull
  public final TextView coveragesLabel;

  @NonNull
  public final TextView coveragesDescription;

  private ListCoverageBinding(@NonNull LinearLayout rootView, @NonNull View coveragesColor, @NonNull TextView coveragesLabel, @NonNull TextView coveragesDescription) {
    this.rootView = rootView;
    this.coveragesColor = coveragesColor;
    this.coveragesLabel = coveragesLabel;
    this.coveragesDescription = coveragesDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListCoverageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListCoverageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so the returned view is this layout's root; when attachToParent is
    // true the root is added to parent, which must not be null.
    View root = inflater.inflate(R.layout.list_coverage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCoverageBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and lands on the throw, with id holding the id
    // that failed.
    missingId: {
      id = R.id.coverages_color;
      View coveragesColor = ViewBindings.findChildViewById(rootView, id);
      if (coveragesColor == null) {
        break missingId;
      }

      id = R.id.coverages_label;
      TextView coveragesLabel = ViewBindings.findChildViewById(rootView, id);
      if (coveragesLabel == null) {
        break missingId;
      }

      id = R.id.coverages_description;
      TextView coveragesDescription = ViewBindings.findChildViewById(rootView, id);
      if (coveragesDescription == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type fails the cast.
      return new ListCoverageBinding((LinearLayout) rootView, coveragesColor, coveragesLabel, coveragesDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

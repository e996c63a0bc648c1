/*
 * Binds include_tooltip_explore_gps, a LinearLayout root with one TextView for dismissing it.
 * inflate creates the tree and bind checks for that TextView, throwing NullPointerException if it
 * is absent.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of include_tooltip_explore_gps that have an id.
 */
public final class IncludeTooltipExploreGpsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dismiss;

  private IncludeTooltipExploreGpsBinding(@NonNull LinearLayout rootView, @NonNull TextView dismiss) {
    this.rootView = rootView;
    this.dismiss = dismiss;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTooltipExploreGpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTooltipExploreGpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the tooltip root is returned; addView then needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_tooltip_explore_gps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTooltipExploreGpsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // dismiss is the only required child, so any error from this bind names it.
      id = R.id.dismiss;
      TextView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException for any other type.
      return new IncludeTooltipExploreGpsBinding((LinearLayout) rootView, dismiss);
    }
    // The message is the fixed prefix followed by the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

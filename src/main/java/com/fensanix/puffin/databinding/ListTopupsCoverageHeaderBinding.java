/*
 * Binds the list_topups_coverage_header view, which has a title, a description and a coverage
 * Button. Either inflate overload builds the view tree and calls bind. bind looks up the three
 * children by id in order and constructs the binding only when all of them are present. A missing
 * child is reported by name through a NullPointerException, and getRoot exposes the root as a
 * LinearLayout.
 */
package com.fensanix.puffin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.puffin.R;

/**
 * Holds the views of list_topups_coverage_header that have an id.
 */
public final class ListTopupsCoverageHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button coverageButton;

  /**
   * Private, so the only way to get an instance is through inflate or bind.
   */
  private ListTopupsCoverageHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView description, @NonNull Button coverageButton) {
    this.rootView = rootView;
    this.title = title;
    this.description = description;
    this.coverageButton = coverageButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTopupsCoverageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTopupsCoverageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation. A true value with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.list_topups_coverage_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTopupsCoverageHeaderBinding bind(@NonNull View rootView) {
    int id;
    // title, description and coverage_button are checked in that order. id is updated before each
    // one so that the message after the block names the first one absent.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.coverage_button;
      Button coverageButton = ViewBindings.findChildViewById(rootView, id);
      if (coverageButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ListTopupsCoverageHeaderBinding((LinearLayout) rootView, title, description, coverageButton);
    }
    // Resolves the id that failed to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

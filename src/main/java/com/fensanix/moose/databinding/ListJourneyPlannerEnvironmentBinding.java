/*
 * Wraps the list_journey_planner_environment layout, a LinearLayout root holding an image and a
 * text view, in typed final references. inflate builds the tree and bind looks up both children by
 * id. bind returns a binding only when both exist, and otherwise throws a NullPointerException
 * that names the missing id.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.moose.R;

public final class ListJourneyPlannerEnvironmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView environmentImage;

  @NonNull
  public final TextView environmentText;

  private ListJourneyPlannerEnvironmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView environmentImage, @NonNull TextView environmentText) {
    this.rootView = rootView;
    this.environmentImage = environmentImage;
    this.environmentText = environmentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListJourneyPlannerEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListJourneyPlannerEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the caller's flag below, so the inflater returns the layout root and
    // the parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.list_journey_planner_environment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks environment_image first, so if both children are absent the message names
   * environment_image; a root that is not a LinearLayout fails the cast at construction.
   */
  @NonNull
  public static ListJourneyPlannerEnvironmentBinding bind(@NonNull View rootView) {
    // Each id is set before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.environment_image;
      ImageView environmentImage = ViewBindings.findChildViewById(rootView, id);
      if (environmentImage == null) {
        break missingId;
      }

      id = R.id.environment_text;
      TextView environmentText = ViewBindings.findChildViewById(rootView, id);
      if (environmentText == null) {
        break missingId;
      }

      return new ListJourneyPlannerEnvironmentBinding((LinearLayout) rootView, environmentImage,
          environmentText);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

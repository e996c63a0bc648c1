/*
 * Binds include_journey_toolbar, a ConstraintLayout root with a back image, a title text and a
 * second image. inflate builds the tree, then bind finds the three children in declaration order
 * and throws NullPointerException for the first one absent, so no field is ever left null.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of include_journey_toolbar that have an id.
 */
public final class IncludeJourneyToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView journeyToolbarBack;

  @NonNull
  public final TextView journeyLineTitle;

  @NonNull
  public final ImageView journeySlice;

  private IncludeJourneyToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView journeyToolbarBack, @NonNull TextView journeyLineTitle, @NonNull ImageView journeySlice) {
    this.rootView = rootView;
    this.journeyToolbarBack = journeyToolbarBack;
    this.journeyLineTitle = journeyLineTitle;
    this.journeySlice = journeySlice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeJourneyToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeJourneyToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the toolbar root; it still takes parent's layout
    // params, and addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_journey_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeJourneyToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first so a break carries the missing id out of the block; with
    // journey_line_title absent, bind stops there and never looks up journey_slice.
    missingId: {
      id = R.id.journey_toolbar_back;
      ImageView journeyToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (journeyToolbarBack == null) {
        break missingId;
      }

      id = R.id.journey_line_title;
      TextView journeyLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (journeyLineTitle == null) {
        break missingId;
      }

      id = R.id.journey_slice;
      ImageView journeySlice = ViewBindings.findChildViewById(rootView, id);
      if (journeySlice == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new IncludeJourneyToolbarBinding((ConstraintLayout) rootView, journeyToolbarBack, journeyLineTitle, journeySlice);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

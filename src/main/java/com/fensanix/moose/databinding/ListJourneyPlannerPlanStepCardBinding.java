/*
 * Binds list_journey_planner_plan_step_card: a CardView root wrapping a FrameLayout container.
 * bind finds the container among the card's descendants and returns a binding holding both. If the
 * container is absent, it throws a NullPointerException naming card_container.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of list_journey_planner_plan_step_card that have an id.
 */
public final class ListJourneyPlannerPlanStepCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Must be a FrameLayout or subclass; a different class under card_container makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout cardContainer;

  private ListJourneyPlannerPlanStepCardBinding(@NonNull CardView rootView, @NonNull FrameLayout cardContainer) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListJourneyPlannerPlanStepCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListJourneyPlannerPlanStepCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_journey_planner_plan_step_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListJourneyPlannerPlanStepCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_container;
      FrameLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      // The root cast expects a CardView, so binding a view whose root is another class throws
      // ClassCastException.
      return new ListJourneyPlannerPlanStepCardBinding((CardView) rootView, cardContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

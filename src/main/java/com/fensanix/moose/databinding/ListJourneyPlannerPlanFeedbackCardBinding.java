/*
 * Binds list_journey_planner_plan_feedback_card, a LinearLayout root containing one Button. bind
 * either finds the button among the root's descendants and wraps both, or throws a
 * NullPointerException naming feedback_action_button. inflate adds inflation and optional
 * attachment in front of bind.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of list_journey_planner_plan_feedback_card that have an id.
 */
public final class ListJourneyPlannerPlanFeedbackCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button feedbackActionButton;

  private ListJourneyPlannerPlanFeedbackCardBinding(@NonNull LinearLayout rootView, @NonNull Button feedbackActionButton) {
    this.rootView = rootView;
    this.feedbackActionButton = feedbackActionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListJourneyPlannerPlanFeedbackCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListJourneyPlannerPlanFeedbackCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below, so bind receives this card's root even when a parent is
    // given.
    View root = inflater.inflate(R.layout.list_journey_planner_plan_feedback_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListJourneyPlannerPlanFeedbackCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A view under this id that is not a Button fails the assignment with ClassCastException
      // rather than taking the missing-view path.
      id = R.id.feedback_action_button;
      Button feedbackActionButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackActionButton == null) {
        break missingId;
      }

      return new ListJourneyPlannerPlanFeedbackCardBinding((LinearLayout) rootView, feedbackActionButton);
    }
    // With only one lookup, this path always reports feedback_action_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

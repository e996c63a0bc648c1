/*
 * Binds list_journey_planner_plan_step, a ConstraintLayout root with nine children: a time label,
 * a step indicator image between top and bottom pipe views, instruction and detail text, a
 * departures Button, an extra-space view and a divider. bind resolves the nine children in
 * declaration order and stops at the first missing one, so a binding exists only when every field
 * is set. pipeTop, pipeBottom, extraSpace and divider are typed as plain View, so any view class
 * is accepted for them.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fensanix.moose.R;

/**
 * Holds the views of list_journey_planner_plan_step that have an id.
 */
public final class ListJourneyPlannerPlanStepBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot with its ConstraintLayout type, so callers can use
   * ConstraintLayout methods without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView time;

  @NonNull
  public final View pipeTop;

  @NonNull
  public final ImageView stepIndicator;

  @NonNull
  public final View pipeBottom;

  @NonNull
  public final TextView instruction;

  @NonNull
  public final TextView detail;

  @NonNull
  public final Button departuresButton;

  @NonNull
  public final View extraSpace;

  @NonNull
  public final View divider;

  private ListJourneyPlannerPlanStepBinding(@NonNull ConstraintLayout rootView, @NonNull TextView time, @NonNull View pipeTop, @NonNull ImageView stepIndicator, @NonNull View pipeBottom, @NonNull TextView instruction, @NonNull TextView detail, @NonNull Button departuresButton, @NonNull View extraSpace, @NonNull View divider) {
    this.rootView = rootView;
    this.time = time;
    this.pipeTop = pipeTop;
    this.stepIndicator = stepIndicator;
    this.pipeBottom = pipeBottom;
    this.instruction = instruction;
    this.detail = detail;
    this.departuresButton = departuresButton;
    this.extraSpace = extraSpace;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListJourneyPlannerPlanStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListJourneyPlannerPlanStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned root is this step's own view. The parent, if any, only
    // supplies layout params, and addView below needs it non-null when attaching.
    View root = inflater.inflate(R.layout.list_journey_planner_plan_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListJourneyPlannerPlanStepBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so when bind breaks out, id names the failing view. For
    // instance, with time, pipe_top and step_indicator found but pipe_bottom missing, the message
    // names pipe_bottom and the remaining five are never searched.
    missingId: {
      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.pipe_top;
      View pipeTop = ViewBindings.findChildViewById(rootView, id);
      if (pipeTop == null) {
        break missingId;
      }

      id = R.id.step_indicator;
      ImageView stepIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicator == null) {
        break missingId;
      }

      id = R.id.pipe_bottom;
      View pipeBottom = ViewBindings.findChildViewById(rootView, id);
      if (pipeBottom == null) {
        break missingId;
      }

      id = R.id.instruction;
      TextView instruction = ViewBindings.findChildViewById(rootView, id);
      if (instruction == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.departures_button;
      // Unlike the View-typed lookups, this one and the TextView and ImageView ones throw
      // ClassCastException if the found view has another class.
      Button departuresButton = ViewBindings.findChildViewById(rootView, id);
      if (departuresButton == null) {
        break missingId;
      }

      id = R.id.extra_space;
      View extraSpace = ViewBindings.findChildViewById(rootView, id);
      if (extraSpace == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root; any other root class fails here, after all
      // children were found.
      return new ListJourneyPlannerPlanStepBinding((ConstraintLayout) rootView, time, pipeTop, stepIndicator, pipeBottom, instruction, detail, departuresButton, extraSpace, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

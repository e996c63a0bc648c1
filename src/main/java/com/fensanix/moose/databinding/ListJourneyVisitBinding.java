/*
 * Binds list_journey_visit, a ConstraintLayout row with a visit time, an indicator image framed by
 * top and bottom line views, the stop name and a notification ImageView. Both inflate overloads
 * end in bind, which resolves the six children in a fixed order and returns only a fully populated
 * binding. A missing child aborts with a NullPointerException naming it. The fields are final and
 * public, so callers read and change the views directly but cannot replace them.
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
 * Holds the views of list_journey_visit that have an id.
 */
public final class ListJourneyVisitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView visitTime;

  /**
   * Typed as plain View, so any view class placed under visit_indicator_line_top is accepted; the
   * same holds for the bottom line.
   */
  @NonNull
  public final View visitIndicatorLineTop;

  @NonNull
  public final ImageView visitIndicator;

  @NonNull
  public final View visitIndicatorLineBottom;

  @NonNull
  public final TextView visitStopName;

  @NonNull
  public final ImageView visitStopNotification;

  private ListJourneyVisitBinding(@NonNull ConstraintLayout rootView, @NonNull TextView visitTime, @NonNull View visitIndicatorLineTop, @NonNull ImageView visitIndicator, @NonNull View visitIndicatorLineBottom, @NonNull TextView visitStopName, @NonNull ImageView visitStopNotification) {
    this.rootView = rootView;
    this.visitTime = visitTime;
    this.visitIndicatorLineTop = visitIndicatorLineTop;
    this.visitIndicator = visitIndicator;
    this.visitIndicatorLineBottom = visitIndicatorLineBottom;
    this.visitStopName = visitStopName;
    this.visitStopNotification = visitStopNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListJourneyVisitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListJourneyVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_journey_visit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListJourneyVisitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup so the error path can name the failing child. If
      // visit_time, both line views and visit_indicator are found but visit_stop_name is missing,
      // the message names visit_stop_name and visit_stop_notification is never searched.
      id = R.id.visit_time;
      TextView visitTime = ViewBindings.findChildViewById(rootView, id);
      if (visitTime == null) {
        break missingId;
      }

      id = R.id.visit_indicator_line_top;
      View visitIndicatorLineTop = ViewBindings.findChildViewById(rootView, id);
      if (visitIndicatorLineTop == null) {
        break missingId;
      }

      id = R.id.visit_indicator;
      ImageView visitIndicator = ViewBindings.findChildViewById(rootView, id);
      if (visitIndicator == null) {
        break missingId;
      }

      id = R.id.visit_indicator_line_bottom;
      View visitIndicatorLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (visitIndicatorLineBottom == null) {
        break missingId;
      }

      id = R.id.visit_stop_name;
      TextView visitStopName = ViewBindings.findChildViewById(rootView, id);
      if (visitStopName == null) {
        break missingId;
      }

      id = R.id.visit_stop_notification;
      // The ImageView type is checked on assignment, so a view of another class here throws
      // ClassCastException instead of reaching the missing-id path.
      ImageView visitStopNotification = ViewBindings.findChildViewById(rootView, id);
      if (visitStopNotification == null) {
        break missingId;
      }

      return new ListJourneyVisitBinding((ConstraintLayout) rootView, visitTime, visitIndicatorLineTop, visitIndicator, visitIndicatorLineBottom, visitStopName, visitStopNotification);
    }
    // getResourceName renders the id as package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wearable_list_stop_visit layout, a LinearLayout holding a LineTextView, a destination
 * text view, a live-status image and a visit-time text view. bind finds each view by id in a fixed
 * order and stops at the first one missing, throwing an exception with that id's resource name.
 * The fields are final, so each binding stays tied to one inflated layout.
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
import com.fensanix.moose.view.LineTextView;

/**
 * Holds the views of wearable_list_stop_visit that have an id.
 */
public final class WearableListStopVisitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LineTextView lineText;

  @NonNull
  public final TextView destination;

  @NonNull
  public final ImageView liveIcon;

  @NonNull
  public final TextView visitTime;

  private WearableListStopVisitBinding(@NonNull LinearLayout rootView, @NonNull LineTextView lineText, @NonNull TextView destination, @NonNull ImageView liveIcon, @NonNull TextView visitTime) {
    this.rootView = rootView;
    this.lineText = lineText;
    this.destination = destination;
    this.liveIcon = liveIcon;
    this.visitTime = visitTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WearableListStopVisitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WearableListStopVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with parent but not attached, so its root gets layout params that fit
    // parent. Attaching happens below only on request, and a null parent cannot be attached.
    View root = inflater.inflate(R.layout.wearable_list_stop_visit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WearableListStopVisitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.line_text;
      // The lookup is generic, and the assignment narrows the result to LineTextView, so a
      // line_text view of another type fails with a ClassCastException rather than the missing-id
      // message.
      LineTextView lineText = ViewBindings.findChildViewById(rootView, id);
      if (lineText == null) {
        break missingId;
      }

      id = R.id.destination;
      TextView destination = ViewBindings.findChildViewById(rootView, id);
      if (destination == null) {
        break missingId;
      }

      // Order matters only for reporting: with destination found and live_icon absent, id still
      // holds live_icon when the block is left, so that is the id named, and visit_time is never
      // searched.
      id = R.id.live_icon;
      ImageView liveIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.visit_time;
      TextView visitTime = ViewBindings.findChildViewById(rootView, id);
      if (visitTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found.
      return new WearableListStopVisitBinding((LinearLayout) rootView, lineText, destination, liveIcon, visitTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

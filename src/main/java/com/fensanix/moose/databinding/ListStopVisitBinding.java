/*
 * Wraps one inflated stop-visit row so that callers reach its views through typed final fields
 * instead of repeated lookups. The inflate overloads build the view tree from the layout resource
 * and pass it to bind. bind looks up each required child in a fixed order and stops at the first
 * one it cannot find, throwing a NullPointerException that names that ID. If every lookup
 * succeeds, bind builds the instance through the private constructor. The fields are assigned
 * once, so a binding stays tied to the single view tree it was bound to.
 */
package com.fensanix.moose.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensanix.moose.R;
import com.fensanix.moose.view.LineTextView;

/**
 * Top-level Binding for the root XML layout file list_stop_visit.xml.
 */
public final class ListStopVisitBinding implements ViewBinding {
  /**
   * Refers to the same object as container; it stays private and is exposed only through getRoot
   * to meet the ViewBinding contract.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind does not look this up by ID: it casts the root view itself into this field, so container
   * and getRoot return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView destination;

  @NonNull
  public final TextView destinationFor;

  @NonNull
  public final RelativeLayout informationContainer;

  @NonNull
  public final ImageView journeyIndicator;

  @NonNull
  public final View lineColor;

  @NonNull
  public final LinearLayout lineInformationContainer;

  @NonNull
  public final LineTextView lineText;

  @NonNull
  public final ImageView liveIcon;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final TextView visitTime;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ListStopVisitBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull TextView destination, @NonNull TextView destinationFor,
      @NonNull RelativeLayout informationContainer, @NonNull ImageView journeyIndicator,
      @NonNull View lineColor, @NonNull LinearLayout lineInformationContainer,
      @NonNull LineTextView lineText, @NonNull ImageView liveIcon,
      @NonNull LinearLayout timeContainer, @NonNull TextView visitTime) {
    this.rootView = rootView;
    this.container = container;
    this.destination = destination;
    this.destinationFor = destinationFor;
    this.informationContainer = informationContainer;
    this.journeyIndicator = journeyIndicator;
    this.lineColor = lineColor;
    this.lineInformationContainer = lineInformationContainer;
    this.lineText = lineText;
    this.liveIcon = liveIcon;
    this.timeContainer = timeContainer;
    this.visitTime = visitTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListStopVisitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListStopVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false for attaching. The parent is still passed so that the
    // root's layout params are built from it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.list_stop_visit, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException; the
      // Nullable annotation does not guard against that.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListStopVisitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Casting the root first means that a root which is not a RelativeLayout fails with
      // ClassCastException before any ID is looked up.
      RelativeLayout container = (RelativeLayout) rootView;
      // id is assigned before each lookup so that, on a break, it still holds the ID that was not
      // found. For example, if destination and destination_for are found but information_container
      // is not, the message names information_container.
      id = R.id.destination;
      // findChildViewById returns the declared type through an unchecked generic cast. A view with
      // this ID but of another class therefore fails here with ClassCastException instead of
      // returning null.
      TextView destination = ViewBindings.findChildViewById(rootView, id);
      if (destination == null) {
        break missingId;
      }

      id = R.id.destination_for;
      TextView destinationFor = ViewBindings.findChildViewById(rootView, id);
      if (destinationFor == null) {
        break missingId;
      }

      id = R.id.information_container;
      RelativeLayout informationContainer = ViewBindings.findChildViewById(rootView, id);
      if (informationContainer == null) {
        break missingId;
      }

      id = R.id.journey_indicator;
      ImageView journeyIndicator = ViewBindings.findChildViewById(rootView, id);
      if (journeyIndicator == null) {
        break missingId;
      }

      id = R.id.line_color;
      View lineColor = ViewBindings.findChildViewById(rootView, id);
      if (lineColor == null) {
        break missingId;
      }

      id = R.id.line_information_container;
      LinearLayout lineInformationContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineInformationContainer == null) {
        break missingId;
      }

      id = R.id.line_text;
      LineTextView lineText = ViewBindings.findChildViewById(rootView, id);
      if (lineText == null) {
        break missingId;
      }

      id = R.id.live_icon;
      ImageView liveIcon = ViewBindings.findChildViewById(rootView, id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.time_container;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.visit_time;
      TextView visitTime = ViewBindings.findChildViewById(rootView, id);
      if (visitTime == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; any break leaves the labeled block and
      // skips this return.
      return new ListStopVisitBinding((RelativeLayout) rootView, container, destination,
          destinationFor, informationContainer, journeyIndicator, lineColor,
          lineInformationContainer, lineText, liveIcon, timeContainer, visitTime);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
